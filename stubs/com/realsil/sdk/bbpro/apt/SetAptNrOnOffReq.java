// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.apt;

import com.realsil.sdk.bbpro.profile.AppReq;

public class SetAptNrOnOffReq extends AppReq {
    public byte state;

    @Override
    public short getCommandId() { return (short) 3139; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(state);
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "SetAptNrOnOffReq{" + " state=" + state + "}";
    }

    public static class Builder {
        private final SetAptNrOnOffReq r = new SetAptNrOnOffReq();

        public Builder(byte state) { r.state = state; }


        public SetAptNrOnOffReq build() { return r; }
    }
}
