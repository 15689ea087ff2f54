// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.dfu.model;


public class ImageVersionInfo {
    public int imageId;
    public int version;
    public int bitNumber;

    public int getImageId() { return imageId; }
    public void setImageId(int v) { imageId = v; }
    public int getVersion() { return version; }
    public void setVersion(int v) { version = v; }
    public int getBitNumber() { return bitNumber; }
    public void setBitNumber(int v) { bitNumber = v; }
    public ImageVersionInfo(int imageId, int version, int bitNumber) {
        this.imageId = imageId; this.version = version; this.bitNumber = bitNumber;
    }

    @Override
    public String toString() { return String.format("ImageVersionInfo{imageId=%d, version=0x%08X}", imageId, version); }

}
