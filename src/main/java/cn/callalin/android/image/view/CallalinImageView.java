/*
 * An AppCompatImageView subclass with only the layout-inflation constructor, adding no behaviour
 * of its own.
 */
package cn.callalin.android.image.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of the app's lists.
 */
public class CallalinImageView extends AppCompatImageView {
    public CallalinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
