/*
 * Image view whose height follows the drawable's aspect ratio at the measured width.
 */
package cn.callalin.android.core.common

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.callalin.android.image.view.CallalinImageView

class FixWithScaleHeightImageView : CallalinImageView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val drawable = drawable
        // Skips scaling when there is no drawable or a zero or negative intrinsic size, which also
        // avoids dividing by zero.
        if (drawable == null || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return
        // Example: a 200x100 drawable at width 600 gives 100f / 200 * 600 = 300; the float
        // division keeps the ratio from truncating to 0.
        val scaleHeight = (drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth * measuredWidth).toInt()
        drawable.setBounds(0, 0, measuredWidth, scaleHeight)
        setMeasuredDimension(measuredWidth + View.MeasureSpec.AT_MOST, scaleHeight + View.MeasureSpec.AT_MOST)
    }
}
