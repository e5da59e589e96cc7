/*
 * Checks that PushStatus.from matches constant names exactly: a different case or null both give
 * ILLEGAL.
 */
package cn.callalin.android.push;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PushStatusTest {

    @Test
    public void fromGivesTheNamedStatusAndIllegalForAnythingElse() {
        assertEquals(PushStatus.REOPEN, PushStatus.from("REOPEN"));
        assertEquals(PushStatus.ILLEGAL, PushStatus.from("reopen"));
        assertEquals(PushStatus.ILLEGAL, PushStatus.from(null));
    }
}
