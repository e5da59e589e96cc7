/*
 * Rebuilds the tab strip's SavedState from a Parcel through its Parcel constructor, and makes
 * typed arrays of it for Android's view state restore.
 */
package cn.callalin.android.ui.framework.widget.tab;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator<PagerSlidingTabStrip.SavedState> {

    @Override
    public PagerSlidingTabStrip.SavedState createFromParcel(Parcel in) {
        return new PagerSlidingTabStrip.SavedState(in);
    }

    @Override
    public PagerSlidingTabStrip.SavedState[] newArray(int size) {
        return new PagerSlidingTabStrip.SavedState[size];
    }
}
