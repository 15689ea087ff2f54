// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.llapt;

import com.realsil.sdk.bbpro.profile.AppReq;

public class SetLlAptScenarioChooseTryReq extends AppReq {
    public byte lchFlag;
    public int lchIndex;
    public byte rchFlag;
    public int rchIndex;

    @Override
    public short getCommandId() { return (short) 3155; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(lchFlag);
        b.write(lchIndex); b.write(lchIndex >> 8);
        b.write(rchFlag);
        b.write(rchIndex); b.write(rchIndex >> 8);
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "SetLlAptScenarioChooseTryReq{" + " lchFlag=" + lchFlag + " lchIndex=" + lchIndex + " rchFlag=" + rchFlag + " rchIndex=" + rchIndex + "}";
    }

    public static class Builder {
        private final SetLlAptScenarioChooseTryReq r = new SetLlAptScenarioChooseTryReq();

        public Builder() { }

        public Builder lch(byte lchFlag, int lchIndex) { r.lchFlag = lchFlag; r.lchIndex = lchIndex; return this; }
        public Builder rch(byte rchFlag, int rchIndex) { r.rchFlag = rchFlag; r.rchIndex = rchIndex; return this; }

        public SetLlAptScenarioChooseTryReq build() { return r; }
    }
}
