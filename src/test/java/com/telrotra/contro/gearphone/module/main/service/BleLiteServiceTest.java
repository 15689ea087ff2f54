package com.telrotra.contro.gearphone.module.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.hwangjr.rxbus.RxBus;
import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.EarbudApp;
import com.telrotra.contro.gearphone.EarbudHost;
import com.telrotra.contro.gearphone.db.BtMapDatabase;
import com.telrotra.contro.gearphone.db.BtMapDb;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.main.fragment.find.bean.MapEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = EarbudApp.class)
public class BleLiteServiceTest {

    /** J12: the service runs in the foreground, links to an earbud that connects and caches its state. */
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

    /** J14: a lost-earbud location posted on the "map" tag is stored in the map database. */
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
