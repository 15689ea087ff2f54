/*
 * Shows up to ten vertical gain sliders, one per equalizer band, labels each with its frequency,
 * and reports the slider gains to a listener when the user releases a slider. refresh loads
 * frequencies and gains, enables the first pointCount sliders, disables the rest and stores a
 * two-decimal snapshot of the gains in initGains. On each touch release, getGains reads all ten
 * sliders back at two decimals and compares them with that snapshot to set the changed flag passed
 * to the listener. The constructor starts the view with ten points from AudioEq.FREQ and
 * EqGain.GAIN_FLAT.
 */
package com.realsil.sample.audioconnect.eq.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.realsil.sample.audioconnect.eq.R;
import com.realsil.sdk.bbpro.equalizer.AudioEq;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.view.AdvVeriticalSeekBar;

import java.util.Arrays;
import java.util.Locale;

public class EqSlideView extends LinearLayout {

    /**
     * Set through setSlideViewListener; while it is null, touch releases are only logged.
     */
    private EqSlideViewListener mEqListener;

    /**
     * Fixed band order: element i of the frequency and gain arrays goes to seekBar(i+1), and
     * getGains returns them in the same order.
     */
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

    /**
     * Gains from the last refresh that passed its checks, after formatInitGains; compared on every
     * touch release to decide whether anything moved.
     */
    private double[] initGains;

    public EqSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root makes the sliders children of this view, so the findViewById
        // calls below can find them.
        View view = View.inflate(getContext(), R.layout.rtk_audioconnect_eq_slide_view, this);
        seekBar1 = (AdvVeriticalSeekBar) view.findViewById(R.id.seekBar1);
        seekBar2 = (AdvVeriticalSeekBar) view.findViewById(R.id.seekBar2);
        seekBar3 = (AdvVeriticalSeekBar) view.findViewById(R.id.seekBar3);
        seekBar4 = (AdvVeriticalSeekBar) view.findViewById(R.id.seekBar4);
        seekBar5 = (AdvVeriticalSeekBar) view.findViewById(R.id.seekBar5);
        seekBar6 = (AdvVeriticalSeekBar) view.findViewById(R.id.seekBar6);
        seekBar7 = (AdvVeriticalSeekBar) view.findViewById(R.id.seekBar7);
        seekBar8 = (AdvVeriticalSeekBar) view.findViewById(R.id.seekBar8);
        seekBar9 = (AdvVeriticalSeekBar) view.findViewById(R.id.seekBar9);
        seekBar10 = (AdvVeriticalSeekBar) view.findViewById(R.id.seekBar10);

        // The listener field is initialised before this constructor body runs, so it is already
        // set here. All ten sliders share it, so a release always reports the whole gain array,
        // not just the moved band.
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

