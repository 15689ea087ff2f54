/*
 * Turns the horizontal AppCompatSeekBar vertical. It swaps width and height when measuring and
 * sizing, rotates the canvas when drawing, and maps touches to progress itself, with the maximum
 * at the top.
 */
package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar implements View.OnTouchListener {

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnTouchListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Rotating by -90 and shifting by the height draws the horizontal track upright, with its
        // start at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_MOVE) {
            // The top maps to max and the bottom to 0. With max 100 and height 400, a touch at y
            // 100 gives 100 - 25 = 75.
            int progress = this.getMax()
                    - (int) (this.getMax() * event.getY() / this.getHeight());
            this.setProgress(progress);
            // Re-runs the size logic so the thumb is redrawn at the new progress.
            this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
        }
        // Consuming every event stops the inherited horizontal drag handling from running.
        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
    }
}
