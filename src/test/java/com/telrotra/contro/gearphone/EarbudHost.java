package com.telrotra.contro.gearphone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.hwangjr.rxbus.RxBus;
import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.manager.BtSppManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.akexorcist.haiprosebluetotohspp.library.BluetoothSPP;
import standin.earbud.SppEarbud;

/**
 * Test host: a bonded, A2DP-connected earbud whose SPP link (Robolectric's socket shadow) is served
 * by the earbud stand-in; permissions granted and the overlay allowed.
 */
public final class EarbudHost {
    public static final String MAC = "5C:C3:36:00:21:07";
    public static final String NAME = "Earbud-T";

    public static SppEarbud start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        fresh(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        ShadowSettings.setCanDrawOverlays(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(NAME);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setConnected(true);
        Parcel p = Parcel.obtain();
        p.writeInt(BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET);
        p.setDataPosition(0);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(p));
        p.recycle();
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);

        SppEarbud earbud = new SppEarbud(NAME);
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BluetoothSPP.UUID_SPP);
        ShadowBluetoothSocket link = shadowOf(socket);
        earbud.attach(link.getOutputStreamSink(), link.getInputStreamFeeder());
        return earbud;
    }

    /** The singletons outlive a test in Robolectric's sandbox: give each test a clean set. */
    static void fresh(Application app) throws Exception {
        set(SPUtils.class, null, "sInstance", null);
        set(RxBus.class, null, "sBus", null);
        BtSppManager m = BtSppManager.getInstance();
        for (String list : new String[]{"mConnectListenerList", "mDataReceivedListenerList", "mOtaDataReceivedListenerList", "mOnDataReceivedEQListener"}) {
            set(BtSppManager.class, m, list, new ArrayList<>());
        }
        set(BtSppManager.class, m, "mBtSpp", new BluetoothSPP(app));
        set(BtSppManager.class, m, "mBluetoothProfileA2DP", null);
        m.setOtaStatus(false);
    }

    private static void set(Class<?> c, Object o, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** Opens the SPP link through BtSppManager, as the screens and the service do. */
    public static void connect() throws InterruptedException {
        BtSppManager.getInstance().startServer();
        BtSppManager.getInstance().isA2dpConnected(MAC);
        BtSppManager.getInstance().connect(MAC);
        until(() -> BtSppManager.getInstance().isConnect(), 3000);
        settle();
    }

    /** Runs the main looper (fake time) until condition holds, at most maxMs of fake time. */
    public static void until(BooleanSupplier condition, long maxMs) throws InterruptedException {
        for (long t = 0; t < maxMs && !condition.getAsBoolean(); t += 50) {
            Thread.sleep(20);  // real time for the link and HTTP threads: 2/5 of the fake time
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the link threads hand their data over without moving the clock. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idle();
        }
    }

    private EarbudHost() {
    }
}
