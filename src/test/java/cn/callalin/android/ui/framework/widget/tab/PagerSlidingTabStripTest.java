/*
 * Drives PagerSlidingTabStrip inside a real activity layout against two kinds of container. With
 * the ViewPager wrapper, tabs follow drags and a tab click changes the page; FakePagerContainer
 * only keeps a current index and has no page views. host builds the strip, sets the listeners and
 * the interceptor before setViewPager, and then brings the activity to visible so layout runs.
 * Listener calls are recorded as strings in events, so each test checks the exact order of
 * deselect, select and click reports. assertSelected checks that only the chosen tab is selected,
 * bold, and 2dp larger than the strip's base text size.
 */
package cn.callalin.android.ui.framework.widget.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.framework.core.R;
import cn.callalin.android.ui.framework.widget.tab.container.FakePagerContainer;
import cn.callalin.android.ui.framework.widget.tab.container.ViewPagerContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    private static final String[] TITLES = {"推荐", "新闻", "视频"};

    private final List<String> events = new ArrayList<>();
    /**
     * The controller is only created here; host moves it to started, resumed and visible after the
     * content view is set.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
    private final Activity activity = controller.get();
    private PagerSlidingTabStrip strip;

    /** Titles only: the pages have no views. */
    private static PagerAdapter titles() {
        // instantiateItem returns the position and isViewFromObject is always false, so the
        // ViewPager has pages to scroll but no page views, which is enough for titles and scroll
        // offsets.
        return new PagerAdapter() {
            @Override public int getCount() { return TITLES.length; }
            @Override public CharSequence getPageTitle(int position) { return TITLES[position]; }
            @Override public Object instantiateItem(ViewGroup container, int position) { return position; }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { }
            @Override public boolean isViewFromObject(View view, Object object) { return false; }
        };
    }

    private void host(AttributeSet attrs, View below, PagerContainer container) {
        strip = new PagerSlidingTabStrip(activity, attrs);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The strip is 48dp high and the pager below fills the rest, which gives the pager a width
        // to drag across.
        layout.addView(strip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(48)));
        if (below != null) {
            layout.addView(below, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        activity.setContentView(layout);
        // tabs take the listeners when they are made
        strip.setOnTabSelectChangeListener((position, tab, selected) -> events.add(position + ":" + selected));
        strip.setOnTabClickListener((position, tab) -> events.add("click" + position));
        // For position 0 the interceptor throws, but only with the ViewPager container. The later
        // click on tab 0 leaves no event and the test keeps running, so the exception stops the
        // click inside the strip.
        strip.setInterceptor((position, view) -> {
            if (position == 0 && container instanceof ViewPagerContainer) {
                throw new IllegalStateException("locked");
            }
        });
        strip.setViewPager(container);
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();
    }

    private TextView tab(int position) {
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        // In center mode the strip's first child is a RelativeLayout wrapping the tab row, so the
        // tabs are one level deeper; in other modes the first child is the row itself.
        return (TextView) (tabs instanceof RelativeLayout ? ((ViewGroup) tabs.getChildAt(0)) : tabs).getChildAt(position);
    }

    private void assertSelected(int position) {
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals(i == position, tab(i).isSelected());
            Typeface typeface = tab(i).getTypeface();
            assertEquals(i == position, typeface != null && typeface.getStyle() == Typeface.BOLD);
            // getTextSize is the base size in pixels, and the selected tab adds dip2px(2). For
            // example, after setTextSize(30) the selected tab must measure 30 plus 2dp in pixels
            // and the others 30.
            int size = strip.getTextSize() + (i == position ? DimenUtils.dip2px(2) : 0);
            assertEquals(size, tab(i).getTextSize(), 0.01f);
        }
    }

    @Test
    public void viewPagerTabsFollowPagesScrollAndClicks() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(titles());
        host(null, pager, new ViewPagerContainer(pager));
        assertEquals("新闻", tab(1).getText().toString());
        assertSelected(0);

        pager.beginFakeDrag();
        // Dragging left by half the width leaves the scroll between pages 0 and 1: currentPosition
        // stays 0 with an offset near 0.5 until the drag ends and the pager settles on page 1.
        pager.fakeDragBy(-pager.getWidth() / 2f);
        assertEquals(0, strip.currentPosition);
        assertEquals(0.5f, strip.positionOffset, 0.05f);
        pager.endFakeDrag();
        assertSelected(1);

        // The click on tab 0 is blocked by the interceptor. The click on tab 2 reports click2
        // before the deselect and select pair, and the pager then moves to page 2.
        tab(0).performClick();
        tab(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertSelected(2);
        assertEquals(Arrays.asList("0:true", "0:false", "1:true", "click2", "1:false", "2:true"), events);
    }

    @Test
    public void fakeContainerSelectsTabsWithoutPages() {
        FakePagerContainer container = new FakePagerContainer(titles());
        host(null, null, container);
        // With the fake container the first click selects tab 1. The second click on the selected
        // tab reports only another click, with no selection change.
        tab(1).performClick();
        tab(1).performClick();
        assertEquals(1, container.getCurrentItem());
        assertSelected(1);
        assertEquals(Arrays.asList("0:true", "click1", "0:false", "1:true", "click1"), events);
    }

    @Test
    public void xmlAttributesSettersAndSavedPosition() {
        // center mode wraps the tabs in a RelativeLayout, the colour is read as ARGB, and "20px"
        // gives a base text size of exactly 20 pixels.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pTabMode, "center")
                .addAttribute(R.attr.pIndicatorAnimMode, "stretch")
                .addAttribute(R.attr.pIndicatorColor, "#ffff0000")
                .addAttribute(R.attr.pTabTextSize, "20px")
                .build();
        host(attrs, null, new FakePagerContainer(titles()));
        assertTrue(strip.getChildAt(0) instanceof RelativeLayout);
        assertEquals(0xffff0000, strip.getIndicatorColor());
        assertEquals(20, strip.getTextSize());
        // A size set after the tabs exist must still reach them, since assertSelected checks every
        // tab against the new base of 30.
        strip.setTextSize(30);
        assertSelected(0);

        tab(2).performClick();
        Parcel parcel = Parcel.obtain();
        // The saved state goes through a real Parcel, so the test covers SavedState's write and
        // read and not just the object in memory.
        strip.onSaveInstanceState().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PagerSlidingTabStrip.SavedState state = PagerSlidingTabStrip.SavedState.CREATOR.createFromParcel(parcel);

        // The restored strip is never attached to a window. A container is set before the state is
        // restored, and the saved position 2 is then read back.
        PagerSlidingTabStrip restored = new PagerSlidingTabStrip(activity);
        restored.setViewPager(new FakePagerContainer(titles()));
        restored.onRestoreInstanceState(state);
        assertEquals(2, restored.currentPosition);
    }
}
