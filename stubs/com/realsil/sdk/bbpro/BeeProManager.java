// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.realsil.sdk.bbpro.core.BeeError;
import com.realsil.sdk.bbpro.core.transportlayer.AckPacket;
import com.realsil.sdk.bbpro.core.transportlayer.Command;
import com.realsil.sdk.bbpro.core.transportlayer.TransportLayerPacket;
import com.realsil.sdk.bbpro.equalizer.EqModelClient;
import com.realsil.sdk.bbpro.internal.ModelClient;
import com.realsil.sdk.bbpro.internal.ModelClientCallback;
import com.realsil.sdk.bbpro.internal.StandInDevice;
import com.realsil.sdk.bbpro.model.DeviceInfo;
import com.realsil.sdk.bbpro.profile.AppReq;
import com.realsil.sdk.bbpro.vendor.VendorModelCallback;
import com.realsil.sdk.bbpro.vendor.VendorModelClient;
import com.realsil.sdk.core.logger.ZLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The link to one earbud pair and the hub of the model clients. There is no earbud here: the link
 * ends in a StandInDevice that keeps the state the requests set and answers through the same
 * callbacks. Connection changes are posted to the main looper; answers to requests are delivered
 * before the request call returns.
 */
public class BeeProManager {
    public static final int STATE_IDLE = 257;
    public static final int STATE_DISCONNECTED = 260;
    public static final int STATE_CONNECTING = 263;
    public static final int STATE_DATA_PREPARED = 264;
    public static final int CONN_STATE_CONNECTED = 512;

    private static BeeProManager instance;
    private final Context mContext;
    private BeeProParams params = new BeeProParams();
    private final List<BumblebeeCallback> managerCallbacks = new CopyOnWriteArrayList<>();
    private final List<ModelClient<?>> models = new CopyOnWriteArrayList<>();
    private final VendorModelClient vendorClient;
    private final StandInDevice device;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothDevice curDevice;
    private int connState = 0;
    private int state = STATE_IDLE;

    private BeeProManager(Context context) {
        mContext = context != null ? context.getApplicationContext() : null;
        vendorClient = new VendorModelClient(mContext);
        device = new StandInDevice(this);
    }

    public static synchronized BeeProManager getInstance(Context context) {
        if (instance == null) instance = new BeeProManager(context);
        return instance;
    }

    public void initialize(BeeProParams params) {
        if (params != null) this.params = params;
    }

    public void registerModel(ModelClient<?> model) {
        if (model != null && !models.contains(model)) models.add(model);
    }

    public StandInDevice getStandInDevice() { return device; }

    /** 0 when the link is being set up, otherwise an error code. */
    public int startConnect(ConnectionParameters parameters) {
        if (parameters == null || parameters.device == null) return BeeError.INVALID_PARAMETERS;
        if (isConnected()) {
            if (parameters.device.equals(curDevice)) return 0;
            disconnect();
        }
        final BluetoothDevice target = parameters.device;
        curDevice = target;
        state = STATE_CONNECTING;
        mainHandler.post(() -> {
            if (curDevice != target) return;
            device.connect(target);
            connState = CONN_STATE_CONNECTED;
            for (BumblebeeCallback c : managerCallbacks) c.onConnectionStateChanged(target, 0, CONN_STATE_CONNECTED);
            setState(STATE_DATA_PREPARED);
        });
        return 0;
    }

    public void disconnect() {
        BluetoothDevice d = curDevice;
        boolean was = isConnected();
        connState = 0;
        if (d != null && was) {
            for (BumblebeeCallback c : managerCallbacks) c.onConnectionStateChanged(d, CONN_STATE_CONNECTED, 0);
        }
        if (was || state == STATE_CONNECTING) setState(STATE_DISCONNECTED);
    }

    private void setState(int newState) {
        state = newState;
        ZLogger.v("BeeProManager state " + newState);
        for (BumblebeeCallback c : managerCallbacks) c.onStateChanged(newState);
        for (ModelClient<?> m : allModels()) {
            for (ModelClientCallback c : m.getCallbacks()) c.onStateChanged(newState);
        }
    }

    private List<ModelClient<?>> allModels() {
        List<ModelClient<?>> list = new CopyOnWriteArrayList<>(models);
        list.add(0, vendorClient);
        list.add(1, EqModelClient.getInstance());
        return list;
    }

    public boolean isConnected() { return connState == CONN_STATE_CONNECTED; }
    public int getConnState() { return connState; }
    public int getState() { return state; }
    public BluetoothDevice getCurDevice() { return curDevice; }
    public DeviceInfo getDeviceInfo() { return vendorClient.getDeviceInfo(); }
    public VendorModelClient getVendorClient() { return vendorClient; }
    public EqModelClient getEqModelClient() { return EqModelClient.getInstance(); }
    public BeeProParams getParams() { return params; }

    public void addManagerCallback(BumblebeeCallback callback) {
        if (callback != null && !managerCallbacks.contains(callback)) managerCallbacks.add(callback);
    }

    public void removeManagerCallback(BumblebeeCallback callback) { managerCallbacks.remove(callback); }

    public void registerVendorModelCallback(VendorModelCallback callback) { vendorClient.registerCallback(callback); }

    public void unregisterVendorModelCallback(VendorModelCallback callback) { vendorClient.unregisterCallback(callback); }

    private BeeError notConnected() {
        return new BeeError(BeeError.NOT_CONNECTED, "device not connected");
    }

    public BeeError sendAppReq(AppReq req) {
        if (req == null) return new BeeError(BeeError.INVALID_PARAMETERS, "no request");
        if (!isConnected()) return notConnected();
        return device.handle(req);
    }

    public BeeError sendVendorCommand(Command command) {
        if (command == null) return new BeeError(BeeError.INVALID_PARAMETERS, "no command");
        if (!isConnected()) return notConnected();
        return device.handleCommand(command);
    }

    /** A request the model clients make by method rather than by AppReq. */
    public BeeError call(int request, Object... args) {
        if (!isConnected()) return notConnected();
        return device.call(request, args);
    }

    /** The device asks the phone to scan for it over LE. */
    public BeeError triggerBleAdvertising() {
        if (!isConnected()) return notConnected();
        return new BeeError(0);
    }

    /** Acks and events of the device reach every registered model client. */
    public void dispatchAck(short commandId, byte status) {
        for (BumblebeeCallback c : managerCallbacks) c.onAckReceived(commandId, status);
        AckPacket p = new AckPacket(commandId, status);
        for (ModelClient<?> m : allModels()) m.processAckPacket(p);
    }

    public void dispatchEvent(short eventId, byte[] params) {
        TransportLayerPacket p = new TransportLayerPacket(eventId, params);
        for (BumblebeeCallback c : managerCallbacks) c.onEventReported(eventId, p.getPayload());
        for (ModelClient<?> m : allModels()) m.processEventPacket(p);
    }

    public void dispatchDeviceInfo(int indicator) {
        vendorClient.notifyDeviceInfoChanged(indicator);
        for (BumblebeeCallback c : managerCallbacks) c.onDeviceInfoChanged(getDeviceInfo(), indicator);
    }

    public void dispatchVendorOperation(int operation, byte status) {
        vendorClient.notifyOperationComplete(operation, status);
    }

    public List<ModelClient<?>> getModels() { return models; }
}
