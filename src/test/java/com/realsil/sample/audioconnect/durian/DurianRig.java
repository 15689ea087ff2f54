package com.realsil.sample.audioconnect.durian;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.realsil.sample.audioconnect.durian.database.DurianDeviceEntity;
import com.realsil.sample.audioconnect.durian.database.DurianRoomDatabase;
import com.realsil.sdk.audioconnect.durian.DurianModelClient;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.ConnectionParameters;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.support.RtkSupport;
import com.syvovan.earphone.platform.LiteApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Test set-up of the Durian screens: the SDK start-up the app makes, and the stand-in earbuds linked over A2DP and SPP. */
public final class DurianRig {
    public static final String MAC = "00:11:22:33:44:14";

    private DurianRig() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The earbuds connected; returns the device the screens work on. */
    public static BluetoothDevice linkUp() {
        Application app = app();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        RtkSupport.initialize(app, new RtkConfigure.Builder().build());
        BeeProManager manager = BeeProManager.getInstance(app);
        if (!(app instanceof LiteApp)) {
            // the start-up LiteApp makes for the Durian screens
            DurianModelClient.initialize(app);
            manager.registerModel(DurianModelClient.getInstance());
        }
        manager.startConnect(new ConnectionParameters.Builder(device).build());
        idle();
        return device;
    }

    /** Runs the stand-in's answers and the main looper until neither has work left. */
    public static void idle() {
        do {
            BeeProManager.getInstance(app()).getStandInDevice().settle();
            shadowOf(Looper.getMainLooper()).idle();
        } while (!shadowOf(Looper.getMainLooper()).isIdle() || BeeProManager.getInstance(app()).getStandInDevice().busy());
    }

    /** Idles until the condition holds (the sync and the screens' database reads run on their own threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    /** The cached row of the earbuds (Room refuses the main thread). */
    public static DurianDeviceEntity stored() {
        try {
            return Executors.newSingleThreadExecutor().submit(() ->
                    DurianRoomDatabase.Companion.getDatabase(app()).durianDeviceDao().getDurianDevice(MAC)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen the activity started last, with the intent it was started with. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(next != null && expected.getName().equals(next.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }
}
