package com.ixreno.contro.lite.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrotra.contro.gearphone.R;

/**
 * STAND-IN for the renamed RangeSeekBar widget library (not served): a single-thumb horizontal
 * slider between rsb_min and rsb_max (layout attributes, 0..100 by default). Dragging moves the
 * value and reports it as the left value; setProgress moves it from code.
 */
public class RangeSeekBar extends View {
    protected float min;
    protected float max;
    protected float progress;
    private OnRangeChangedListener mListener;
    private final Paint mTrack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumb = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        min = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0);
        max = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100);
        a.recycle();
        progress = min;
        mTrack.setColor(Color.LTGRAY);
        mTrack.setStrokeWidth(6);
        mThumb.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public void setProgress(float value) {
        setValue(value, false);
    }

    public float getProgress() {
        return progress;
    }

    protected void setValue(float value, boolean fromUser) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, progress, progress, fromUser);
        }
    }

    /** Where along the track (0..1) a touch lies. */
    protected float fraction(MotionEvent event) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        return w <= 0 ? 0 : (event.getX() - getPaddingLeft()) / w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float f = Math.max(0, Math.min(1, fraction(event)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) mListener.onStartTrackingTouch(this, true);
                setValue(min + f * (max - min), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setValue(min + f * (max - min), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setValue(min + f * (max - min), true);
                if (mListener != null) mListener.onStopTrackingTouch(this, true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float f = max > min ? (progress - min) / (max - min) : 0;
        float cy = getHeight() / 2f;
        float x0 = getPaddingLeft();
        float x1 = getWidth() - getPaddingRight();
        canvas.drawLine(x0, cy, x1, cy, mTrack);
        canvas.drawCircle(x0 + f * (x1 - x0), cy, Math.min(getHeight(), 40) / 2f, mThumb);
    }
}
