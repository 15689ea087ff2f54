// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.vp;

import com.realsil.sdk.bbpro.profile.AppReq;

public class GetVpToneVolumeLevelReq extends AppReq {

    @Override
    public short getCommandId() { return (short) 3184; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "GetVpToneVolumeLevelReq{" + "}";
    }

    public static class Builder {
        private final GetVpToneVolumeLevelReq r = new GetVpToneVolumeLevelReq();

        public Builder() { }


        public GetVpToneVolumeLevelReq build() { return r; }
    }
}
