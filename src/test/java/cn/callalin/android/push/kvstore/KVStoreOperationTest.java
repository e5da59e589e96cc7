/*
 * Checks KVStoreOperation against the shared tags group. Every step in the first test sees what
 * the earlier steps left, so the set goes {a,b}, {b}, {c,d}, then empty.
 */
package cn.callalin.android.push.kvstore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.callalin.android.push.kvstore.KVStoreOperation.ValueOperationType;

@RunWith(RobolectricTestRunner.class)
public class KVStoreOperationTest {

    private static KVStoreOperation op(ValueOperationType type, String... items) {
        return KVStoreOperation.create(type, "tags", Arrays.asList(items));
    }

    /**
     * Requires the operation to be unmet before execute and met after it.
     */
    private static void executeUntilSatisfied(KVStoreOperation operation) {
        assertFalse(operation.isSatisfied());
        operation.execute();
        assertTrue(operation.isSatisfied());
    }

    @Test
    public void eachOperationTypeChangesTheGroupUntilItIsSatisfied() {
        executeUntilSatisfied(op(ValueOperationType.ADD, "a", "b"));
        executeUntilSatisfied(op(ValueOperationType.DELETE, "a"));
        assertTrue(op(ValueOperationType.ADD, "b").isSatisfied());
        executeUntilSatisfied(op(ValueOperationType.REPLACE, "c", "d"));
        // REPLACE with c,d left exactly {c,d}, so ADD b is unmet, and REPLACE c is unmet because
        // the set is not exactly {c}.
        assertFalse(op(ValueOperationType.ADD, "b").isSatisfied());
        assertFalse(op(ValueOperationType.REPLACE, "c").isSatisfied());
        executeUntilSatisfied(op(ValueOperationType.CLEAR));
        // After CLEAR, an empty REPLACE already matches the empty group.
        assertTrue(op(ValueOperationType.REPLACE).isSatisfied());
    }

    @Test
    public void anOperationWithoutTypeOrGroupIsNeverSatisfied() {
        List<String> items = Collections.singletonList("a");
        KVStoreOperation noGroup = KVStoreOperation.create(ValueOperationType.ADD, null, items);
        // Executing with a null group still leaves the operation unmet, and a null type is unmet
        // too.
        noGroup.execute();
        assertFalse(noGroup.isSatisfied());
        assertFalse(KVStoreOperation.create(null, "tags", items).isSatisfied());
    }
}
