// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.dfu.model;

import java.util.ArrayList;
import java.util.List;

/** What a device reported over the DFU link: its image versions and banks. */
public class OtaDeviceInfo {
    public int appData0, appData1, appData2, appData3;
    public int appFreeBank = 2;
    public int patchFreeBank = 2;
    private int inactiveBank;
    private int protocolType = 0x10;
    private final List<ImageVersionInfo> imageVersionInfos = new ArrayList<>();

    public int getInactiveBank() { return inactiveBank; }
    public int getProtocolType() { return protocolType; }
    public List<ImageVersionInfo> getImageVersionInfos() { return imageVersionInfos; }

    /** The images the device holds (version not -1). */
    public List<ImageVersionInfo> getExistImageVersionInfos() {
        List<ImageVersionInfo> list = new ArrayList<>();
        for (ImageVersionInfo i : imageVersionInfos) if (i.version != -1) list.add(i);
        return list;
    }

    public int getVersion(int imageId) {
        for (ImageVersionInfo i : imageVersionInfos) if (i.imageId == imageId) return i.version;
        return -1;
    }

    public void setVersion(int imageId, int version) {
        for (ImageVersionInfo i : imageVersionInfos) {
            if (i.imageId == imageId) {
                i.version = version;
                return;
            }
        }
        imageVersionInfos.add(new ImageVersionInfo(imageId, version, 32));
    }
}
