package com.ixreno.contro.lite.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * STAND-IN for the renamed RangeSeekBar widget library (not served): the same slider standing
 * upright, maximum at the top.
 */
public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context) {
        super(context);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float fraction(MotionEvent event) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return h <= 0 ? 0 : (getHeight() - getPaddingBottom() - event.getY()) / h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(-90, getWidth() / 2f, getHeight() / 2f);
        canvas.translate((getWidth() - getHeight()) / 2f, (getHeight() - getWidth()) / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
