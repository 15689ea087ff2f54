// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.keymapping;

import com.realsil.sdk.bbpro.profile.AppReq;

public class ResetRwsKeyMmiMapReq extends AppReq {
    public byte budType;

    @Override
    public short getCommandId() { return (short) 3169; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(budType);
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "ResetRwsKeyMmiMapReq{" + " budType=" + budType + "}";
    }

    public static final byte BUD_TYPE_ALL = 0;
    public static final byte BUD_TYPE_LCH = 1;
    public static final byte BUD_TYPE_RCH = 2;
    public static final byte BUD_TYPE_STEREO = 3;

    public static class Builder {
        private final ResetRwsKeyMmiMapReq r = new ResetRwsKeyMmiMapReq();

        public Builder(byte budType) { r.budType = budType; }


        public ResetRwsKeyMmiMapReq build() { return r; }
    }
}
