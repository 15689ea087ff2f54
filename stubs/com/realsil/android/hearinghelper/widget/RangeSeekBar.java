// Stand-in for the range seek bar library (v3 API) the hearing helper vendors, which no registry here serves:
// written from its callers, members they call only.
package com.realsil.android.hearinghelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.seekbar.OnRangeChangedListener2;

/**
 * Single-thumb slider from 0 to 100. With step drawables set it has (drawables - 1) steps and the
 * thumb snaps to the nearest one when released. Touch reports to the listener as the user drags;
 * setProgress reports with isFromUser false.
 */
public class RangeSeekBar extends View {
    protected final float min = 0;
    protected final float max = 100;
    protected int steps;
    protected final List<Integer> stepsDrawables = new ArrayList<>();
    protected final SeekBar leftSeekBar = new SeekBar();
    protected OnRangeChangedListener2 listener;
    protected int progressDrawableId;
    protected int progressColor = Color.rgb(0x1E, 0x88, 0xE5);
    protected String indicatorFormat = "0";
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The thumb, with its value and its picture. */
    public class SeekBar {
        float progress;
        int thumbDrawableId;

        public float getProgress() {
            return progress;
        }

        public void setThumbDrawableId(int id) {
            thumbDrawableId = id;
            invalidate();
        }
    }

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setStepsDrawable(List<Integer> drawables) {
        stepsDrawables.clear();
        stepsDrawables.addAll(drawables);
        steps = Math.max(0, drawables.size() - 1);
        invalidate();
    }

    public void setIndicatorTextDecimalFormat(String format) {
        indicatorFormat = format;
    }

    public void setProgressDefaultDrawableId(int id) {
        progressDrawableId = id;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener2 listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        leftSeekBar.progress = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.progress, leftSeekBar.progress, false);
        }
    }

    /** Position along the bar (0..1) of a touch. */
    protected float fraction(MotionEvent event) {
        int len = getWidth() - getPaddingLeft() - getPaddingRight();
        return len <= 0 ? 0 : (event.getX() - getPaddingLeft()) / len;
    }

    private float snap(float value) {
        if (steps <= 0) {
            return value;
        }
        float step = (max - min) / steps;
        return min + Math.round((value - min) / step) * step;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = Math.max(min, Math.min(max, min + fraction(event) * (max - min)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this, true);
                move(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(snap(value));
                if (listener != null) listener.onStopTrackingTouch(this, true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(float value) {
        leftSeekBar.progress = value;
        invalidate();
        if (listener != null) listener.onRangeChanged(this, value, value, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (200 * d), widthMeasureSpec), resolveSize((int) (32 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float x = left + (right - left) * (leftSeekBar.progress - min) / (max - min);
        paint.setStrokeWidth(6);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(progressColor);
        canvas.drawLine(left, cy, x, cy, paint);
        drawThumb(canvas, x, cy);
    }

    protected void drawThumb(Canvas canvas, float x, float y) {
        int r = (int) (Math.min(getWidth(), getHeight()) / 2f);
        Drawable d = leftSeekBar.thumbDrawableId != 0 ? ContextCompat.getDrawable(getContext(), leftSeekBar.thumbDrawableId) : null;
        if (d != null) {
            d.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
            d.draw(canvas);
        } else {
            paint.setColor(progressColor);
            canvas.drawCircle(x, y, r, paint);
        }
    }
}
