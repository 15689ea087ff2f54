/*
 * A ViewPager whose swiping can be switched off. While canSlide is false it neither intercepts nor
 * handles touch events, so drags go to its children or parents, and setCurrentItem jumps without
 * animation.
 */
package com.syvovan.earphone.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class EGViewPager extends ViewPager {
    private boolean canSlide = true;

    public EGViewPager(Context context) {
        super(context);
    }

    public EGViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSlide) {
            // Returning false here makes the touch go unhandled, so the page cannot be dragged.
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canSlide) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        // canSlide also serves as the smoothScroll flag, so setCurrentItem(2) animates only while
        // sliding is enabled.
        super.setCurrentItem(item, canSlide);
    }
}
