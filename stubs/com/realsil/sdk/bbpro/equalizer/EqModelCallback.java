// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.equalizer;

import com.realsil.sdk.bbpro.internal.ModelClientCallback;
import com.realsil.sdk.bbpro.model.DspParams;

public abstract class EqModelCallback extends ModelClientCallback {
    public void onGamingModeStatusChanged(boolean enabled) {}
    public void onSetAudioEqIndexResponse(byte status, int eqType) {}
    public void onSetAudioEqIndexParamsResponse(byte status, int eqType, int eqMode, int eqIndex) {}
    public void onAudioEqIndexReport(byte status, int currentIndex, int supportedIndex) {}
    public void onDspAudioEqReport(byte status, byte sampleRate, byte[] eqData) {}
    public void onAudioEqBasicInfoReport(byte status, int mode, EqInfo eqInfo) {}
    public void onMicAudioEqBasicInfoReport(byte status, int mode, EqInfo eqInfo) {}
    public void onAudioEqStateReport(byte status, byte state) {}
    public void onAudioEqEntryIndexReport(byte status, EqEntryIndex eqEntryIndex) {}
    public void onAudioEqIndexParamsReport(byte status, EqIndex eqIndex) {}
    public void onDspParamsChanged(DspParams params) {}
}
