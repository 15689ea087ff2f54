// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A seek bar between a top and a bottom label, for values minValue..maxValue (attributes of the
 * app namespace). getGain() is the value / 100.
 */
public class AdvVeriticalSeekBar extends LinearLayout {
    public interface AdvVeriticalSeekBarListener {
        void onProgressChanged(SeekBar seekBar, int progress);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    private static final String APP = "http://schemas.android.com/apk/res-auto";
    private final TextView topView, bottomView;
    private final SeekBar seekBar;
    private int min, max;
    private AdvVeriticalSeekBarListener listener;

    public AdvVeriticalSeekBar(Context context) {
        this(context, null);
    }

    public AdvVeriticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        topView = new TextView(context);
        bottomView = new TextView(context);
        seekBar = new SeekBar(context);
        addView(topView);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(bottomView);
        min = attrs != null ? attrs.getAttributeIntValue(APP, "minValue", 0) : 0;
        max = attrs != null ? attrs.getAttributeIntValue(APP, "maxValue", 100) : 100;
        seekBar.setMax(max - min);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                if (fromUser && listener != null) listener.onProgressChanged(s, getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {}

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                if (listener != null) listener.onStopTrackingTouch(s);
            }
        });
    }

    public void setMin(int min) {
        int p = getProgress();
        this.min = min;
        seekBar.setMax(max - min);
        setProgress(p);
    }

    public void setMax(int max) {
        int p = getProgress();
        this.max = max;
        seekBar.setMax(max - min);
        setProgress(p);
    }

    public int getMin() { return min; }
    public int getMax() { return max; }
    public int getProgress() { return seekBar.getProgress() + min; }
    public void setProgress(int progress) { seekBar.setProgress(Math.max(min, Math.min(max, progress)) - min); }
    public double getGain() { return getProgress() / 100.0; }
    public SeekBar getSeekBar() { return seekBar; }
    public void setTopText(String text) { topView.setText(text); }
    public void setBottomText(String text) { bottomView.setText(text); }
    public void setAdvVeriticalSeekBarListener(AdvVeriticalSeekBarListener l) { listener = l; }
    public void setSeekBarListener(AdvVeriticalSeekBarListener l) { listener = l; }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }
}
