/*
 * Adds a handler that receives a DeviceStatusInfo object from the SDK.
 */
package app.callback;

import com.realsil.sdk.bbpro.model.DeviceStatusInfo;

public abstract class DeviceStatusCallback extends BaseCallback {
    public abstract void onDeviceStatus(DeviceStatusInfo deviceStatus);
}
