package com.example.QWZNlibrary.tool;

/**
 * Filter design for the earbud's EQ bands.
 */
public class ANCAlgorithm {

    /**
     * Peaking biquad at fc with boost dB and quality q, for sample rate fs, scaled by the overall
     * gain dB. Fills and returns out as {b0, b1, b2, a0, a1, a2} (a0 not normalised).
     */
    public static double[] wolf_function_peak(double fc, double boost, double q, double fs, double gain, double[] out) {
        double a = Math.pow(10.0, boost / 40.0);
        double w0 = 2.0 * Math.PI * fc / fs;
        double alpha = Math.sin(w0) / (2.0 * q);
        double cos = Math.cos(w0);
        double scale = Math.pow(10.0, gain / 20.0);
        out[0] = (1.0 + alpha * a) * scale;
        out[1] = -2.0 * cos * scale;
        out[2] = (1.0 - alpha * a) * scale;
        out[3] = 1.0 + alpha / a;
        out[4] = -2.0 * cos;
        out[5] = 1.0 - alpha / a;
        return out;
    }
}
