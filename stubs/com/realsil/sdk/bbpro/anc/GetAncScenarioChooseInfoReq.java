// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.anc;

import com.realsil.sdk.bbpro.profile.AppReq;

public class GetAncScenarioChooseInfoReq extends AppReq {

    @Override
    public short getCommandId() { return (short) 3120; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "GetAncScenarioChooseInfoReq{" + "}";
    }

    public static class Builder {
        private final GetAncScenarioChooseInfoReq r = new GetAncScenarioChooseInfoReq();

        public Builder() { }


        public GetAncScenarioChooseInfoReq build() { return r; }
    }
}
