/*
 * Combines a VerticalRangeSeekBar and a text label, inflated from one layout, into an equaliser
 * slider. init reads the thumb drawable, progress drawable and progress colour from XML
 * attributes, with defaults. It applies them to the bar's left thumb and installs one range
 * listener that updates the label and forwards rounded progress to the single
 * OnSeekBarChangeListener. setViewEnable walks the view tree, enabling or disabling every view and
 * switching the bar between its normal and disabled styling. Listeners and getProgress receive the
 * raw progress, while the label shows it shifted down by 50.
 */
package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.widget.RangeSeekBar;
import com.realsil.android.hearinghelper.widget.VerticalRangeSeekBar;

import app.seekbar.OnRangeChangedListener2;

public class TextEqSeekBar extends LinearLayout {
    public static final String TAG = "view.debug";

    public TextView progressText;
    public VerticalRangeSeekBar rangeSeekBar;

    /**
     * Enabled styling, read once in init and applied again whenever the bar is re-enabled.
     */
    public int thumbDrawableId;
    public int progressDrawableId;
    public int progressColor;
    /**
     * Disabled styling, fixed in code rather than read from XML.
     */
    public int disabledThumbDrawableId;
    public int disabledTextColor;

    public OnSeekBarChangeListener listener;

    public TextEqSeekBar(Context context) {
        this(context, null);
    }

    public TextEqSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextEqSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // Inflating into this makes the layout's views children of this LinearLayout, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_text_eq_seekbar, this);

        disabledThumbDrawableId = R.drawable.range_seek_bar_eq_thumb_disable_drawable;
        disabledTextColor = ContextCompat.getColor(context, R.color.text_color_secondary);

        // Attributes missing from XML fall back to the left-side thumb and progress drawables and
        // a white progress colour. recycle() releases the array once the values are copied.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextEqSeekBar);
        thumbDrawableId = a.getResourceId(R.styleable.TextEqSeekBar_thumbDrawable,
                R.drawable.range_seek_bar_eq_thumb_left_drawable);
        progressDrawableId = a.getResourceId(R.styleable.TextEqSeekBar_progressDrawable,
                R.drawable.range_seek_bar_eq_progress_left_drawable);
        progressColor = a.getColor(R.styleable.TextEqSeekBar_progressColor, Color.WHITE);
        a.recycle();

        progressText = findViewById(R.id.tv_progress);
        rangeSeekBar = findViewById(R.id.sb_seekbar);

        // The pattern "0" shows the indicator value with no decimals.
        rangeSeekBar.setIndicatorTextDecimalFormat("0");
        rangeSeekBar.getLeftSeekBar().setThumbDrawableId(thumbDrawableId);
        rangeSeekBar.setProgressDefaultDrawableId(progressDrawableId);
        rangeSeekBar.setProgressColor(progressColor);
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener2() {
            @Override
            public void onRangeChanged(RangeSeekBar seekBar, float left, float right, boolean isFromUser) {
                // Progress 73.4 rounds to 73 and the label shows "23"; 50 shows "0" and 20 shows
                // "-30". Listeners receive 73, not 23.
                int realProgress = Math.round(left);
                // Displayed value is centred around 50
                progressText.setText(String.valueOf(realProgress - 50));

                if (listener != null) {
                    listener.onProgressChanged(TextEqSeekBar.this, realProgress, isFromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {
                // Reads the left thumb rather than checking isLeft, so both tracking callbacks
                // always report the left value.
                int realProgress = Math.round(seekBar.getLeftSeekBar().getProgress());
                if (listener != null) {
                    listener.onStartTracking(TextEqSeekBar.this, realProgress);
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {
                int realProgress = Math.round(seekBar.getLeftSeekBar().getProgress());
                if (listener != null) {
                    listener.onStopTracking(TextEqSeekBar.this, realProgress);
                }
            }
        });
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        this.listener = l;
    }

    /**
     * Returns the unrounded float, unlike the int values sent to listeners.
     */
    public float getProgress() {
        return rangeSeekBar.getLeftSeekBar().getProgress();
    }

    public void setProgress(int progress) {
        rangeSeekBar.setProgress(progress);
    }

    public void setViewEnable(boolean isEnable) {
        applyEnabledState(this, isEnable);
    }

    /**
     * Recurses through the children of any ViewGroup. The styling branch runs only for a view that
     * is a VerticalRangeSeekBar and not a ViewGroup, and it styles the rangeSeekBar field rather
     * than the view passed in.
     */
    public final void applyEnabledState(View view, boolean isEnable) {
        view.setEnabled(isEnable);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyEnabledState(viewGroup.getChildAt(i), isEnable);
            }
        } else if (view instanceof VerticalRangeSeekBar) {
            // Only the thumb drawable and the progress colour differ between the two states; both
            // use the same progress drawable.
            if (isEnable) {
                rangeSeekBar.getLeftSeekBar().setThumbDrawableId(thumbDrawableId);
                rangeSeekBar.setProgressDefaultDrawableId(progressDrawableId);
                rangeSeekBar.setProgressColor(progressColor);
            } else {
                rangeSeekBar.getLeftSeekBar().setThumbDrawableId(disabledThumbDrawableId);
                rangeSeekBar.setProgressDefaultDrawableId(progressDrawableId);
                rangeSeekBar.setProgressColor(disabledTextColor);
            }
        }
    }

    public interface OnSeekBarChangeListener {
        /**
         * Notification that the progress level has changed. Clients can use the fromUser parameter
         * to distinguish user-initiated changes from those that occurred programmatically.
         *
         * @param seekBar  The SeekBar whose progress has changed
         * @param progress The current progress level.
         * @param fromUser True if the progress change was initiated by the user.
         */
        void onProgressChanged(TextEqSeekBar seekBar, int progress, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStartTracking(TextEqSeekBar seekBar, int progress);

        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param seekBar The SeekBar in which the touch gesture began
         */
        void onStopTracking(TextEqSeekBar seekBar, int progress);
    }
}
