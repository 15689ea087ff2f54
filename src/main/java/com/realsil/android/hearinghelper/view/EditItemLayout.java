/*
 * A FrameLayout that slides its content sideways to show or hide a panel. Child 0 is laid out just
 * left of the visible area at its own measured width, child 1 fills the view, and scrolling to
 * -actionsWidth shifts both right so child 0 comes into view. openActions and closeActions animate
 * that scroll over 300 ms, while editMode only decides which end position onLayout restores after
 * each layout pass.
 */
package com.realsil.android.hearinghelper.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

public class EditItemLayout extends FrameLayout {
    public static final String TAG = "EditItemLayout";

    public static final long ANIMATION_DURATION_MS = 300L;

    /**
     * Measured width of child 0, taken in onSizeChanged; it is also the full scroll distance.
     */
    public int actionsWidth;
    public View foregroundView;
    public View actionsView;

    /**
     * openActions and closeActions do not change it; set it with setInEditMode so the open
     * position survives a new layout.
     */
    public volatile boolean editMode = false;

    public int viewWidth;
    public int viewHeight;

    public EditItemLayout(Context context) {
        this(context, null);
    }

    public EditItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
    }

    public void closeActions() {
        ValueAnimator animator = ValueAnimator.ofInt(actionsWidth, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                // A negative scroll moves the content right: fully open at 120 px, child 0 moves
                // from -120..0 to 0..120 on screen.
                scrollTo(-animatedValue, 0);

                invalidate();
            }
        });

        animator.setDuration(ANIMATION_DURATION_MS);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public void openActions() {
        ValueAnimator animator = ValueAnimator.ofInt(0, actionsWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                scrollTo(-animatedValue, 0);

                invalidate();
            }
        });
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    public boolean isInEditMode() {
        return editMode;
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Expects the two children from inflation; sizing and layout use both of them.
        foregroundView = getChildAt(0);
        actionsView = getChildAt(1);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The negative left edge keeps child 0 off screen until the content is scrolled.
        foregroundView.layout(-actionsWidth, 0, 0, viewHeight);
        actionsView.layout(0, 0, viewWidth, viewHeight);

        if (editMode) {
            scrollTo(-actionsWidth, 0);
        } else {
            scrollTo(0, 0);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // onSizeChanged runs during layout before onLayout, so this width is ready when the
        // children are positioned.
        actionsWidth = foregroundView.getMeasuredWidth();
    }

    public void setInEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
