// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.profile;

import com.realsil.sdk.bbpro.profile.AppReq;

public class GetCfgSettingsReq extends AppReq {
    public byte type;

    @Override
    public short getCommandId() { return (short) 2576; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(type);
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "GetCfgSettingsReq{" + " type=" + type + "}";
    }

    public static class Builder {
        private final GetCfgSettingsReq r = new GetCfgSettingsReq();

        public Builder(byte type) { r.type = type; }


        public GetCfgSettingsReq build() { return r; }
    }
}
