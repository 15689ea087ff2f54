package com.realsil.android.hearinghelper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.realsil.sdk.bbpro.BeeProManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Test set-up: the permissions the splash asks for, a bonded earbud, and the stand-in link up. */
public final class HearingRig {
    public static final String MAC = "00:11:22:33:44:55";

    private HearingRig() {
    }

    /**
     * The module keeps its link state in singletons that outlive a test's Application: start each
     * test from a process that has just started (no link, no listeners, no Bluetooth manager).
     */
    public static void reset() {
        BeeProManager.getInstance(app()).disconnect();
        BeeProConnection.getInstance().release();
        BeeProConnection.getInstance().setState(BeeProConnection.STATE_IDLE);
        BeeProConnection.getInstance().setListener(null);
        app.diagnostics.BluetoothEventDispatcher.getInstance().release();
        app.event.BluetoothManager2.instance = null;
        app.devicestate.DeviceState.instance = null;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantAll() {
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static BluetoothDevice bondedEarbud() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("HA Buds");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /** The stand-in device linked, as after a connect; the connection state is active. */
    public static BeeProManager linkUp() {
        BeeProConnection.getInstance().initialize(app());
        app.diagnostics.BluetoothEventDispatcher.getInstance().initListeners();
        BeeProConnection.getInstance().setListener(app.diagnostics.BluetoothEventDispatcher.getInstance());
        BeeProManager m = BeeProManager.getInstance(app());
        m.startConnect(new com.realsil.sdk.bbpro.ConnectionParameters.Builder(bondedEarbud()).build());
        idle();
        BeeProConnection.getInstance().setState(BeeProConnection.STATE_ACTIVE);
        return m;
    }

    /** Runs the main looper and the stand-in's answers until neither has work left (answers come on its own thread). */
    public static void idle() {
        do {
            BeeProManager.getInstance(app()).getStandInDevice().settle();
            shadowOf(Looper.getMainLooper()).idle();
        } while (!shadowOf(Looper.getMainLooper()).isIdle() || BeeProManager.getInstance(app()).getStandInDevice().busy());
    }

    /** Idles the main looper until the condition holds (background task runners post from threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            idle();
        }
    }
}
