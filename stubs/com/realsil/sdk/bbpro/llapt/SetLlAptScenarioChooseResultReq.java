// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.llapt;

import com.realsil.sdk.bbpro.profile.AppReq;

public class SetLlAptScenarioChooseResultReq extends AppReq {
    public int lchIndicator;
    public int rchIndicator;

    @Override
    public short getCommandId() { return (short) 3156; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(lchIndicator); b.write(lchIndicator >> 8);
        b.write(rchIndicator); b.write(rchIndicator >> 8);
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "SetLlAptScenarioChooseResultReq{" + " lchIndicator=" + lchIndicator + " rchIndicator=" + rchIndicator + "}";
    }

    public static class Builder {
        private final SetLlAptScenarioChooseResultReq r = new SetLlAptScenarioChooseResultReq();

        public Builder() { }

        public Builder indicator(int lchIndicator, int rchIndicator) { r.lchIndicator = lchIndicator; r.rchIndicator = rchIndicator; return this; }

        public SetLlAptScenarioChooseResultReq build() { return r; }
    }
}
