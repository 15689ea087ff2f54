/*
 * Draws a spinner of twelve short round-capped spokes with rising opacity and steps it around in
 * 30-degree jumps. A repeating ValueAnimator counts frames 0 to 11 over 600 ms, and each update
 * stores currentFrame and invalidates. onDraw rotates the whole ring of spokes by currentFrame
 * times 30 degrees. The animator runs while attached and visible, is discarded on detach or hide,
 * and is rebuilt on the next start. The view always measures as a square of size pixels.
 */
package com.realsil.android.hearinghelper.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.realsil.android.hearinghelper.R;

public class MJLoadingView extends View {
    /**
     * In dp; the three-argument constructor converts it to px.
     */
    public static final int DEFAULT_SIZE = 32;
    public static final int DEFAULT_LINE_LENGTH = 20;
    /**
     * LINE_COUNT times ANGLE_STEP is 360, so the spokes close a full circle.
     */
    public static final int LINE_COUNT = 12;
    public static final int ANGLE_STEP = 30;

    public Paint linePaint;

    public int size;
    public int color;
    /**
     * Index from 0 to LINE_COUNT - 1, written by the animator's update listener.
     */
    public int currentFrame = 0;

    public ValueAnimator animator;

    public MJLoadingView(Context context) {
        this(context, null);
    }

    public MJLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MJLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults are a 32 dp square in the primary colour; no custom attributes are read.
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SIZE, context.getResources().getDisplayMetrics());
        color = ContextCompat.getColor(context, R.color.color_primary);

        initPaint();
    }

    public final void initPaint() {
        linePaint = new Paint();
        linePaint.setColor(color);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Cast to int because ofInt produces Integer values.
            currentFrame = (int) animation.getAnimatedValue();
            invalidate();
        }
    };

    public final void drawSpokes(Canvas canvas, int degree) {
        // Geometry scales with size: at 96 px, strokes are 8 px wide and 16 px long, drawn from 4
        // px inside the rim toward the centre.
        int offset = size / LINE_COUNT;
        int strokeHeight = size / 6;
        linePaint.setStrokeWidth(offset);

        // The outer rotation about the view centre applies the frame angle. The origin then moves
        // to the centre, so each spoke is placed by a further 30-degree turn.
        canvas.rotate(degree, size / 2, size / 2);
        canvas.translate(size / 2, size / 2);
        for (int i = 0; i < LINE_COUNT; i++) {
            canvas.rotate(ANGLE_STEP);
            // Alpha climbs from 21 for the first spoke to 255 for the twelfth, which gives the
            // fading tail.
            linePaint.setAlpha((int) ((i + 1) * 255f / LINE_COUNT));
            // Moves out to the rim, draws and moves back, so only the growing rotation carries
            // over to the next spoke.
            canvas.translate(0, -size / 2 + offset / 2);
            canvas.drawLine(0, 0, 0, strokeHeight, linePaint);
            canvas.translate(0, size / 2 - offset / 2);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSpinning();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSpinning();
    }

    public void startSpinning() {
        // Built lazily; stopSpinning leaves animator null, so a restart builds a fresh one.
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, LINE_COUNT - 1);
            animator.addUpdateListener(animatorUpdateListener);
            animator.setDuration(600);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopSpinning() {
        if (animator != null) {
            animator.removeUpdateListener(animatorUpdateListener);
            animator.removeAllUpdateListeners();
            // Cancelling and clearing the field lets startSpinning build a new animator next time.
            animator.cancel();
            animator = null;
        }
    }

    public void setColor(int color) {
        this.color = color;
        linePaint.setColor(color);
        invalidate();
    }

    public void setSize(int sizeInDp) {
        this.size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, getContext().getResources().getDisplayMetrics());
        requestLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing inside a saved layer and restoring to its count undoes drawSpokes' rotations and
        // translations, so they do not carry into later drawing.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        int degree = currentFrame * ANGLE_STEP;
        drawSpokes(canvas, degree);
        canvas.restoreToCount(count);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also runs when an ancestor's visibility changes, so hiding a parent stops the animator.
        if (visibility == VISIBLE) {
            startSpinning();
        } else {
            stopSpinning();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always reports size by size, which is why setSize calls
        // requestLayout.
        setMeasuredDimension(size, size);
    }

    /**
     * Here size is used as given, in pixels, unlike setSize and the default, which are in dp.
     */
    public MJLoadingView(Context context, int size, int color) {
        super(context);

        this.size = size;
        this.color = color;

        initPaint();
    }
}
