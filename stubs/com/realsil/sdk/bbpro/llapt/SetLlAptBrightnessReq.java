// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.llapt;

import com.realsil.sdk.bbpro.profile.AppReq;

public class SetLlAptBrightnessReq extends AppReq {
    public byte type;
    public int lchLevel;
    public int rchLevel;
    public boolean rwsSync;

    @Override
    public short getCommandId() { return (short) 3153; }

    @Override
    public byte[] getParameters() {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(type);
        b.write(lchLevel); b.write(lchLevel >> 8);
        b.write(rchLevel); b.write(rchLevel >> 8);
        b.write(rwsSync ? 1 : 0);
        return b.toByteArray();
    }

    @Override
    public String toString() {
        return "SetLlAptBrightnessReq{" + " type=" + type + " lchLevel=" + lchLevel + " rchLevel=" + rchLevel + " rwsSync=" + rwsSync + "}";
    }

    public static class Builder {
        private final SetLlAptBrightnessReq r = new SetLlAptBrightnessReq();

        public Builder(byte type) { r.type = type; }

        public Builder level(int lchLevel, int rchLevel) { r.lchLevel = lchLevel; r.rchLevel = rchLevel; return this; }
        public Builder rwsSyncEnabled(boolean rwsSync) { r.rwsSync = rwsSync; return this; }

        public SetLlAptBrightnessReq build() { return r; }
    }
}
