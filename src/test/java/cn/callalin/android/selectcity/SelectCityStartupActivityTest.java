/*
 * Tests SelectCityStartupActivity's two-level list: provinces first, then the cities of the picked
 * province. The extras add a whole-country row at the top of the province list and a
 * whole-province row at the top of each city list. Picking a city finishes with RESULT_OK and its
 * code and name as extras.
 */
package cn.callalin.android.selectcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SelectCityStartupActivityTest {

    /**
     * Rows are Maps, and the test reads their "name" entry.
     */
    private static String name(ListView list, int position) {
        return (String) ((Map<?, ?>) list.getAdapter().getItem(position)).get("name");
    }

    private static void click(ListView list, int position) {
        list.performItemClick(null, position, position);
    }

    @Test
    public void picksACityOfAProvinceWithTheWholeEntriesTheExtrasAskFor() {
        Intent intent = new Intent()
                .putExtra(SelectCityStartupActivity.EXTRA_SHOW_WHOLE_COUNTRY, true)
                .putExtra(SelectCityStartupActivity.EXTRA_SHOW_WHOLE_PROVINCE, true);
        SelectCityStartupActivity activity = Robolectric.buildActivity(SelectCityStartupActivity.class, intent).setup().get();
        // The list is the first child of the content view.
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("全国", name(list, 0));
        // The whole-country row shifts every province down one: the province at row 3 here sits at
        // row 2 without the extras.
        assertEquals("江苏", name(list, 3));
        click(list, 3);
        assertEquals("全江苏", name(list, 0));
        assertEquals("南京", name(list, 1));
        click(list, 1);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Code and name of the picked city, read back from the result extras.
        assertEquals("320100", result.getStringExtra(SelectCityStartupActivity.RESULT_CITY_CODE));
        assertEquals("南京", result.getStringExtra(SelectCityStartupActivity.RESULT_CITY_NAME));
    }

    @Test
    public void withoutTheExtrasThereAreNoWholeEntries() {
        SelectCityStartupActivity activity = Robolectric.buildActivity(SelectCityStartupActivity.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("北京", name(list, 0));
        click(list, 2);
        assertEquals("南京", name(list, 0));
    }
}
