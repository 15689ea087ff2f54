// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.equalizer;


public class EqIndex {
    public int eqType;
    public int mode;
    public int index;
    public int eqBud;
    public String nickName = "";
    public byte sampleRate;
    public byte[] eqData = new byte[0];
    public AudioEq audioEq;

    public int getEqType() { return eqType; }
    public void setEqType(int v) { eqType = v; }
    public int getMode() { return mode; }
    public void setMode(int v) { mode = v; }
    public int getIndex() { return index; }
    public void setIndex(int v) { index = v; }
    public int getEqBud() { return eqBud; }
    public void setEqBud(int v) { eqBud = v; }
    public String getNickName() { return nickName; }
    public void setNickName(String v) { nickName = v; }
    public byte getSampleRate() { return sampleRate; }
    public void setSampleRate(byte v) { sampleRate = v; }
    public byte[] getEqData() { return eqData; }
    public void setEqData(byte[] v) { eqData = v; }
    public AudioEq getAudioEq() { return audioEq; }
    public void setAudioEq(AudioEq v) { audioEq = v; }
    public EqIndex() {}

    public EqIndex(int eqType, int mode, int index) {
        this.eqType = eqType; this.mode = mode; this.index = index;
    }

    @Override
    public String toString() { return "EqIndex{type=" + eqType + ", mode=" + mode + ", index=" + index + ", bud=" + eqBud + "}"; }

}
