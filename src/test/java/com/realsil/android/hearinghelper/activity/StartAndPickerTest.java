package com.realsil.android.hearinghelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.realsil.android.hearinghelper.HearingAidApplication;
import com.realsil.android.hearinghelper.HearingRig;
import com.realsil.android.hearinghelper.entity.BtDeviceWrapperInfo;
import com.realsil.sdk.audioconnect.hearingaid.HearingAidModelClient;
import com.realsil.sdk.bbpro.BeeProManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.event.BluetoothManager2;
import app.hearingaid.HearingAidModelAdapter;

/** The module's start-up, the splash with its permissions, and the device picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HearingAidApplication.class)
public class StartAndPickerTest {

    @org.junit.Before
    public void freshProcess() {
        HearingRig.reset();
    }

    @Test
    public void startUpRunsInAHostApplication() {
        android.app.Application host = HearingRig.app();
        HearingAidApplication.start(host);
        assertTrue(HearingAidApplication.getInstance().getApplicationContext() == host.getApplicationContext());
        assertTrue(HearingAidModelAdapter.getInstance().getClient() == HearingAidModelClient.getInstance());
        assertTrue(BeeProManager.getInstance(host).getModels().contains(HearingAidModelClient.getInstance()));
    }

    @Test
    public void splashOpensTheDeviceListOnceEveryPermissionIsGranted() {
        HearingRig.grantAll();
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(DeviceListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void splashStaysWhenAPermissionIsDenied() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("PermissionUtilFragment");
        f.onRequestPermissionsResult(r.requestCode & 0xFFFF, r.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("please open all permission", ShadowToast.getTextOfLatestToast());
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(DeviceListActivity.class.getName()));
        }
    }

    @Test
    public void pickerListsBondedDevicesWithoutAClassAndReturnsTheOneTapped() throws Exception {
        HearingRig.grantAll();
        HearingRig.bondedEarbud();
        SelectBTDeviceActivity a = Robolectric.buildActivity(SelectBTDeviceActivity.class).setup().get();
        HearingRig.await(() -> a.mDeviceAdapter.getItemCount() == 1);
        a.mBtDeviceRv.measure(0, 0);
        a.mBtDeviceRv.layout(0, 0, 1000, 1000);
        android.widget.TextView paired = a.mBtDeviceRv.getChildAt(0).findViewById(com.realsil.android.hearinghelper.R.id.tv_paired_text);
        assertTrue(paired.isShown() && "Paired".equals(paired.getText().toString()));
        a.mBtDeviceRv.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        BtDeviceWrapperInfo info = result.getParcelableExtra("selectBTDevice");
        assertEquals(HearingRig.MAC, info.getDeviceAddress());
        BluetoothManager2.getInstance().destroy();
    }

    @Test
    public void anA2dpDisconnectReachesListenersAsADisconnectNotAsABond() throws Exception {
        HearingRig.grantAll();
        android.bluetooth.BluetoothDevice earbud = HearingRig.bondedEarbud();
        BluetoothManager2.getInstance().initialize();
        final java.util.concurrent.atomic.AtomicReference<String> heard = new java.util.concurrent.atomic.AtomicReference<>();
        BluetoothManager2.getInstance().addListener(new app.event.BluetoothCallback() {
            @Override
            public void onDeviceBonded(android.bluetooth.BluetoothDevice device) {
                heard.set("bonded");
            }

            @Override
            public void onA2dpDisconnected(android.bluetooth.BluetoothDevice device) {
                heard.set("a2dp disconnected");
            }
        });
        HearingRig.app().sendBroadcast(new Intent(android.bluetooth.BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(android.bluetooth.BluetoothProfile.EXTRA_STATE, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, earbud));
        HearingRig.await(() -> heard.get() != null);
        assertEquals("a2dp disconnected", heard.get());
        BluetoothManager2.getInstance().destroy();
    }
}
