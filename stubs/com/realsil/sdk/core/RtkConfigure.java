// Stand-in for the vendor SDK (rtk-core), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.core;

public class RtkConfigure {
    boolean debugEnabled;
    boolean printLog = true;
    int globalLogLevel = 1;
    String logTag;

    public static class Builder {
        private final RtkConfigure c = new RtkConfigure();

        public Builder debugEnabled(boolean b) { c.debugEnabled = b; return this; }
        public Builder printLog(boolean b) { c.printLog = b; return this; }
        public Builder globalLogLevel(int level) { c.globalLogLevel = level; return this; }
        public Builder logTag(String tag) { c.logTag = tag; return this; }
        public RtkConfigure build() { return c; }
    }
}
