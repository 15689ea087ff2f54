// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.profile;

import com.realsil.sdk.bbpro.profile.AppReq;

public class MmiReq extends AppReq {
    public byte mmi;

    @Override
    public short getCommandId() { return (short) 4; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(mmi);
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "MmiReq{" + " mmi=" + mmi + "}";
    }

    public static class Builder {
        private final MmiReq r = new MmiReq();

        public Builder(byte mmi) { r.mmi = mmi; }


        public MmiReq build() { return r; }
    }
}
