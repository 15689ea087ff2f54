// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.dfu.model;


public class DfuConfig {
    public boolean automaticActiveEnabled = true;
    public boolean batteryCheckEnabled;
    public int fileIndicator = -1;
    public int otaWorkMode;
    public String filePath;
    public String localName;
    public String address;
    public int protocolType;
    public boolean icCheckEnabled;
    public boolean versionCheckEnabled;
    public int versionCheckMode;
    public int channelType;
    public int maxPacketSize;

    public boolean isAutomaticActiveEnabled() { return automaticActiveEnabled; }
    public boolean getAutomaticActiveEnabled() { return automaticActiveEnabled; }
    public void setAutomaticActiveEnabled(boolean v) { automaticActiveEnabled = v; }
    public boolean isBatteryCheckEnabled() { return batteryCheckEnabled; }
    public boolean getBatteryCheckEnabled() { return batteryCheckEnabled; }
    public void setBatteryCheckEnabled(boolean v) { batteryCheckEnabled = v; }
    public int getFileIndicator() { return fileIndicator; }
    public void setFileIndicator(int v) { fileIndicator = v; }
    public int getOtaWorkMode() { return otaWorkMode; }
    public void setOtaWorkMode(int v) { otaWorkMode = v; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String v) { filePath = v; }
    public String getLocalName() { return localName; }
    public void setLocalName(String v) { localName = v; }
    public String getAddress() { return address; }
    public void setAddress(String v) { address = v; }
    public int getProtocolType() { return protocolType; }
    public void setProtocolType(int v) { protocolType = v; }
    public boolean isIcCheckEnabled() { return icCheckEnabled; }
    public boolean getIcCheckEnabled() { return icCheckEnabled; }
    public void setIcCheckEnabled(boolean v) { icCheckEnabled = v; }
    public boolean isVersionCheckEnabled() { return versionCheckEnabled; }
    public boolean getVersionCheckEnabled() { return versionCheckEnabled; }
    public void setVersionCheckEnabled(boolean v) { versionCheckEnabled = v; }
    public int getVersionCheckMode() { return versionCheckMode; }
    public void setVersionCheckMode(int v) { versionCheckMode = v; }
    public int getChannelType() { return channelType; }
    public void setChannelType(int v) { channelType = v; }
    public int getMaxPacketSize() { return maxPacketSize; }
    public void setMaxPacketSize(int v) { maxPacketSize = v; }
}
