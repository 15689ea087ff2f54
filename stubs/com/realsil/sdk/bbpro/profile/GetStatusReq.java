// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.profile;

import com.realsil.sdk.bbpro.profile.AppReq;

public class GetStatusReq extends AppReq {
    public byte statusIndex;

    @Override
    public short getCommandId() { return (short) 2575; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(statusIndex);
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "GetStatusReq{" + " statusIndex=" + statusIndex + "}";
    }

    @Override
    public short getEventId() { return 0x0019; }

    public static class Builder {
        private final GetStatusReq r = new GetStatusReq();

        public Builder(byte statusIndex) { r.statusIndex = statusIndex; }


        public GetStatusReq build() { return r; }
    }
}
