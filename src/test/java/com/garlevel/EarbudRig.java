package com.garlevel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevel.standin.EarbudG;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Test rig: a Bluetooth host with one bonded earbud G (the stand-in) on Robolectric's shadows. */
class EarbudRig {
    static final String ADDRESS = "00:11:22:33:44:55";
    final Application app = RuntimeEnvironment.getApplication();
    final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    final BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
    BluetoothDevice bud;
    EarbudG earbud;
    MainActivity activity;
    ActivityController<MainActivity> controller;

    EarbudRig(int model, boolean permissions) {
        if (permissions) {
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        bud = device(ADDRESS, "OpenEar", BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(bud));
        earbud = new EarbudG(model, "OpenEar");
    }

    BluetoothDevice device(String address, String name, int bond) {
        BluetoothDevice d = adapter.getRemoteDevice(address);
        shadowOf(d).setName(name);
        shadowOf(d).setBondState(bond);
        shadowOf(d).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES)));
        return d;
    }

    /** Joins the stand-in to the serial socket the app will open (Robolectric hands out one socket). */
    void plugEarbud() throws Exception {
        BluetoothSocket s = bud.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        earbud.attach(shadowOf(s).getOutputStreamSink(), shadowOf(s).getInputStreamFeeder());
    }

    MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /**
     * Robolectric's idle() looks at the next message and takes it in two steps; the app's socket thread
     * posting to the main queue in between (while a view's sync barrier heads it) can make it run a far-off
     * task at once, such as the loading dialog's 60 s time-out. Holding the queue's lock keeps that thread out.
     */
    static void idle() {
        synchronized (Looper.getMainLooper().getQueue()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + " at " + android.os.SystemClock.uptimeMillis());
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
            idle();
        }
    }

    /** The fragment shown for a destination (CustomNavigator tags each by its destination id). */
    Fragment shown(int destId) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(destId));
        return (f != null && f.isAdded() && !f.isHidden()) ? f : null;
    }

    RecyclerView deviceList() {
        View box = activity.findViewById(R.id.box_device_item_list);
        RecyclerView rv = (RecyclerView) ((android.view.ViewGroup) box).getChildAt(0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 400);
        return rv;
    }

    /** Taps the bonded earbud in the list and waits until "My earphone" shows. */
    void connect() throws Exception {
        plugEarbud();
        RecyclerView rv = deviceList();
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        stopSpinner();
        waitFor("My earphone", () -> shown(R.id.nav_earphone) != null);
    }

    /**
     * Robolectric moves its clock on for every frame an animation asks for; the loading spinner
     * turns forever, so idling would run the clock into the link's timers. Its turning is stopped.
     */
    static void stopSpinner() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.findViewById(R.id.iv_ing) != null) d.findViewById(R.id.iv_ing).clearAnimation();
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
