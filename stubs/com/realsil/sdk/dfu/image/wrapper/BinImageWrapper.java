// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.dfu.image.wrapper;

import java.util.Locale;

/** Names and formats the version of one image of a file. */
public class BinImageWrapper {
    int otaVersion, icType, bitNumber = 32, binId, imageVersion, format;

    public int getImageVersion() { return imageVersion; }

    /** major.minor.patch.build, one byte each. */
    public String getFormatedVersion() { return SocImageWrapper.format(imageVersion); }

    public String getFlashLayoutName() { return String.format(Locale.US, "Image 0x%04X", binId); }

    @Override
    public String toString() { return "BinImageWrapper{binId=" + binId + ", version=" + getFormatedVersion() + "}"; }

    public static class Builder {
        private final BinImageWrapper w = new BinImageWrapper();

        public Builder setOtaVersion(int v) { w.otaVersion = v; return this; }
        public Builder icType(int t) { w.icType = t; return this; }
        public Builder bitNumber(int n) { w.bitNumber = n; return this; }
        public Builder binId(int id) { w.binId = id; return this; }
        public Builder imageVersion(int version, int format) { w.imageVersion = version; w.format = format; return this; }
        public BinImageWrapper build() { return w; }
    }
}
