/*
 * Wraps the shared BeeProManager behind one lazily created singleton and turns its callback events
 * into calls on a BluetoothEventSource listener. initialize must run before connect, because
 * connect uses the manager without checking it. The listener method called depends on the state
 * field, which callers set through setState, as well as on the event code. release unregisters the
 * callback and drops the manager, so a later initialize fetches it and registers the callback
 * again.
 */
package com.realsil.android.hearinghelper;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.event.BluetoothEventSource;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.BumblebeeCallback;
import com.realsil.sdk.bbpro.ConnectionParameters;
import com.realsil.sdk.bbpro.core.transportlayer.TransportConnParams;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BeeProConnection {

    /**
     * Marks int parameters meant to take the STATE_ values; it is kept only in source and declares
     * no allowed values, so the compiler does not restrict them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectionState {

    }

    public static final int STATE_INVALID = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * volatile makes the double-checked locking in getInstance work, so no thread sees a partly
     * built instance.
     */
    public volatile static BeeProConnection instance;
    /**
     * volatile so a value written through setState on one thread is seen by the callback, whatever
     * thread it runs on.
     */
    public volatile int state;

    public BeeProManager manager;

    public BluetoothEventSource listener;

    public static BeeProConnection getInstance() {
        if (instance == null) {
            synchronized (BeeProConnection.class) {
                if (instance == null) {
                    instance = new BeeProConnection();
                }
            }
        }
        return instance;
    }

    public BeeProConnection() {
        state = STATE_IDLE;
    }

    public int getState() {
        return state;
    }

    public BluetoothEventSource getListener() {
        return listener;
    }

    /**
     * Returns false before initialize or after release. Synchronizing with release keeps the
     * manager from being cleared during the lookup.
     */
    public synchronized boolean isHearingAidSupported(){
        if (manager != null){
            return manager.getDeviceInfo().getDspCapability().isHASupported();
        }
        return false;
    }

    public void setState(@ConnectionState int state) {
        this.state = state;
    }

    public synchronized void initialize(Context context) {
        if (manager == null) {
            // The application context is used so the manager holds no activity.
            manager = BeeProManager.getInstance(context.getApplicationContext());
            // The null check makes repeat calls do nothing, so the callback is registered only
            // once per manager.
            manager.addManagerCallback(callback);
        }
    }

    public void setListener(BluetoothEventSource listener) {
        this.listener = listener;
    }

    public synchronized int connect(BluetoothDevice device) {
        // Uses the same vendor SPP UUID and transport 1 that HearingAidApplication sets in
        // BeeProParams. Returns whatever startConnect reports.
        ConnectionParameters connectionParameters = new ConnectionParameters.Builder(device)
                .uuid(TransportConnParams.VENDOR_SPP_UUID)
                .transport(1)
                .build();
        return manager.startConnect(connectionParameters);
    }

    public synchronized void release() {
        if (manager != null) {
            // The final callback field is the same object that initialize added, so this removal
            // matches it.
            manager.removeManagerCallback(callback);
            manager = null;
        }
    }

    public final BumblebeeCallback callback = new BumblebeeCallback() {

        @Override
        public void onStateChanged(int newState) {
            // Only these two state codes are forwarded; others are dropped, as is every event
            // while no listener is set. Data prepared opens the device screens; a link that goes
            // down while active is lost (reconnect), while reconnecting it failed to come back,
            // and before it was ever up the connect failed.
            if (newState == 264) {
                if ((listener) != null) {
                    listener.onScanStart();
                }
            } else if (newState == 260) {
                if ((listener) != null) {
                    // The listener call depends on this object's state when the event arrives:
                    // ACTIVE calls onIdle, INVALID calls onConnected, and IDLE or any other value
                    // calls onError.
                    if (state == STATE_ACTIVE) {
                        listener.onIdle();
                    } else if (state == STATE_INVALID) {
                        listener.onConnected();
                    } else {
                        listener.onError();
                    }
                }
            }
        }

        @Override
        public void onConnectionStateChanged(BluetoothDevice device, int oldProfile, int newProfile) {
            // Only this profile value reports a connected device; other changes are ignored. A
            // device back after a loss is a reconnect.
            if (newProfile == 512) {
                if ((listener) != null) {
                    // The device is passed through: onDeviceLost when state is INVALID, otherwise
                    // onDeviceConnected.
                    if (state == STATE_INVALID) {
                        listener.onDeviceLost(device);
                    } else {
                        listener.onDeviceConnected(device);
                    }
                }
            }
        }

        @Override
        public void onEventReported(int rspCode, byte[] mValue) {
            // The device's event payloads are the data received over the link.
            if ((listener) != null) {
                // rspCode is not forwarded; only the payload array goes to the listener.
                listener.onDataReceived(mValue);
            }
        }

        // Service availability changes are not forwarded.
        @Override
        public void onServiceConnectionStateChanged(boolean available) {
        }

        // Command acknowledgements are not forwarded.
        @Override
        public void onAckReceived(int cmdId, byte status) {
        }
    };
}
