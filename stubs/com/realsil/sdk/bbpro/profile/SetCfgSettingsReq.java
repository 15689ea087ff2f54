// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.profile;

import com.realsil.sdk.bbpro.profile.AppReq;

public class SetCfgSettingsReq extends AppReq {
    public byte type;
    public byte[] cfgData;

    @Override
    public short getCommandId() { return (short) 2577; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(type);
        if (cfgData != null) b.write(cfgData, 0, cfgData.length);
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "SetCfgSettingsReq{" + " type=" + type + " cfgData=" + java.util.Arrays.toString(cfgData) + "}";
    }

    /** Device id text as its UTF-8 bytes. */
    public static byte[] wrapperDeviceId(String deviceId) {
        return deviceId == null ? new byte[0] : deviceId.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Both single ids as [left length, left bytes, right length, right bytes]. */
    public static byte[] combineSingleDeviceId(String lch, String rch) {
        byte[] l = wrapperDeviceId(lch), r = wrapperDeviceId(rch);
        byte[] out = new byte[l.length + r.length + 2];
        out[0] = (byte) l.length;
        System.arraycopy(l, 0, out, 1, l.length);
        out[l.length + 1] = (byte) r.length;
        System.arraycopy(r, 0, out, l.length + 2, r.length);
        return out;
    }

    public static class Builder {
        private final SetCfgSettingsReq r = new SetCfgSettingsReq();

        public Builder(byte type) { r.type = type; }

        public Builder cfgData(byte[] cfgData) { r.cfgData = cfgData; return this; }

        public SetCfgSettingsReq build() { return r; }
    }
}
