/*
 * One equalizer stage: frequency, gain and Q text fields plus a vertical seek bar that sets an
 * integer gain between a minimum and a maximum. The bar itself runs from 0 to max minus min; mMin
 * is added when reading and subtracted when writing, so callers work in gain units. Every progress
 * change writes the gain into its text field and forwards the event to an optional listener. The
 * limits come from the maxValue and minValue attributes, defaulting to 0, and can be changed later
 * with setMin and setMax.
 */
package com.realsil.sample.audioconnect.eq.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.material.textfield.TextInputEditText;
import com.realsil.sample.audioconnect.eq.R;
import com.realsil.android.hearinghelper.view.VerticalSeekBar;

public class EqStageView extends RelativeLayout {

    private TextInputEditText tvFreq;
    private TextInputEditText tvGain;
    private TextInputEditText tvQ;
    private VerticalSeekBar gainSeekbar;

    /**
     * Example: min -12 and max 12 give a range of 24, so bar position 0 means -12 and 24 means
     * +12.
     */
    private int mMax = 0;
    private int mMin = 0;
    private int mRange = 0;
    private AdvVeriticalSeekBarListener mListener;

    public EqStageView(Context context) {
        this(context, null);
    }

    public EqStageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.rtk_audioconnect_eq_stage_view, this);

        tvFreq = (TextInputEditText) findViewById(R.id.tvFreq);
        tvGain = (TextInputEditText) findViewById(R.id.tvGain);
        tvQ = (TextInputEditText) findViewById(R.id.tvQ);
        gainSeekbar = (VerticalSeekBar) findViewById(R.id.gainSeekbar);

        gainSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic setProgress calls too, since fromUser is not checked.
                tvGain.setText(String.valueOf(mMin + progress));
                if (mListener != null) {
                    // The listener receives the raw bar position, not the offset gain.
                    mListener.onProgressChanged(seekBar, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(seekBar);
                }
            }
        });

        // The TypedArray must be recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdvVeriticalSeekBar);
        if (typedArray != null) {
            mMax = typedArray.getInt(R.styleable.AdvVeriticalSeekBar_maxValue, 0);
            mMin = typedArray.getInt(R.styleable.AdvVeriticalSeekBar_minValue, 0);
            typedArray.recycle();
        }
        mRange = mMax - mMin;
        // A max below min leaves a bar of zero length.
        if (mRange < 0) {
            mRange = 0;
        }
        gainSeekbar.setMax(mRange);
    }

    /**
     * With min -12, a gain of 3 puts the bar at 15; values outside the range are clamped by the
     * SeekBar.
     */
    public void setProgress(int progress) {
        int realProg = progress - mMin;
        gainSeekbar.setProgress(realProg);
    }

    public int getProgress() {
        return gainSeekbar.getProgress() + mMin;
    }

    /**
     * Returns the same value as getProgress.
     */
    public int getGain() {
        return gainSeekbar.getProgress() + mMin;
    }

    public void setMax(int max) {
        // The seek bar max is the range from mMin to the new max.
        mMax = max;
        mRange = Math.max(0, mMax - mMin);
        gainSeekbar.setMax(mRange);
    }

    public void setMin(int min) {
        // The bar position is kept, so after a new minimum the same position stands for a
        // different gain.
        mMin = min;
        mRange = Math.max(0, mMax - mMin);
        gainSeekbar.setMax(mRange);
        // SeekBar.setMin exists only from API 26; the seek bar always starts at 0 and mMin is the offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            gainSeekbar.setMin(0);
        }
    }

    /**
     * Shares one field with setSeekBarListener; the later call wins.
     */
    public void setAdvVeriticalSeekBarListener(AdvVeriticalSeekBarListener listener) {
        mListener = listener;
    }

    public void setSeekBarListener(AdvVeriticalSeekBarListener listener) {
        mListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tvFreq.setEnabled(enabled);
        tvGain.setEnabled(enabled);
        tvQ.setEnabled(enabled);
        gainSeekbar.setEnabled(enabled);
    }

    public interface AdvVeriticalSeekBarListener {
        void onProgressChanged(SeekBar seekBar, int progress);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
