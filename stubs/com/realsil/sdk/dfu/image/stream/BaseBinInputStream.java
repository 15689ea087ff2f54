// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.dfu.image.stream;

import java.io.ByteArrayInputStream;

/** The bytes of one sub image with the header values they came with. */
public class BaseBinInputStream extends ByteArrayInputStream {
    public int otaVersion;
    private final int binId;

    public BaseBinInputStream(byte[] data, int binId, int otaVersion) {
        super(data);
        this.binId = binId;
        this.otaVersion = otaVersion;
    }

    public int getBinId() { return binId; }
}
