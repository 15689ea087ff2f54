/*
 * A RelativeLayout whose measured height is set equal to its width.
 */
package com.syvovan.earphone.platform.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class SquareRelativeView @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize returns the size given in the spec, or 0 when the spec is unspecified,
        // and that value becomes the width.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
        val size = measuredWidth
        val hh = measuredHeight
        // The width sets both sides. For example, a 300px-wide, 500px-high spec measures as
        // 300x300, and the children are laid out inside that square.
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY))
    }
}
