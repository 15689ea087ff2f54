// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro;

import java.util.UUID;

public class BeeProParams {
    public boolean autoConnectOnStart;
    public boolean syncDataWhenConnected = true;
    public boolean connectA2dp;
    public boolean listenHfp;
    public UUID uuid;
    public int transport;
    public boolean functionModuleEnabled = true;

    public static class Builder {
        private final BeeProParams p = new BeeProParams();

        public Builder autoConnectOnStart(boolean b) { p.autoConnectOnStart = b; return this; }
        public Builder syncDataWhenConnected(boolean b) { p.syncDataWhenConnected = b; return this; }
        public Builder connectA2dp(boolean b) { p.connectA2dp = b; return this; }
        public Builder listenHfp(boolean b) { p.listenHfp = b; return this; }
        public Builder uuid(UUID u) { p.uuid = u; return this; }
        public Builder transport(int t) { p.transport = t; return this; }
        public Builder functionModuleEnabled(boolean b) { p.functionModuleEnabled = b; return this; }
        public BeeProParams build() { return p; }
    }
}
