// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.dfu.model;

/** Reads an OtaDeviceInfo. The stand-in device reports versions per image, not the old fixed fields. */
public class DeviceInfoWrapper {
    private final OtaDeviceInfo info;

    public DeviceInfoWrapper(OtaDeviceInfo info) { this.info = info; }

    public boolean isOldImageVersionPolicySupported() { return false; }
    public boolean isAppDataSupportedOld() { return false; }
    public String formatPatchImageVersionOld() { return String.valueOf(info.getVersion(0)); }
    public String formatAppImageVersionOld() { return String.valueOf(info.getVersion(1)); }
    public String formatPatchExtImageVersionOld() { return String.valueOf(info.getVersion(2)); }
}
