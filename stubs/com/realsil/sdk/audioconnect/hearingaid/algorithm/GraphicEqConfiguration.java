// Stand-in for the vendor SDK (rtk-audioconnect-hearingaid), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

/** Limits the graphic EQ of the hearing programs is worked out within. */
public class GraphicEqConfiguration {
    private double maxVolumeGain = 20, minVolumeGain = -20, balanceGain = 10;
    private int eqChannelNumber = 4;
    private double[] eqChannelCenterFrequency = {250, 1000, 2000, 4000};
    private double[] maxEqLevelGain = {12, 12, 12, 12};
    private double[] minEqLevelGain = {-12, -12, -12, -12};

    public double getMaxVolumeGain() { return maxVolumeGain; }
    public double getMinVolumeGain() { return minVolumeGain; }
    public double getBalanceGain() { return balanceGain; }
    public int getEqChannelNumber() { return eqChannelNumber; }
    public double[] getEqChannelCenterFrequency() { return eqChannelCenterFrequency; }
    public double[] getMaxEqLevelGain() { return maxEqLevelGain; }
    public double[] getMinEqLevelGain() { return minEqLevelGain; }

    public static class Builder {
        private final GraphicEqConfiguration c = new GraphicEqConfiguration();

        public Builder setMaxVolumeGain(double v) { c.maxVolumeGain = v; return this; }
        public Builder setMinVolumeGain(double v) { c.minVolumeGain = v; return this; }
        public Builder setBalanceGain(double v) { c.balanceGain = v; return this; }
        public Builder setEqChannelNumber(int v) { c.eqChannelNumber = v; return this; }
        public Builder setEqChannelCenterFrequency(double[] v) { if (v != null) c.eqChannelCenterFrequency = v; return this; }
        public Builder setMaxEqLevelGain(double[] v) { if (v != null) c.maxEqLevelGain = v; return this; }
        public Builder setMinEqLevelGain(double[] v) { if (v != null) c.minEqLevelGain = v; return this; }
        public GraphicEqConfiguration build() { return c; }
    }
}
