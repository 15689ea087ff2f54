package com.realsil.android.hearinghelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.realsil.android.hearinghelper.BeeProConnection;
import com.realsil.android.hearinghelper.HearingAidApplication;
import com.realsil.android.hearinghelper.HearingRig;
import com.realsil.android.hearinghelper.SettingsPrefs;
import com.realsil.android.hearinghelper.R;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.ConnectionParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.devicestate.DeviceState;

/** The device list connects to the saved earbud, opens the overview, and handles a lost link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HearingAidApplication.class)
public class DeviceListActivityTest {

    @org.junit.Before
    public void freshProcess() {
        HearingRig.reset();
    }

    @Test
    public void reconnectsToTheLastDeviceAndOpensTheOverview() {
        HearingRig.grantAll();
        HearingRig.bondedEarbud();
        SettingsPrefs.setLastDeviceMac(HearingRig.MAC);
        ActivityController<DeviceListActivity> c = Robolectric.buildActivity(DeviceListActivity.class).setup();
        DeviceListActivity a = c.get();
        HearingRig.idle();
        assertEquals("HA Buds(" + HearingRig.MAC + ")", a.descriptionText.getText().toString());
        assertEquals(View.VISIBLE, a.deviceListLayout.getVisibility());
        assertEquals(BeeProConnection.STATE_ACTIVE, BeeProConnection.getInstance().getState());
        assertEquals(HearingRig.MAC, DeviceState.getInstance().getDevice().getAddress());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EarbudOverviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HA Buds", next.getStringExtra("extra_connected_device_name"));

        // The link drops: the reconnect dialog shows; the device comes back: it closes.
        BeeProManager m = BeeProManager.getInstance(a);
        m.disconnect();
        HearingRig.idle();
        assertEquals(BeeProConnection.STATE_INVALID, BeeProConnection.getInstance().getState());
        assertTrue(a.reconnectDialog.isShowing());
        m.startConnect(new ConnectionParameters.Builder(DeviceState.getInstance().getDevice()).build());
        HearingRig.idle();
        assertEquals(BeeProConnection.STATE_ACTIVE, BeeProConnection.getInstance().getState());
        assertEquals(null, a.reconnectDialog);
        m.disconnect();
        c.pause().stop().destroy();
    }

    @Test
    public void aConnectThatNeverComesUpShowsTheReconnectButton() {
        HearingRig.grantAll();
        ActivityController<DeviceListActivity> c = Robolectric.buildActivity(DeviceListActivity.class).setup();
        DeviceListActivity a = c.get();
        a.connectDevice(HearingRig.bondedEarbud());
        BeeProManager.getInstance(a).disconnect();
        HearingRig.idle();
        assertEquals(View.VISIBLE, a.reconnectButton.getVisibility());
        assertEquals(a.getString(R.string.activity_device_list_connect_failed), a.titleText.getText().toString());

        a.reconnectButton.performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertNotNull(picker);
        assertEquals(SelectBTDeviceActivity.class.getName(), picker.getComponent().getClassName());
        c.pause().stop().destroy();
    }
}
