// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.equalizer;

/** The curve's parameters as they go with a SetEqIndexParameterReq. */
public class EqParameterInfo {
    public final double globalGain;
    public final int stageNum;
    public final double[] freq, gains, q;

    private EqParameterInfo(AudioEq eq) {
        globalGain = eq.globalGain;
        stageNum = eq.stageNum;
        freq = eq.freq;
        gains = eq.gains;
        q = eq.q;
    }

    public static EqParameterInfo parse(AudioEq audioEq) {
        return audioEq == null ? null : new EqParameterInfo(audioEq);
    }
}
