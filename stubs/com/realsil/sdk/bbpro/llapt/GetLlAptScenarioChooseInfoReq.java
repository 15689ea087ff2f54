// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.llapt;

import com.realsil.sdk.bbpro.profile.AppReq;

public class GetLlAptScenarioChooseInfoReq extends AppReq {

    @Override
    public short getCommandId() { return (short) 3154; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "GetLlAptScenarioChooseInfoReq{" + "}";
    }

    public static class Builder {
        private final GetLlAptScenarioChooseInfoReq r = new GetLlAptScenarioChooseInfoReq();

        public Builder() { }


        public GetLlAptScenarioChooseInfoReq build() { return r; }
    }
}
