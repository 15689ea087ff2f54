package com.ixreno.contro.blelibrary.service;

import static com.ixreno.contro.blelibrary.service.LampHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ixreno.contro.blelibrary.tool.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.ArrayList;

import standin.ble.BleLampDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleLiteServiceTest {
    private final BleLampDevice lamp = new BleLampDevice("Lamp-01", new byte[]{2, 4, 1});
    private Application app;
    private BluetoothDevice device;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = LampHost.start(lamp);
        // the app that uses the library has bound the lamp
        app.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("BIND_DEVICE", true).putString("MAC", LampHost.MAC).commit();
    }

    @Test
    public void foregroundServiceConnectsTheBoundLamp() throws Exception {
        BleLiteService service = Robolectric.buildService(BleLiteService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        BleProfileManager manager = BleProfileManager.getInstance(app);
        until(manager::isReady, 5000);
        assertEquals(device, manager.getConnectDevice());
    }

    @Test
    public void reconnectRuleFiveDirectTriesThenScanAndDirectAfterALinkLoss() throws Exception {
        LampHost.lampOn = false;
        Robolectric.buildService(BleLiteService.class).create();
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        until(() -> !adapter.getLeScanCallbacks().isEmpty(), 200_000);
        assertEquals(5, shadowOf(device).getBluetoothGatts().size());

        LampHost.lampOn = true;
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(adapter.getLeScanCallbacks())) {
            callback.onLeScan(device, -60, lamp.advertisement());
        }
        BleProfileManager manager = BleProfileManager.getInstance(app);
        until(manager::isReady, 5000);
        assertTrue("scan stopped once connected", adapter.getLeScanCallbacks().isEmpty());

        // the lamp drops the link: the service reconnects directly
        shadowOf(shadowOf(device).getBluetoothGatts().get(5)).notifyDisconnection(LampHost.MAC);
        until(() -> !manager.isConnected(), 1000);
        until(manager::isReady, 5000);
        assertEquals(7, shadowOf(device).getBluetoothGatts().size());
    }
}
