/*
 * Shows ten vertical gain sliders and reports the whole set of gains to an EqSlideViewListener.
 * refresh sets the sliders from an array and decides how many are visible. When the user lets go
 * of any slider, the shared listener reads all ten gains in order and sends them as one array.
 * setEnabled passes the enabled state to every slider, and the constructor leaves all ten visible
 * at the flat preset.
 */
package com.realsil.sample.audioconnect.eq.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.realsil.sample.audioconnect.eq.R;
import com.realsil.sdk.support.view.AdvVeriticalSeekBar;

public class EqGenerateView extends LinearLayout {
    private AdvVeriticalSeekBar seekBar1;
    private AdvVeriticalSeekBar seekBar2;
    private AdvVeriticalSeekBar seekBar3;
    private AdvVeriticalSeekBar seekBar4;
    private AdvVeriticalSeekBar seekBar5;
    private AdvVeriticalSeekBar seekBar6;
    private AdvVeriticalSeekBar seekBar7;
    private AdvVeriticalSeekBar seekBar8;
    private AdvVeriticalSeekBar seekBar9;
    private AdvVeriticalSeekBar seekBar10;

    public interface EqSlideViewListener {
        void onDataSetChanged(double[] gains);
    }

    private EqSlideViewListener mEqListener;

    /**
     * One listener instance serves all ten bars. It ignores progress changes and reports only from
     * onStopTrackingTouch, so a drag produces a single callback when the finger lifts rather than
     * one per step.
     */
    private AdvVeriticalSeekBar.AdvVeriticalSeekBarListener mAdvVeriticalSeekBarListener = new AdvVeriticalSeekBar.AdvVeriticalSeekBarListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The array always has ten entries in bar order, whatever stage the last refresh used;
            // a hidden bar contributes whatever it returns after refresh set its progress to 0.
            double[] gains = new double[]{seekBar1.getGain(), seekBar2.getGain(), seekBar3.getGain(),
                    seekBar4.getGain(), seekBar5.getGain(), seekBar6.getGain(), seekBar7.getGain(),
                    seekBar8.getGain(), seekBar9.getGain(), seekBar10.getGain()};
            // With no listener set, finished drags are silently ignored.
            if (mEqListener != null) {
                mEqListener.onDataSetChanged(gains);
            }
        }
    };

    public EqGenerateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children to this LinearLayout and
        // returns this, so the findViewById lookups below search the attached children.
        View view = View.inflate(getContext(), R.layout.rtk_audioconnect_eq_generate_view, this);
        seekBar1 = view.findViewById(R.id.seekBar1);
        seekBar2 = view.findViewById(R.id.seekBar2);
        seekBar3 = view.findViewById(R.id.seekBar3);
        seekBar4 = view.findViewById(R.id.seekBar4);
        seekBar5 = view.findViewById(R.id.seekBar5);
        seekBar6 = view.findViewById(R.id.seekBar6);
        seekBar7 = view.findViewById(R.id.seekBar7);
        seekBar8 = view.findViewById(R.id.seekBar8);
        seekBar9 = view.findViewById(R.id.seekBar9);
        seekBar10 = view.findViewById(R.id.seekBar10);

        seekBar1.setAdvVeriticalSeekBarListener(mAdvVeriticalSeekBarListener);
        seekBar2.setAdvVeriticalSeekBarListener(mAdvVeriticalSeekBarListener);
        seekBar3.setAdvVeriticalSeekBarListener(mAdvVeriticalSeekBarListener);
        seekBar4.setAdvVeriticalSeekBarListener(mAdvVeriticalSeekBarListener);
        seekBar5.setAdvVeriticalSeekBarListener(mAdvVeriticalSeekBarListener);
        seekBar6.setAdvVeriticalSeekBarListener(mAdvVeriticalSeekBarListener);
        seekBar7.setAdvVeriticalSeekBarListener(mAdvVeriticalSeekBarListener);
        seekBar8.setAdvVeriticalSeekBarListener(mAdvVeriticalSeekBarListener);
        seekBar9.setAdvVeriticalSeekBarListener(mAdvVeriticalSeekBarListener);
        seekBar10.setAdvVeriticalSeekBarListener(mAdvVeriticalSeekBarListener);

        // Starts with all ten bars visible at progress 0; every seekBar field must be assigned
        // before this call.
        refresh(10, EqGain.GAIN_FLAT);
    }

    public void setSlideViewListener(EqSlideViewListener listener) {
        this.mEqListener = listener;
    }


    /**
     * Returns without touching any bar if values is null or has fewer than stage entries.
     * Otherwise the first stage bars are shown with values taken in order, and the rest are set to
     * 0 and hidden. A stage of 0 or less hides all bars; a stage above 10 shows all ten. Example:
     * refresh(5, GAIN_ROCK) sets bars 1 to 5 to 5, 4, 3, 1 and 0, since the int cast truncates 1.5
     * to 1 and -0.5 to 0, and hides bars 6 to 10.
     */
    public void refresh(int stage, double[] values) {
        if (values == null || values.length < stage) {
            return;
        }
        int index = 0;
        if (stage > 0) {
            // index is incremented only inside a shown branch and the conditions are stage > 0, 1,
            // 2 and so on, so bar k always reads values[k-1].
            seekBar1.setProgress((int) values[index++]);
            seekBar1.setVisibility(View.VISIBLE);
        } else {
            seekBar1.setProgress(0);
            seekBar1.setVisibility(View.GONE);
        }

        if (stage > 1) {
            seekBar2.setProgress((int) values[index++]);
            seekBar2.setVisibility(View.VISIBLE);
        } else {
            seekBar2.setProgress(0);
            seekBar2.setVisibility(View.GONE);
        }

        if (stage > 2) {
            seekBar3.setProgress((int) values[index++]);
            seekBar3.setVisibility(View.VISIBLE);

        } else {
            seekBar3.setProgress(0);
            seekBar3.setVisibility(View.GONE);
        }

        if (stage > 3) {
            seekBar4.setProgress((int) values[index++]);
            seekBar4.setVisibility(View.VISIBLE);
        } else {
            seekBar4.setProgress(0);
            seekBar4.setVisibility(View.GONE);
        }

        if (stage > 4) {
            seekBar5.setProgress((int) values[index++]);
            seekBar5.setVisibility(View.VISIBLE);
        } else {
            seekBar5.setProgress(0);
            seekBar5.setVisibility(View.GONE);
        }

        if (stage > 5) {
            seekBar6.setProgress((int) values[index++]);
            seekBar6.setVisibility(View.VISIBLE);
        } else {
            seekBar6.setProgress(0);
            seekBar6.setVisibility(View.GONE);
        }

        if (stage > 6) {
            seekBar7.setProgress((int) values[index++]);
            seekBar7.setVisibility(View.VISIBLE);
        } else {
            seekBar7.setProgress(0);
            seekBar7.setVisibility(View.GONE);
        }

        if (stage > 7) {
            seekBar8.setProgress((int) values[index++]);
            seekBar8.setVisibility(View.VISIBLE);
        } else {
            seekBar8.setProgress(0);
            seekBar8.setVisibility(View.GONE);
        }

        if (stage > 8) {
            seekBar9.setProgress((int) values[index++]);
            seekBar9.setVisibility(View.VISIBLE);
        } else {
            seekBar9.setProgress(0);
            seekBar9.setVisibility(View.GONE);
        }

        if (stage > 9) {
            seekBar10.setProgress((int) values[index++]);
            seekBar10.setVisibility(View.VISIBLE);
        } else {
            seekBar10.setProgress(0);
            seekBar10.setVisibility(View.GONE);
        }
    }

    /**
     * Overridden so that disabling this layout also blocks touches on each slider, not just on the
     * container.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        seekBar1.setEnabled(enabled);
        seekBar2.setEnabled(enabled);
        seekBar3.setEnabled(enabled);
        seekBar4.setEnabled(enabled);
        seekBar5.setEnabled(enabled);
        seekBar6.setEnabled(enabled);
        seekBar7.setEnabled(enabled);
        seekBar8.setEnabled(enabled);
        seekBar9.setEnabled(enabled);
        seekBar10.setEnabled(enabled);
    }
}
