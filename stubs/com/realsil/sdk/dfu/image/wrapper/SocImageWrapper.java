// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.dfu.image.wrapper;

import com.realsil.sdk.dfu.model.OtaDeviceInfo;

import java.util.Locale;

/** Names and formats the version of one image the device holds. */
public class SocImageWrapper {
    OtaDeviceInfo deviceInfo;
    int imageId, imageVersion, bitNumber = 32;

    public int getImageVersion() { return imageVersion; }
    public String getFormatedVersion() { return format(imageVersion); }
    public String getFlashLayoutName() { return String.format(Locale.US, "Image 0x%04X", imageId); }

    static String format(int v) {
        if (v == -1) return "--";
        return String.format(Locale.US, "%d.%d.%d.%d", (v >>> 24) & 0xFF, (v >> 16) & 0xFF, (v >> 8) & 0xFF, v & 0xFF);
    }

    @Override
    public String toString() { return "SocImageWrapper{imageId=" + imageId + ", version=" + getFormatedVersion() + "}"; }

    public static class Builder {
        private final SocImageWrapper w = new SocImageWrapper();

        public Builder setDeviceInfo(OtaDeviceInfo i) { w.deviceInfo = i; return this; }
        public Builder setImageId(int id) { w.imageId = id; return this; }
        public Builder setImageVersion(int v) { w.imageVersion = v; return this; }
        public Builder setBitNumber(int n) { w.bitNumber = n; return this; }
        public SocImageWrapper build() { return w; }
    }
}
