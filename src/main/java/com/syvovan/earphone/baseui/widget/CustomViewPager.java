/*
 * ViewPager whose swiping can be switched off with setCanSlide. While it is off, the pager neither
 * intercepts nor handles touches, so they go to its children or parent instead.
 */
package com.syvovan.earphone.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * viewpager控制滑动
 */
public class CustomViewPager extends ViewPager {
    /**
     * Starts true, so a new pager swipes like a plain ViewPager.
     */
    private boolean canSlide = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSlide) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSlide) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Page changes animate only while sliding is enabled; with sliding off the jump is
        // instant.
        super.setCurrentItem(item, canSlide);
    }
}
