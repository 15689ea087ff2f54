// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.apt;

import com.realsil.sdk.bbpro.profile.AppReq;

public class GetAptNrOnOffReq extends AppReq {

    @Override
    public short getCommandId() { return (short) 3138; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "GetAptNrOnOffReq{" + "}";
    }

    public static class Builder {
        private final GetAptNrOnOffReq r = new GetAptNrOnOffReq();

        public Builder() { }


        public GetAptNrOnOffReq build() { return r; }
    }
}
