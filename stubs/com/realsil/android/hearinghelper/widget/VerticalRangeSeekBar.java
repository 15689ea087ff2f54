// Stand-in for the range seek bar library (v3 API) the hearing helper vendors, which no registry here serves:
// written from its callers, members they call only.
package com.realsil.android.hearinghelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The same slider standing upright: 0 at the bottom, 100 at the top.
 */
public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context) {
        this(context, null);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float fraction(MotionEvent event) {
        int len = getHeight() - getPaddingTop() - getPaddingBottom();
        return len <= 0 ? 0 : (getHeight() - getPaddingBottom() - event.getY()) / len;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (32 * d), widthMeasureSpec), resolveSize((int) (200 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float top = getPaddingTop(), bottom = getHeight() - getPaddingBottom();
        float y = bottom - (bottom - top) * (leftSeekBar.getProgress() - min) / (max - min);
        paint.setStrokeWidth(6);
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(cx, top, cx, bottom, paint);
        paint.setColor(progressColor);
        canvas.drawLine(cx, y, cx, bottom, paint);
        drawThumb(canvas, cx, y);
    }
}