        refresh(10, AudioEq.FREQ, EqGain.GAIN_FLAT);
    }

    /**
     * Bridges slider events to mEqListener; only touch release is reported.
     */
    private AdvVeriticalSeekBar.AdvVeriticalSeekBarListener mAdvVeriticalSeekBarListener = new AdvVeriticalSeekBar.AdvVeriticalSeekBarListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            double[] gains = getGains();
            // If no refresh has stored a snapshot, initGains is null and Arrays.equals returns
            // false, so any release reports a change.
            boolean isChanged = !Arrays.equals(initGains, gains);
            ZLogger.v(String.format("onStopTrackingTouch:isChanged=%b\n%s\n%s",
                    isChanged,
                    Arrays.toString(gains),
                    Arrays.toString(initGains)
            ));
            if (mEqListener != null) {
                mEqListener.onDataSetChanged(gains, isChanged);
            }
        }
    };

    /**
     * Each slider gain is formatted to two decimals and parsed back, e.g. 3.456 becomes "3.46" and
     * then 3.46. Locale.US keeps the decimal point as '.', so parseDouble does not fail on locales
     * that write a comma.
     */
    public double[] getGains() {
        return new double[]{
                Double.parseDouble(String.format(Locale.US, "%.02f", seekBar1.getGain())),
                Double.parseDouble(String.format(Locale.US, "%.02f", seekBar2.getGain())),
                Double.parseDouble(String.format(Locale.US, "%.02f", seekBar3.getGain())),
                Double.parseDouble(String.format(Locale.US, "%.02f", seekBar4.getGain())),
                Double.parseDouble(String.format(Locale.US, "%.02f", seekBar5.getGain())),
                Double.parseDouble(String.format(Locale.US, "%.02f", seekBar6.getGain())),
                Double.parseDouble(String.format(Locale.US, "%.02f", seekBar7.getGain())),
                Double.parseDouble(String.format(Locale.US, "%.02f", seekBar8.getGain())),
                Double.parseDouble(String.format(Locale.US, "%.02f", seekBar9.getGain())),
                Double.parseDouble(String.format(Locale.US, "%.02f", seekBar10.getGain()))
        };
    }

    /**
     * Compares a caller-supplied gain array with the current slider values without touching the
     * stored snapshot; the local initGains hides the field of the same name. A null array reaches
     * Arrays.equals unchanged and yields true.
     */
    public boolean isGainsChanged(double[] gains) {
        double[] initGains = formatInitGains(gains);
        double[] settingGains = getGains();

        return !Arrays.equals(settingGains, initGains);
    }

    /**
     * Arrays that are null or shorter than ten come back as the same reference, unformatted.
     * Otherwise only the first ten values are kept and each is cut toward zero to two decimals,
     * e.g. 2.349 becomes 234.9, then 234, then 2.34, and -1.239 becomes -1.23.
     */
    private double[] formatInitGains(final double[] gains) {
        if (gains == null || gains.length < 10) {
            return gains;
        }

        /**
         * 截取小数点后前两位，利于比较
         * {@link #getGains()}
         */
        return new double[]{
                Double.parseDouble(String.format(Locale.US, "%.02f", ((int) (gains[0] * 100) / 100.0))),
                Double.parseDouble(String.format(Locale.US, "%.02f", ((int) (gains[1] * 100) / 100.0))),
                Double.parseDouble(String.format(Locale.US, "%.02f", ((int) (gains[2] * 100) / 100.0))),
                Double.parseDouble(String.format(Locale.US, "%.02f", ((int) (gains[3] * 100) / 100.0))),
                Double.parseDouble(String.format(Locale.US, "%.02f", ((int) (gains[4] * 100) / 100.0))),
                Double.parseDouble(String.format(Locale.US, "%.02f", ((int) (gains[5] * 100) / 100.0))),
                Double.parseDouble(String.format(Locale.US, "%.02f", ((int) (gains[6] * 100) / 100.0))),
                Double.parseDouble(String.format(Locale.US, "%.02f", ((int) (gains[7] * 100) / 100.0))),
                Double.parseDouble(String.format(Locale.US, "%.02f", ((int) (gains[8] * 100) / 100.0))),
                Double.parseDouble(String.format(Locale.US, "%.02f", ((int) (gains[9] * 100) / 100.0)))
        };
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setSlideViewListener(EqSlideViewListener listener) {
        mEqListener = listener;
    }

    /**
     * 频率格式化输出
     * 1000 以下按整数输出；整千按 XK 输出；其他按 X.XK 输出，保留1位；
     */
    private String wrapperFreq(double freq) {
        double K = 1000.0;
        String ret;
        // Examples: 250 gives "250", 2000 gives "2K" because the remainder is 0, and 1500 gives
        // "1.5K".
        if (freq < K) {
            ret = String.format(Locale.US, "%.0f", freq);
        } else {
            double tmp = freq / K;
            if (freq % K == 0) {
                ret = String.format(Locale.US, "%.0fK", tmp);
            } else {
                ret = String.format(Locale.US, "%.1fK", tmp);
            }
        }
        return ret;
    }

    /**
     * Updates the seek bars with the given frequencies and gains
     */
    public void refresh(int pointCount, double[] freq, double[] gains) {
        // Null or too-short arrays are ignored, leaving the sliders and initGains as they were. A
        // pointCount above ten passes if the arrays are long enough, but only ten sliders are
        // filled.
        if (gains == null || gains.length < pointCount || freq == null || freq.length < pointCount) {
            return;
        }
        initGains = formatInitGains(gains);
        // Enable the first pointCount seekBars, disable the rest
        int i = 0;
        if (pointCount > 0) {
            seekBar1.setTopText(wrapperFreq(freq[i]));
            // Progress is the gain in hundredths, cut to an int, e.g. a gain of 3.5 gives 350.
            seekBar1.setProgress((int) (100 * gains[i]));
            seekBar1.setEnabled(true);
            i++;
        } else {
            // An unused slider is cleared to a blank label and zero progress and disabled, so
            // stale values from an earlier refresh do not remain.
            seekBar1.setTopText("");
            seekBar1.setProgress(0);
            seekBar1.setEnabled(false);
        }

        if (pointCount > 1) {
            seekBar2.setTopText(wrapperFreq(freq[i]));
            seekBar2.setProgress((int) (100 * gains[i]));
            seekBar2.setEnabled(true);
            i++;
        } else {
            seekBar2.setTopText("");
            seekBar2.setProgress(0);
            seekBar2.setEnabled(false);
        }

        if (pointCount > 2) {
            seekBar3.setTopText(wrapperFreq(freq[i]));
            seekBar3.setProgress((int) (100 * gains[i]));
            seekBar3.setEnabled(true);
            i++;
        } else {
            seekBar3.setTopText("");
            seekBar3.setProgress(0);
            seekBar3.setEnabled(false);
        }

        if (pointCount > 3) {
            seekBar4.setTopText(wrapperFreq(freq[i]));
            seekBar4.setProgress((int) (100 * gains[i]));
            seekBar4.setEnabled(true);
            i++;
        } else {
            seekBar4.setTopText("");
            seekBar4.setProgress(0);
            seekBar4.setEnabled(false);
        }

        if (pointCount > 4) {
            seekBar5.setTopText(wrapperFreq(freq[i]));
            seekBar5.setProgress((int) (100 * gains[i]));
            seekBar5.setEnabled(true);
            i++;
        } else {
            seekBar5.setTopText("");
            seekBar5.setProgress(0);
            seekBar5.setEnabled(false);
        }

        if (pointCount > 5) {
            seekBar6.setTopText(wrapperFreq(freq[i]));
            seekBar6.setProgress((int) (100 * gains[i]));
            seekBar6.setEnabled(true);
            i++;
        } else {
            seekBar6.setTopText("");
            seekBar6.setProgress(0);
            seekBar6.setEnabled(false);
        }

        if (pointCount > 6) {
            seekBar7.setTopText(wrapperFreq(freq[i]));
            seekBar7.setProgress((int) (100 * gains[i]));
            seekBar7.setEnabled(true);
            i++;
        } else {
            seekBar7.setTopText("");
            seekBar7.setProgress(0);
            seekBar7.setEnabled(false);
        }

        if (pointCount > 7) {
            seekBar8.setTopText(wrapperFreq(freq[i]));
            seekBar8.setProgress((int) (100 * gains[i]));
            seekBar8.setEnabled(true);
            i++;
        } else {
            seekBar8.setTopText("");
            seekBar8.setProgress(0);
            seekBar8.setEnabled(false);
        }

        if (pointCount > 8) {
            seekBar9.setTopText(wrapperFreq(freq[i]));
            seekBar9.setProgress((int) (100 * gains[i]));
            seekBar9.setEnabled(true);
            i++;
        } else {
            seekBar9.setTopText("");
            seekBar9.setProgress(0);
            seekBar9.setEnabled(false);
        }

        // The last block does not advance i because no slider follows.
        if (pointCount > 9) {
            seekBar10.setTopText(wrapperFreq(freq[i]));
            seekBar10.setProgress((int) (100 * gains[i]));
            seekBar10.setEnabled(true);
        } else {
            seekBar10.setTopText("");
            seekBar10.setProgress(0);
            seekBar10.setEnabled(false);
        }
    }

    /**
     * Applies the state to all ten sliders, including any that refresh disabled because they lie
     * beyond pointCount.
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

    /**
     * gains holds all ten slider values rounded to two decimals; isChanged tells whether they
     * differ from the snapshot taken at the last refresh.
     */
    public interface EqSlideViewListener {
        void onDataSetChanged(double[] gains, boolean isChanged);
    }
}
