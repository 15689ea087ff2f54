// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.equalizer;


public class EqWrapper {
    public byte sampleRate;
    public byte[] eqData;

    public byte getSampleRate() { return sampleRate; }
    public void setSampleRate(byte v) { sampleRate = v; }
    public byte[] getEqData() { return eqData; }
    public void setEqData(byte[] v) { eqData = v; }
    public EqWrapper(byte sampleRate, byte[] eqData) {
        this.sampleRate = sampleRate;
        this.eqData = eqData;
    }

}
