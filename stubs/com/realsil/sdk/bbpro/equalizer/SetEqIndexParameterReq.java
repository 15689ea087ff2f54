// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.equalizer;

import com.realsil.sdk.bbpro.profile.AppReq;

public class SetEqIndexParameterReq extends AppReq {
    public int eqType;
    public int index;
    public byte sampleRate;
    public int eqMode;
    public int eqBud;
    public byte[] eqData;
    public EqParameterInfo parameterInfo;
    public boolean saveEq;

    @Override
    public short getCommandId() { return (short) 515; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(eqType); b.write(eqType >> 8);
        b.write(index); b.write(index >> 8);
        b.write(sampleRate);
        b.write(eqMode); b.write(eqMode >> 8);
        b.write(eqBud); b.write(eqBud >> 8);
        if (eqData != null) b.write(eqData, 0, eqData.length);
        b.write(saveEq ? 1 : 0);
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "SetEqIndexParameterReq{" + " eqType=" + eqType + " index=" + index + " sampleRate=" + sampleRate + " eqMode=" + eqMode + " eqBud=" + eqBud + " eqData=" + java.util.Arrays.toString(eqData) + " parameterInfo=" + parameterInfo + " saveEq=" + saveEq + "}";
    }

    public static class Builder {
        private final SetEqIndexParameterReq r = new SetEqIndexParameterReq();

        public Builder(int eqType, int index, byte sampleRate) { r.eqType = eqType; r.index = index; r.sampleRate = sampleRate; }

        public Builder mode(int eqMode) { r.eqMode = eqMode; return this; }
        public Builder bud(int eqBud) { r.eqBud = eqBud; return this; }
        public Builder eqData(byte[] eqData) { r.eqData = eqData; return this; }
        public Builder parameterInfo(EqParameterInfo parameterInfo) { r.parameterInfo = parameterInfo; return this; }
        public Builder saveEq(boolean saveEq) { r.saveEq = saveEq; return this; }

        public SetEqIndexParameterReq build() { return r; }
    }
}
