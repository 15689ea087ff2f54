// Stand-in for the vendor SDK (rtk-audioconnect-hearingaid), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

/**
 * Turns the graphic EQ settings (0..100 per band, 50 = 0 dB) into the gains sent to the device,
 * within the current GraphicEqConfiguration and the five init parameters (fog, rtg, hfa,
 * frequency threshold, gain offset).
 */
public class WdrcPayloadGeneratorProxy {
    public static GraphicEqConfiguration sConfiguration = new GraphicEqConfiguration.Builder().build();
    private static double[] sInitParameters = {0, 0, 0, 1000, 0};

    public static double[] getInitParameters() { return sInitParameters.clone(); }

    public static void setInitParameters(double[] params) {
        if (params != null && params.length >= 5) sInitParameters = params.clone();
    }

    public static void setGraphicEqConfiguration(GraphicEqConfiguration configuration) {
        if (configuration != null) sConfiguration = configuration;
    }

    /** One band value 0..100 as a gain in dB between the band's limits, plus the gain offset. */
    public static double bandGain(int band, int value) {
        GraphicEqConfiguration c = sConfiguration;
        int i = Math.min(band, Math.min(c.getEqChannelNumber(), c.getMaxEqLevelGain().length) - 1);
        double v = Math.max(0, Math.min(100, value));
        double gain = v >= 50 ? (v - 50) / 50 * c.getMaxEqLevelGain()[i] : (50 - v) / 50 * c.getMinEqLevelGain()[i];
        return gain + sInitParameters[4];
    }
}
