/*
 * Wraps an ImageView in a focusable PopupWindow anchored to a view, converts its size from dp, and
 * closes it on tap. The popup is kept in a field that the tap handler reads.
 */
package cn.callalin.android.qichetoutiao.lib.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Shows a guide image beside a view; a tap on it closes it.
 */
public class GuideHelper {

    public enum AlignType {
        BOTTOM_RIGHT
    }

    private PopupWindow popupWindow;

    /**
     * size and offset are in dp. BOTTOM_RIGHT puts the image below the anchor with their right
     * edges lined up, moved left and down by the offset.
     */
    public void showGuide(Activity activity, int imageRes, int[] size, View anchor, AlignType alignType,
                          int[] offset, PopupWindow.OnDismissListener dismissListener) {
        // A finishing activity, or an anchor that is not yet attached, has no window token to show
        // a popup on, so nothing is shown.
        if (activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(imageRes);
        int width = UrlUtils.getPxByDipReal(size[0]);
        int height = UrlUtils.getPxByDipReal(size[1]);
        popupWindow = new PopupWindow(imageView, width, height, true);
        popupWindow.setOnDismissListener(dismissListener);
        imageView.setOnClickListener(v -> popupWindow.dismiss());
        // Example at density 2: with an anchor 300px wide, an image 100px wide and an x offset of
        // 10dp, x = 300 - 100 - 20 = 180, so the image's right edge sits 20px left of the
        // anchor's.
        popupWindow.showAsDropDown(anchor, anchor.getWidth() - width - UrlUtils.getPxByDipReal(offset[0]),
                UrlUtils.getPxByDipReal(offset[1]));
    }
}
