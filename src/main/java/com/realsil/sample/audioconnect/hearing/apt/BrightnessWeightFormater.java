/*
 * Turns a slider value into its fraction of the span from min to max, shown with two decimals.
 */
package com.realsil.sample.audioconnect.hearing.apt;

import com.google.android.material.slider.LabelFormatter;

import java.util.Locale;

final class BrightnessWeightFormater implements LabelFormatter {
    private float min;
    private float max;

    public BrightnessWeightFormater(float min, float max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Example with min 10 and max 30: value 15 gives 5 / 20 and shows "0.25", a value of 10 or
     * less shows "0", and a value above 30 shows an empty label.
     */
    @Override
    public String getFormattedValue(final float value) {
        final float valueInterval = max - min;
        final float minusValue = value - min;
        if (minusValue <= 0) { // at or below the minimum
            return String.valueOf(0);
        } else if (valueInterval < minusValue) {
            return "";
        } else {
            return String.format(Locale.US, "%.2f", minusValue / valueInterval);
        }
    }
}
