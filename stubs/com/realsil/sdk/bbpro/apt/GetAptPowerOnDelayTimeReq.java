// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.apt;

import com.realsil.sdk.bbpro.profile.AppReq;

public class GetAptPowerOnDelayTimeReq extends AppReq {

    @Override
    public short getCommandId() { return (short) 3140; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "GetAptPowerOnDelayTimeReq{" + "}";
    }

    public static class Builder {
        private final GetAptPowerOnDelayTimeReq r = new GetAptPowerOnDelayTimeReq();

        public Builder() { }


        public GetAptPowerOnDelayTimeReq build() { return r; }
    }
}
