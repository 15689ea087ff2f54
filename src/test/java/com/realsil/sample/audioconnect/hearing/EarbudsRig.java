package com.realsil.sample.audioconnect.hearing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.View;

import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.ConnectionParameters;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.support.RtkSupport;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Test set-up for the hearing screens: the support library started and the stand-in earbuds linked. */
public final class EarbudsRig {
    public static final String MAC = "00:11:22:33:44:20";

    private EarbudsRig() {
    }

    public static BeeProManager connect() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RtkSupport.initialize(app, new RtkConfigure.Builder().build());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        BeeProManager manager = BeeProManager.getInstance(app);
        manager.startConnect(new ConnectionParameters.Builder(device).build());
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    /** Runs the main looper (and lets the earbuds answer) until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            BeeProManager.getInstance(RuntimeEnvironment.getApplication()).getStandInDevice().settle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** A tap by the user (the screens ignore changes that no press made). */
    public static void press(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Room refuses the main thread: the query runs on a worker. */
    public static boolean off(Callable<Boolean> query) {
        try {
            return Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
