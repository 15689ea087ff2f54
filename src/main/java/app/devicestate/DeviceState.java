/*
 * Holds shared device data: a Bluetooth device, a state byte, a mode byte and a command list,
 * reached through a lazily created object from getInstance. getInstance uses double-checked
 * locking on the class with a volatile field, so concurrent first callers receive the same object.
 * Only setState and setMode are synchronized; the device and command list setters and all getters
 * are not.
 */
package app.devicestate;

import android.bluetooth.BluetoothDevice;

import com.realsil.android.hearinghelper.entity.CmdTextInfo;

import java.util.List;
import java.util.Objects;

public class DeviceState {
    public static final String AUTHOR = "dev.sample";
    /**
     * The volatile field makes the fully constructed object visible to threads that read it
     * outside the lock in getInstance.
     */
    public static volatile DeviceState instance;
    public static final int INVALID_ID = -1;

    public BluetoothDevice device;

    /**
     * Both bytes start at these values, state 0 and mode 3, until their setters run.
     */
    public byte state = 0;
    public byte mode = 3;
    /**
     * Stays null until setCmdList is called; getCmdList returns the stored list itself.
     */
    public List<CmdTextInfo> cmdList;

    public static DeviceState getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (DeviceState.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // creating another object.
                if (Objects.isNull(instance)) {
                    instance = new DeviceState();
                }
            }
        }
        return instance;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte getState() {
        return state;
    }

    public byte getMode() {
        return mode;
    }

    public List<CmdTextInfo> getCmdList() {
        return cmdList;
    }

    public synchronized void setMode(byte mode) {
        this.mode = mode;
    }

    public void setCmdList(List<CmdTextInfo> cmdList) {
        this.cmdList = cmdList;
    }

    public synchronized void setState(byte state) {
        this.state = state;
    }
}
