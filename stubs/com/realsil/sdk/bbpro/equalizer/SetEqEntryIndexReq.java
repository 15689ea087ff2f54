// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.equalizer;

import com.realsil.sdk.bbpro.profile.AppReq;

public class SetEqEntryIndexReq extends AppReq {
    public int eqType;
    public int eqMode;
    public int index;

    @Override
    public short getCommandId() { return (short) 512; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(eqType); b.write(eqType >> 8);
        b.write(eqMode); b.write(eqMode >> 8);
        b.write(index); b.write(index >> 8);
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "SetEqEntryIndexReq{" + " eqType=" + eqType + " eqMode=" + eqMode + " index=" + index + "}";
    }

    public static class Builder {
        private final SetEqEntryIndexReq r = new SetEqEntryIndexReq();

        public Builder(int eqType, int eqMode, int index) { r.eqType = eqType; r.eqMode = eqMode; r.index = index; }


        public SetEqEntryIndexReq build() { return r; }
    }
}
