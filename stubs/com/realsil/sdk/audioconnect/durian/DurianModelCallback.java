// Stand-in for the vendor SDK (rtk-audioconnect-durian), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.durian;

import com.realsil.sdk.bbpro.internal.ModelClientCallback;

public abstract class DurianModelCallback extends ModelClientCallback {
    public void onDeviceInfoChanged(int indicator, DurianDeviceInfo deviceInfo) {}
}
