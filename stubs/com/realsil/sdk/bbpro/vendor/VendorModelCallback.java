// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.vendor;

import com.realsil.sdk.bbpro.internal.ModelClientCallback;
import com.realsil.sdk.bbpro.model.DeviceInfo;
import com.realsil.sdk.bbpro.model.KeyMmiSettings;

import java.util.List;

public abstract class VendorModelCallback extends ModelClientCallback {
    public void onDeviceInfoChanged(int indicator, DeviceInfo deviceInfo) {}
    public void onKeyMapSettingsReported(List<KeyMmiSettings> settings) {}
    public void onRwsKeyMapSettingsReported(List<KeyMmiSettings> settings) {}
}
