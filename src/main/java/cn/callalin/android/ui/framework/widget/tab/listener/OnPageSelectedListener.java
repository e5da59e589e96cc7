/*
 * Callback for a container that only changes the selected page, with no scrolling events.
 */
package cn.callalin.android.ui.framework.widget.tab.listener;

public interface OnPageSelectedListener {

    void onPageSelected(int position);
}
