// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.apt;

import com.realsil.sdk.bbpro.profile.AppReq;

public class SetAptPowerOnDelayTimeReq extends AppReq {
    public int time;

    @Override
    public short getCommandId() { return (short) 3141; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(time); b.write(time >> 8);
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "SetAptPowerOnDelayTimeReq{" + " time=" + time + "}";
    }

    public static class Builder {
        private final SetAptPowerOnDelayTimeReq r = new SetAptPowerOnDelayTimeReq();

        public Builder(int time) { r.time = time; }


        public SetAptPowerOnDelayTimeReq build() { return r; }
    }
}
