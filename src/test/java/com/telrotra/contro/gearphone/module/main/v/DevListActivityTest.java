package com.telrotra.contro.gearphone.module.main.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrotra.contro.gearphone.EarbudHost;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.module.main.bean.BtDevBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.akexorcist.haiprosebluetotohspp.library.BluetoothState;

@RunWith(RobolectricTestRunner.class)
public class DevListActivityTest {

    /** The list shows the paired earbud, scans on request, and hands back the one tapped. */
    @Test
    public void listScansAndReturnsTheTappedDevice() throws Exception {
        EarbudHost.start();
        DevListActivity list = Robolectric.buildActivity(DevListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_dev_list);
        EarbudHost.settle();
        assertEquals(EarbudHost.NAME, ((TextView) rv.getChildAt(0).findViewById(R.id.tv_dev_name)).getText().toString());

        Button scan = list.findViewById(R.id.bt_scan);
        scan.performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertFalse(scan.isEnabled());
        list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        EarbudHost.settle();
        assertTrue(scan.isEnabled());

        rv.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        BtDevBean bean = shadowOf(list).getResultIntent().getParcelableExtra(BluetoothState.EXTRA_DEVICE_ADDRESS);
        assertEquals(EarbudHost.MAC, bean.getBtMac());
        assertTrue(list.isFinishing());
    }
}
