/*
 * A button that morphs between a rounded-rectangle outline and a circle, then draws a ring-shaped
 * progress indicator inside that circle. Callers drive it through setCurrentState: idle and
 * waiting restyle the outline at once, progress starts the shrink-to-circle animation, and
 * canceled starts the grow-back animation. onDraw chooses what to paint from currentState and the
 * two morph flags, which stay true only while an animation runs. The drawing size comes from
 * onSizeChanged, or is filled in lazily by setBounds. Progress and the morph flags are written to
 * a SavedState parcel.
 */
package com.realsil.android.hearinghelper.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatButton;

import app.log.LogFormatter;
import app.util.LogUtil2;

import com.realsil.android.hearinghelper.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MJProgressButton extends AppCompatButton {

    public static final String TAG = "MJProgressButton";

    /**
     * The states handled by setCurrentState. Any other value is stored, but no branch in
     * setCurrentState reacts to it, and onDraw treats it like idle.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_CANCELED = 2;
    public static final int STATE_WAITING = 3;

    /**
     * Corner radius in pixels that the circle morph animates to, starting from
     * RECTANGLE_CORNER_RADIUS.
     */
    public static final float CIRCLE_CORNER_RADIUS = 90f;
    public static final float RECTANGLE_CORNER_RADIUS = 6;
    /**
     * Upper clamp in setCurrentProgress. 100 maps to a 360 degree sweep in onDraw.
     */
    public static final int MAX_PROGRESS = 100;
    /**
     * Milliseconds for both morph animations. State and progress calls are ignored for this long
     * after a morph starts.
     */
    public static final long ANIMATION_DURATION = 500;
    public static final String DEFAULT_DISABLE_TEXT = "Disable";
    public static final String DEFAULT_NORMAL_TEXT = "Start";
    /**
     * Initial state, equal to STATE_IDLE, so a new button draws its full-width outline.
     */
    public static final int STATE_IDLE_CODE = 0;

    public static final int DEFAULT_STATE_WAITING = 3;
    @IntDef({STATE_IDLE, STATE_PROGRESS, STATE_CANCELED, STATE_WAITING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonState {
    }

    /**
     * Read on every onDraw to pick which drawable to paint.
     */
    @ButtonState
    public volatile int currentState = STATE_IDLE_CODE;

    /**
     * Content size inside the padding. onSizeChanged sets it; setBounds fills it in if it is still
     * 0 when drawing starts.
     */
    public int drawWidth;
    public int drawHeight;

    public int normalColor;
    public int disableColor;

    public int strokeWidth;

    /**
     * Ring stroke, three times the outline stroke. For example, 2 px gives 6 px.
     */
    public int circleStrokeWidth;

    /**
     * Kept in 0..100 by setCurrentProgress, and reset to 0 by idle, canceled and waiting.
     */
    public int currentProgress;

    /**
     * Created once, on the first progress frame after the circle morph. Its bounds are fixed at
     * that moment, so later size changes do not move it.
     */
    public RingProgressDrawable progressDrawable;

    /**
     * True only between start and end or cancel of the rectangle morph. While true,
     * setCurrentState and setCurrentProgress return without effect.
     */
    public boolean transformToRectangle;

    /**
     * True only while the circle morph runs. onDraw keeps painting the shrinking outline instead
     * of the ring during that time.
     */
    public boolean transformToCircle;

    public String name;

    /**
     * Stroke-only outline. Its bounds are set by setBounds and its corner radius is animated by
     * the morphs.
     */
    public GradientDrawable backgroundDrawable;

    public String disableText;
    public String normalText;

    public MJProgressButton(Context context) {
        this(context, null);
    }

    public MJProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Missing attributes come back as -1 and are replaced with defaults below. The empty-text
     * checks also catch attributes that are present but empty.
     */
    public MJProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MJProgressButton);
        normalColor = typedArray.getInteger(R.styleable.MJProgressButton_normalColor, -1);
        disableColor = typedArray.getInteger(R.styleable.MJProgressButton_disableColor, -1);
        // getDimension returns pixels as a float, which is truncated here.
        strokeWidth = (int) typedArray.getDimension(R.styleable.MJProgressButton_strokeWidth, -1);
        normalText = typedArray.getString(R.styleable.MJProgressButton_normalText);
        disableText = typedArray.getString(R.styleable.MJProgressButton_disableText);
        typedArray.recycle();

        if (normalColor == -1) {
            normalColor = 0xffff0000;
        }

        if (disableColor == -1) {
            disableColor = 0xff000000;
        }

        if (strokeWidth == -1) {
            // Falls back to 1 dp in pixels. For example, density 2.0 gives 2.
            strokeWidth = dpToPx(context, 1);
        }

        if (TextUtils.isEmpty(normalText)) {
            normalText = DEFAULT_NORMAL_TEXT;
        }

        if (TextUtils.isEmpty(disableText)) {
            disableText = DEFAULT_DISABLE_TEXT;
        }

        circleStrokeWidth = strokeWidth * 3;
        // Shows the label and colour before the outline is built with that same colour.
        restoreNormalText();
        initBackground();
    }

    public final void restoreNormalText() {
        setText(normalText);
        setTextColor(normalColor);
    }

    /**
     * Only the shape, stroke and corners are set here. Bounds stay unset until onDraw calls
     * setInset.
     */
    public final void initBackground() {
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setCornerRadius(RECTANGLE_CORNER_RADIUS);
        backgroundDrawable.setStroke(strokeWidth, normalColor);
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
    }

    /**
     * Two animations run together for ANIMATION_DURATION. One moves an inset from 0 to half the
     * width-height difference, pulling both sides in; the other raises the corner radius. For a
     * 300x100 content area the inset ends at 100, leaving a centred 100x100 square. The
     * ObjectAnimator changes cornerRadius through the drawable's setCornerRadius.
     */
    public final void transformToCircle() {
        ObjectAnimator roundCorner = ObjectAnimator.ofFloat(backgroundDrawable, "cornerRadius", new float[]{RECTANGLE_CORNER_RADIUS, CIRCLE_CORNER_RADIUS});

        ValueAnimator horizontalAnimation = ValueAnimator.ofInt(new int[]{0, (drawWidth - drawHeight) / 2});
        horizontalAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int inset = (Integer) valueAnimator.getAnimatedValue();
                setInset(MJProgressButton.this, inset);
                invalidate();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(new Animator[]{horizontalAnimation, roundCorner});
        animatorSet.addListener(new Animator.AnimatorListener() {

            // The label is cleared so it does not overlap the shrinking shape. Setting the flag
            // makes onDraw paint the outline rather than the ring.
            public void onAnimationStart(Animator animator) {
                setText("");
                setTransformToCircle(MJProgressButton.this, true);
            }

            // Clearing the flag here is what switches onDraw over to the ring on the next frame.
            public void onAnimationEnd(Animator animator) {
                setText("");
                setTransformToCircle(MJProgressButton.this, false);
            }

            // Only the flag is cleared, so the label stays empty after a cancel.
            public void onAnimationCancel(Animator animator) {
                setTransformToCircle(MJProgressButton.this, false);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * The reverse of transformToCircle: the inset goes from half the width-height difference back
     * to 0, and the corners return to RECTANGLE_CORNER_RADIUS. The label comes back only when the
     * animation ends normally.
     */
    public final void transformToRectangle() {
        ObjectAnimator roundCorner = ObjectAnimator.ofFloat(backgroundDrawable, "cornerRadius", new float[]{CIRCLE_CORNER_RADIUS, RECTANGLE_CORNER_RADIUS});

        ValueAnimator horizontalAnimation = ValueAnimator.ofInt(new int[]{(drawWidth - drawHeight) / 2, 0});
        horizontalAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int inset = (Integer) valueAnimator.getAnimatedValue();
                setInset(MJProgressButton.this, inset);
                invalidate();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(new Animator[]{horizontalAnimation, roundCorner});
        animatorSet.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animator) {
                setTransformToRectangle(MJProgressButton.this, true);
                setText("");
            }

            public void onAnimationEnd(Animator animator) {
                setTransformToRectangle(MJProgressButton.this, false);
                setText(normalText);
            }

            public void onAnimationCancel(Animator animator) {
                setTransformToRectangle(MJProgressButton.this, false);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Called after super.onDraw, so the outline is painted over the button's own content. Canceled
     * paints the outline at whatever inset the animation has reached. Progress paints the outline
     * during the morph and the ring after it. Every other state first resets the inset to 0.
     */
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentState == STATE_CANCELED) {
            backgroundDrawable.draw(canvas);
        } else if (currentState == STATE_PROGRESS) {
            if (transformToCircle) {
                backgroundDrawable.draw(canvas);
            } else {
                if (progressDrawable == null) {
                    // Centres a drawHeight-sized square horizontally. For example, width 300,
                    // height 100 and left padding 10 give a left edge of 110 and bounds 110..210.
                    int left = (drawWidth - drawHeight) / 2 + getPaddingLeft();
                    progressDrawable = new RingProgressDrawable(getContext(), drawHeight, circleStrokeWidth, strokeWidth, normalColor);
                    progressDrawable.setBounds(left, getPaddingTop(), left + drawHeight, getPaddingTop() + drawHeight);
                }
                // Maps progress to degrees. For example, 50 gives 180 and 100 gives 360.
                progressDrawable.setSweepAngle(currentProgress * 3.6F);
                progressDrawable.draw(canvas);
            }
        } else {
            setInset(this, 0);
            backgroundDrawable.draw(canvas);
        }
    }

    /**
     * Static entry point used by the animation listeners to move the outline's edges.
     */
    public static void setInset(MJProgressButton button, int inset) {
        button.setBounds(inset);
    }

    /**
     * The inset is applied to the left and right edges only; top and bottom always span
     * drawHeight. Zero sizes are recomputed here in case onSizeChanged has not run yet.
     */
    private void setBounds(int inset) {
        if (drawWidth == 0) drawWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (drawHeight == 0) drawHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        backgroundDrawable.setBounds(inset + getPaddingLeft(), getPaddingTop(), -inset + getPaddingLeft() + drawWidth, getPaddingTop() + drawHeight);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only the progress comes back. The morph flags start cleared, since no animation survives a
     * restore. The superclass must receive the unwrapped super state.
     */
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            currentProgress = SavedState.getProgress(savedState);
            transformToRectangle = false;
            transformToCircle = false;
            super.onRestoreInstanceState(savedState.getSuperState());
            setCurrentProgress(currentProgress);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Writes progress and both morph flags. currentState is not part of the saved state.
     */
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        SavedState.setProgress(savedState, currentProgress);
        SavedState.setTransformToRectangle(savedState, transformToRectangle);
        SavedState.setTransformToCircle(savedState, transformToCircle);
        return savedState;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Overwrites the sizes that the morphs and ring bounds are computed from. An existing
        // progressDrawable keeps its old bounds.
        this.drawWidth = w - getPaddingLeft() - getPaddingRight();
        this.drawHeight = h - getPaddingTop() - getPaddingBottom();
        LogUtil2.info(TAG, LogFormatter.builder("[mName:").append(name).append("]onSizeChanged: w: ").append(w).append(", h: ").append(h).append(", paddingLeft: ").append(getPaddingLeft()).append(", paddingRight: ").append(getPaddingRight()).append(", paddingTop: ").append(getPaddingTop()).append(", getPaddingBottom: ").append(getPaddingBottom()).toString());
    }

    /**
     * Clamps to 0..100, so 150 becomes 100 and -5 becomes 0. It then ignores the value if it is
     * unchanged, if a morph is running, or if the state is not STATE_PROGRESS. Updates sent during
     * the 500 ms morph are therefore dropped rather than queued.
     */
    public void setCurrentProgress(int progress) {

        if (progress >= MAX_PROGRESS) {
            progress = 100;
        }

        if (progress <= 0) {
            progress = 0;
        }

        if (progress == currentProgress) {
            return;
        }

        if (transformToCircle || transformToRectangle) {
            return;
        }

        if (currentState != STATE_PROGRESS) {
            return;
        }
        currentProgress = progress;
        invalidate();
    }

    /**
     * A repeated state is ignored, and so is any change while a morph runs; in that case
     * currentState keeps its old value. Idle and waiting restyle the outline without animation,
     * while progress and canceled start a morph.
     */
    public void setCurrentState(int newState) {
        if (newState == currentState) {
            LogUtil2.debug(TAG, "setCurrentState: newState: " + newState + ", mCurrentState: " + currentState + ", return");
            return;
        }

        if (transformToCircle || transformToRectangle) {
            LogUtil2.debug(TAG, LogFormatter.builder("setCurrentState: getWidth(): ").append(getWidth()).append(", mTransformToCircle: ").append(transformToCircle).append(", mTransformToRectangle: ").append(transformToRectangle).append(", return").toString());
            return;
        }

        currentState = newState;
        // Clearing the flags and corner radius here leaves the outline in its resting shape.
        // onDraw resets the inset to 0 on the next frame.
        if (currentState == STATE_IDLE) {
            LogUtil2.debug(TAG, "MJProgressButton setCurrentState: STATE_IDLE");
            transformToRectangle = false;
            transformToCircle = false;
            currentProgress = 0;
            setText(normalText);
            setTextColor(normalColor);
            backgroundDrawable.setCornerRadius(RECTANGLE_CORNER_RADIUS);
            backgroundDrawable.setStroke(strokeWidth, normalColor);
            invalidate();
        } else if (currentState == STATE_PROGRESS) {
            LogUtil2.debug(TAG, "MJProgressButton setCurrentState: STATE_PROGRESS");
            transformToCircle();
        } else if (currentState == STATE_CANCELED) {
            LogUtil2.debug(TAG, "MJProgressButton setCurrentState: STATE_CANCELED");
            // Progress is zeroed before the grow-back animation, so a later progress state starts
            // from an empty ring.
            currentProgress = 0;
            transformToRectangle();
        } else if (currentState == STATE_WAITING) {
            LogUtil2.debug(TAG, "MJProgressButton setCurrentState: STATE_WAITING");
            transformToRectangle = false;
            transformToCircle = false;
            currentProgress = 0;
            // Waiting uses the disable text and colour for both the label and the stroke.
            setText(disableText);
            setTextColor(disableColor);
            backgroundDrawable.setCornerRadius(RECTANGLE_CORNER_RADIUS);
            backgroundDrawable.setStroke(strokeWidth, disableColor);
            invalidate();
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Rounds to the nearest pixel. For example, 1 dp at density 2.625 gives 2.625 + 0.5 = 3.125,
     * which becomes 3.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The parcel holds the super state, then progress, then the rectangle flag, then the circle
     * flag, with booleans written as 1 or 0. The reading constructor must use that same order.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public MJProgressButton.SavedState createFromParcel(Parcel parcel) {
                return new MJProgressButton.SavedState(parcel);
            }

            public MJProgressButton.SavedState[] newArray(int size) {
                return new MJProgressButton.SavedState[size];
            }
        };
        public int progress;
        public boolean transformToRectangle;
        public boolean transformToCircle;

        public SavedState(Parcel parcel) {
            super(parcel);
            this.progress = parcel.readInt();
            this.transformToRectangle = parcel.readInt() == 1;
            this.transformToCircle = parcel.readInt() == 1;
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.progress);
            dest.writeInt(this.transformToRectangle ? 1 : 0);
            dest.writeInt(this.transformToCircle ? 1 : 0);
        }

        /**
         * Each static setter returns the value it just assigned.
         */
        public static int setProgress(SavedState savedState, int progress) {
            return savedState.progress = progress;
        }

        public static boolean setTransformToRectangle(SavedState savedState, boolean transformToRectangle) {
            return savedState.transformToRectangle = transformToRectangle;
        }

        public static boolean setTransformToCircle(SavedState savedState, boolean transformToCircle) {
            return savedState.transformToCircle = transformToCircle;
        }

        public static int getProgress(SavedState savedState) {
            return savedState.progress;
        }

        public static boolean isTransformToRectangle(SavedState savedState) {
            return savedState.transformToRectangle;
        }

        public static boolean isTransformToCircle(SavedState savedState) {
            return savedState.transformToCircle;
        }
    }

    /**
     * Used by the animation listeners to raise and clear the morph flags.
     */
    public static boolean setTransformToRectangle(MJProgressButton button, boolean transformToRectangle) {
        return button.transformToRectangle = transformToRectangle;
    }

    public static boolean setTransformToCircle(MJProgressButton button, boolean transformToCircle) {
        return button.transformToCircle = transformToCircle;
    }

    public static String getNormalText(MJProgressButton button) {
        return button.normalText;
    }
}
