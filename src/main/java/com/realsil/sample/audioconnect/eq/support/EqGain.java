/*
 * Holds a named EQ preset: ten gain values, one per band, and a drawable resource id that
 * EqGainsAdapter shows as the row icon. The static arrays are ten-entry presets; ten matches the
 * ten sliders that EqGenerateView fills with refresh(10, values).
 */
package com.realsil.sample.audioconnect.eq.support;

public class EqGain {
    public String name;
    public double[] gains;
    /**
     * Passed straight to ImageView.setImageResource when a row is bound, so it must be a drawable
     * resource id.
     */
    public int resId;

    public EqGain(String name, double[] gains, int resId) {
        this.name = name;
        this.gains = gains;
        this.resId = resId;
    }

    public static final double[] GAIN_FLAT = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

    public static final double[] GAIN_ACOUSTIC = new double[]{5.0, 4.9, 4.0, 1.0, 2.2, 1.8, 3.5, 4.1, 3.5, 2.2};

    public static final double[] GAIN_BASS_BOOSTER = new double[]{5.5, 4.2, 3.5, 2.5, 1.2, 0, 0, 0, 0, 0};

    public static final double[] GAIN_BASS_REDUCER = new double[]{-5.5, -4.2, -3.5, -2.5, -1.2, 0, 0, 0, 0, 0};

    public static final double[] GAIN_CLASSICAL = new double[]{4.8, 3.8, 3.0, 2.5, -1.5, -1.5, 0, 2.2, 3.2, 3.8};

    public static final double[] GAIN_HIP_HOP = new double[]{5.0, 4.2, 1.5, 3.0, -1.0, -1.0, 1.5, 0.5, 2.0, 3.0};

    public static final double[] GAIN_JAZZ = new double[]{4.0, 3.0, 1.5, 2.2, -1.5, -1.5, 0, 1.5, 3.0, 3.8};

    public static final double[] GAIN_ROCK = new double[]{5.0, 4.0, 3.0, 1.5, -0.5, -1.0, 0.5, 2.5, 3.5, 4.5};

    public static final double[] GAIN_CUSTOMIZED = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
}
