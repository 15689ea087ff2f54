// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.apt;

import com.realsil.sdk.bbpro.profile.AppReq;

public class SetAptVolumeReq extends AppReq {
    public int version;
    public byte type;
    public int lchLevel;
    public int rchLevel;

    @Override
    public short getCommandId() { return (short) 3137; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(version); b.write(version >> 8);
        b.write(type);
        b.write(lchLevel); b.write(lchLevel >> 8);
        b.write(rchLevel); b.write(rchLevel >> 8);
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "SetAptVolumeReq{" + " version=" + version + " type=" + type + " lchLevel=" + lchLevel + " rchLevel=" + rchLevel + "}";
    }

    public static final byte TYPE_MAIN = 0;
    public static final byte TYPE_SUB = 1;

    public static class Builder {
        private final SetAptVolumeReq r = new SetAptVolumeReq();

        public Builder(int version, byte type) { r.version = version; r.type = type; }

        public Builder volumeLevel(int level) { r.lchLevel = level; r.rchLevel = level; return this; }
        public Builder volumeLevel(int lchLevel, int rchLevel) { r.lchLevel = lchLevel; r.rchLevel = rchLevel; return this; }

        public SetAptVolumeReq build() { return r; }
    }
}
