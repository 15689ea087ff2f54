// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.vendor;

import android.content.Context;

import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.core.BeeError;
import com.realsil.sdk.bbpro.core.transportlayer.AckPacket;
import com.realsil.sdk.bbpro.core.transportlayer.TransportLayerPacket;
import com.realsil.sdk.bbpro.equalizer.EqModelClient;
import com.realsil.sdk.bbpro.internal.ModelClient;
import com.realsil.sdk.bbpro.internal.StandInDevice;
import com.realsil.sdk.bbpro.model.DeviceInfo;

/** The vendor profile client: each call is one request the stand-in device answers. */
public class VendorModelClient extends ModelClient<VendorModelCallback> {
    private final DeviceInfo deviceInfo = new DeviceInfo();

    public VendorModelClient(Context context) {
        super(context);
    }

    public DeviceInfo getDeviceInfo() { return deviceInfo; }

    @Override
    public VendorModelClient getVendorClient() { return this; }

    public EqModelClient getEqModelClient() { return EqModelClient.getInstance(); }

    private BeeError call(int request, Object... args) {
        return BeeProManager.getInstance(mContext).call(request, args);
    }

    public BeeError getEarDetectionStatus() { return call(StandInDevice.GET_EAR_DETECTION); }
    public BeeError toggleEarDetectionStatus() { return call(StandInDevice.TOGGLE_EAR_DETECTION); }
    public BeeError getGamingModeState() { return call(StandInDevice.GET_GAMING_MODE); }
    public BeeError getKeyMmiMap() { return call(StandInDevice.GET_KEY_MMI_MAP); }
    public BeeError getRwsKeyMmiMap() { return call(StandInDevice.GET_RWS_KEY_MMI_MAP); }
    public BeeError getSupportedCallStatus() { return call(StandInDevice.GET_SUPPORTED_CALL_STATUS); }
    public BeeError getSupportedClickType() { return call(StandInDevice.GET_SUPPORTED_CLICK_TYPE); }
    public BeeError getSupportedMmiList() { return call(StandInDevice.GET_SUPPORTED_MMI); }

    /** keyMap: [bud, scenario (call status), click type, mmi]. */
    public BeeError setKeyMmiMap(boolean rws, byte[] keyMap) {
        if (keyMap == null || keyMap.length < 4) return new BeeError(BeeError.INVALID_PARAMETERS, "key map needs 4 bytes");
        return call(StandInDevice.SET_KEY_MMI_MAP, rws, keyMap);
    }

    public BeeError getListeningModeCycle() { return call(StandInDevice.GET_LISTENING_MODE_CYCLE); }
    public BeeError setListeningModeCycle(byte cycle) { return call(StandInDevice.SET_LISTENING_MODE_CYCLE, cycle); }
    public BeeError queryListeningModeInfo() { return call(StandInDevice.QUERY_LISTENING_MODE_INFO); }
    public BeeError setListeningMode(byte mode) { return call(StandInDevice.SET_LISTENING_MODE, mode); }
    public BeeError aptVolumeUp() { return call(StandInDevice.APT_VOLUME_UP); }
    public BeeError aptVolumeDown() { return call(StandInDevice.APT_VOLUME_DOWN); }
    public BeeError enableAncScenario(int index) { return call(StandInDevice.ENABLE_ANC_SCENARIO, index); }
    public BeeError enableAptScenario(int index) { return call(StandInDevice.ENABLE_APT_SCENARIO, index); }

    public void notifyDeviceInfoChanged(int indicator) {
        for (VendorModelCallback c : mCallbacks) c.onDeviceInfoChanged(indicator, deviceInfo);
    }

    @Override
    public int getVendorCmd() { return 0; }

    @Override
    public int getVendorEvent() { return 0; }

    @Override
    public boolean processEventPacket(TransportLayerPacket packet) { return false; }

    @Override
    public boolean processAckPacket(AckPacket packet) { return false; }
}
