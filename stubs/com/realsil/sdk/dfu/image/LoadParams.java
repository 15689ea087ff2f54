// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.dfu.image;

import android.content.Context;

import com.realsil.sdk.dfu.model.OtaDeviceInfo;

public class LoadParams {
    Context context;
    int workMode;
    int primaryIcType;
    String filePath;
    OtaDeviceInfo otaDeviceInfo;
    boolean icCheckEnabled;
    boolean versionCheckEnabled;
    int versionCheckMode;

    public static class Builder {
        private final LoadParams p = new LoadParams();

        public Builder with(Context c) { p.context = c; return this; }
        public Builder setWorkMode(int m) { p.workMode = m; return this; }
        public Builder setPrimaryIcType(int t) { p.primaryIcType = t; return this; }
        public Builder setFilePath(String f) { p.filePath = f; return this; }
        public Builder setOtaDeviceInfo(OtaDeviceInfo i) { p.otaDeviceInfo = i; return this; }
        public Builder setIcCheckEnabled(boolean b) { p.icCheckEnabled = b; return this; }
        public Builder versionCheckEnabled(boolean b, int mode) { p.versionCheckEnabled = b; p.versionCheckMode = mode; return this; }
        public LoadParams build() { return p; }
    }
}
