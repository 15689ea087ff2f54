// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.apt;

import com.realsil.sdk.bbpro.profile.AppReq;

public class GetAptVolumeInfoReq extends AppReq {
    public int version;

    @Override
    public short getCommandId() { return (short) 3136; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(version); b.write(version >> 8);
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "GetAptVolumeInfoReq{" + " version=" + version + "}";
    }

    public static class Builder {
        private final GetAptVolumeInfoReq r = new GetAptVolumeInfoReq();

        public Builder(int version) { r.version = version; }


        public GetAptVolumeInfoReq build() { return r; }
    }
}
