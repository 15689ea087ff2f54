package com.telrotra.contro.gearphone.module.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.EarbudHost;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.db.BtMapDatabase;
import com.telrotra.contro.gearphone.db.BtMapDb;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.event.ScanEvent;
import com.telrotra.contro.gearphone.module.main.fragment.find.bean.MapEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleLiteServiceTest {

    /** The service runs in the foreground, links to an earbud that connects and caches its state. */
    @Test
    public void foregroundServiceAutoConnectsTheEarbudThatComesOnline() throws Exception {
        EarbudHost.start();
        BleLiteService service = Robolectric.buildService(BleLiteService.class).create().startCommand(0, 1).get();
        assertEquals(2323, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());

        BluetoothDevice earbud = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(EarbudHost.MAC);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, earbud));
        EarbudHost.until(() -> BtSppManager.getInstance().isConnect(), 10000);
        EarbudHost.until(() -> "150,70,80".equals(SPUtils.getInstance().getString("key_TC")), 3000);
        assertEquals(6, (int) (Integer) SPUtils.getInstance().get("key_CS_Gain", 0));
    }

    /** An earbud advert near the phone is posted to the panel and brings up the battery card. */
    @Test
    public void nearbyEarbudAdvertShowsTheBatteryCard() throws Exception {
        EarbudHost.start();
        Robolectric.buildService(BleLiteService.class).create().startCommand(0, 1);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice earbud = adapter.getRemoteDevice(EarbudHost.MAC);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, earbud));
        List<Object> posted = new ArrayList<>();
        Object panel = new Object() {
            @Subscribe(tags = {@Tag("scan_ble")})
            public void scan(Object event) {
                posted.add(event);
            }
        };
        RxBus.get().register(panel);
        EarbudHost.settle();

        // flags; maker data: company 0x003F, event 0x31 (case open), right 80, case 150 (charging), left 60;
        // a second maker item carrying the name
        byte[] record = {2, 1, 1, 0x0D, (byte) 0xFF, 0x3F, 0, 0x31, 80, (byte) 150, 60, 0, 0, 0, 0, 0, 0,
                0x0B, (byte) 0xFF, 0x3F, 0, 'E', 'a', 'r', 'b', 'u', 'd', '-', 'T'};
        ScanResult advert = new ScanResult(earbud, ScanRecord.parseFromBytes(record), -50, 0);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
        }
        EarbudHost.settle();
        assertEquals(EarbudHost.MAC, ((ScanEvent) posted.get(0)).address);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        View card = windows.get(windows.size() - 1);
        assertEquals("Ⓛ60%", ((TextView) card.findViewById(R.id.tv_betty_left)).getText().toString());
        assertEquals("Ⓒ22%", ((TextView) card.findViewById(R.id.tv_betty_box)).getText().toString());
        assertEquals(EarbudHost.NAME, ((TextView) card.findViewById(R.id.tv_tit)).getText().toString());
    }

    /** A lost-earbud location posted on the "map" tag is stored in the map database. */
    @Test
    public void lostEarbudLocationIsStored() throws Exception {
        EarbudHost.start();
        Field db = BtMapDatabase.class.getDeclaredField("databaseInstance");
        db.setAccessible(true);
        db.set(null, null);
        Robolectric.buildService(BleLiteService.class).create();
        RxBus.get().post("map", new MapEvent(22.54, 114.06, "Shenzhen", 1700000000000L));
        BtMapDatabase maps = BtMapDatabase.getInstance(RuntimeEnvironment.getApplication());
        EarbudHost.until(() -> !maps.getMapDao().getBtMapListNoMac().isEmpty(), 3000);
        List<BtMapDb> rows = maps.getMapDao().getBtMapListNoMac();
        assertEquals("Shenzhen", rows.get(0).getMapAddress());
        assertEquals(22.54, rows.get(0).getLat(), 1e-9);
    }
}
