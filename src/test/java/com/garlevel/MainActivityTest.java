package com.garlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;

import androidx.drawerlayout.widget.DrawerLayout;

import com.garlevel.standin.EarbudG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.garlevel.data.DataConn;

/** One test per job of module G, each through MainActivity and the earbud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = AsyncProfileProxyAdapter.class)
public class MainActivityTest {

    @Test
    public void hostScreenOpensTheEndDrawerAndShowsTheVersion() {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        MainActivity a = rig.start();
        assertNotNull(rig.shown(R.id.nav_connection));
        View header = a.binding.navView.getHeaderView(0);
        assertEquals("Version: v1.0.6 (20230712)", EarbudRig.text(header, R.id.txtAppVersion));

        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_more));
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // the slide runs on draw frames, which Robolectric does not draw: step it by hand
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(Gravity.END));

        // the back icon on the connection screen closes the module
        a.onNavigationButtonClick(null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void tappingTheBondedEarbudOpensMyEarphoneOverTheSerialLink() throws Exception {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        MainActivity a = rig.start();
        rig.connect();
        assertEquals(EarbudRig.ADDRESS, a.mDataSetting.getLastConnectDeviceAddress());
        assertTrue(a.checkLastDataConnIsConnectedAndReadly());
        View page = rig.shown(R.id.nav_earphone).getView();
        assertEquals("OpenEar", EarbudRig.text(page, R.id.edt_MyEarphoneName));
        assertEquals("1.0.6.2", EarbudRig.text(page, R.id.txtFWVersionValue));
    }

    @Test
    public void missingPermissionsAreRequestedAndADenialOffersTheSettings() {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, false);
        MainActivity a = rig.start();
        assertEquals(a.getString(R.string.txt_please_turn_on_permission), EarbudRig.text(a.getWindow().getDecorView(), R.id.text_connection));

        a.findViewById(R.id.btn_connection).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(req.requestedPermissions).contains(Manifest.permission.BLUETOOTH_SCAN));
        int[] denied = new int[req.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, denied);
        EarbudRig.idle();

        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.txt_note_permission), shadowOf(note).getMessage().toString());
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EarbudRig.idle();
        Intent started;
        do { // past the system's permission prompt
            started = shadowOf(a).getNextStartedActivity();
        } while (started != null && started.getAction().endsWith("REQUEST_PERMISSIONS"));
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    }

    @Test
    public void scannedEarbudAdvertsJoinTheListAndExpire() {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        MainActivity a = rig.start();
        assertEquals(1, rig.deviceList().getAdapter().getItemCount());

        BluetoothDevice fresh = rig.device("66:55:44:33:22:11", "New bud", BluetoothDevice.BOND_NONE);
        scan(rig, fresh, -60, 1);
        assertEquals(2, rig.deviceList().getAdapter().getItemCount());
        assertEquals(a.getString(R.string.txt_hold_pair_button), EarbudRig.text(a.getWindow().getDecorView(), R.id.text_connection));
        View item = rig.deviceList().findViewHolderForAdapterPosition(0).itemView;
        assertEquals(a.getString(R.string.txtNew), EarbudRig.text(item, R.id.txt_deviceItem_ConnState));

        // an unpaired earbud is not connected: the user is asked to pair it first
        item.performClick();
        assertEquals(a.getString(R.string.note_PairingFirst), ShadowToast.getTextOfLatestToast());

        scan(rig, rig.device("66:55:44:33:22:12", "Far bud", BluetoothDevice.BOND_NONE), -71, 1);
        assertEquals(a.getString(R.string.txt_close_to_device_for_first_paired), EarbudRig.text(a.getWindow().getDecorView(), R.id.text_connection));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, rig.deviceList().getAdapter().getItemCount());
    }

    @Test
    public void autoShowConnectsTheLastEarbudWhenItsAudioIsConnected() throws Exception {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1, true);
        rig.app.getSharedPreferences("ui_cfg", 0).edit().putString("last_connected_device_address", EarbudRig.ADDRESS).commit();
        shadowOf(rig.a2dp).addDevice(rig.bud, BluetoothProfile.STATE_CONNECTED);
        rig.plugEarbud();
        MainActivity a = rig.start();
        EarbudRig.waitFor("My earphone", () -> rig.shown(R.id.nav_earphone) != null);

        // unticking the box stores the setting
        rig.activity.Navigate(R.id.nav_connection);
        EarbudRig.idle();
        a.findViewById(R.id.ckb_auto_show_to_my_earphone).performClick();
        assertFalse(a.mDataSetting.getAutoShowToMyEarphoneUIOnItConnected());
    }

    @Test
    public void myEarphoneShowsTheBatteryAndRenamesTheEarbud() throws Exception {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        MainActivity a = rig.start();
        rig.connect();
        View page = rig.shown(R.id.nav_earphone).getView();
        assertEquals("80%", EarbudRig.text(page, R.id.txtLeftBattery));
        assertEquals("40%", EarbudRig.text(page, R.id.txtCaseBattery));
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgRightBatteryCharging).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.imgLeftBatteryCharging).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_visibleKncoking).getVisibility());

        page.findViewById(R.id.img_MyEarphoneNameModify).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = find(dialog.getWindow().getDecorView(), EditText.class);
        edit.setText("Blue Buds");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EarbudRig.waitFor("the device's name", () -> "Blue Buds".equals(rig.earbud.name)
                && "Blue Buds".equals(EarbudRig.text(page, R.id.edt_MyEarphoneName)));
        assertEquals("Blue Buds", a.mLastDataConn.mDataCmd.mDevInfo.DeviceName);
    }

    @Test
    public void featurePagesSendTheirSettingAndRedrawFromTheDevice() throws Exception {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        MainActivity a = rig.start();
        EarbudG bud = rig.earbud;
        bud.fallingNumber = "112";
        rig.connect();

        View pf = openPage(rig, R.id.ProductFeatures_layout, R.id.nav_product_feature);
        assertEquals(View.VISIBLE, pf.findViewById(R.id.lay_visibleGyroSensor).getVisibility());
        back(rig);

        View p = openPage(rig, R.id.StepCounting_layout, R.id.nav_step_counting);
        p.findViewById(R.id.lay_StepSensor).performClick();
        EarbudRig.waitFor("steps on", () -> bud.stepEnable == 1 && ((Switch) p.findViewById(R.id.swh_StepSensor)).isChecked());
        bud.steps = 1234;
        p.findViewById(R.id.lay_StepSensor).performClick();
        EarbudRig.waitFor("steps off", () -> bud.stepEnable == 0 && "1234".equals(EarbudRig.text(p, R.id.text_stepCounter)));
        back(rig);

        View g = openPage(rig, R.id.GestureControl_layout, R.id.nav_gesture_control);
        g.findViewById(R.id.lay_GestureSensorMusicControl).performClick();
        EarbudRig.waitFor("music gesture", () -> bud.gestureBits == 2 && ((Switch) g.findViewById(R.id.swh_GestureSensorMusicControl)).isChecked());
        back(rig);

        View s = openPage(rig, R.id.SedentaryReminder_layout, R.id.nav_sedentary_reminder);
        s.findViewById(R.id.lay_SedentarySensor).performClick();
        EarbudRig.waitFor("sedentary", () -> bud.sedentaryEnable == 1 && ((Switch) s.findViewById(R.id.swh_SedentarySensor)).isChecked());
        back(rig);

        View f = openPage(rig, R.id.FallingReminder_layout, R.id.nav_falling_reminder);
        assertEquals("112", EarbudRig.text(f, R.id.edt_FallingContactPhoneNumber));
        f.findViewById(R.id.lay_FallingSensor).performClick();
        EarbudRig.waitFor("falling", () -> bud.fallingEnable == 1 && ((Switch) f.findViewById(R.id.swh_FallingSensor)).isChecked());
        assertEquals("112", bud.fallingNumber);
        back(rig);

        View k = openPage(rig, R.id.Kncoking_layout, R.id.nav_knocking);
        k.findViewById(R.id.lay_KnockingSensor).performClick();
        EarbudRig.waitFor("knocking", () -> bud.knockingEnable == 1 && ((Switch) k.findViewById(R.id.swh_KnockingSensor)).isChecked());
        back(rig);

        View m = openPage(rig, R.id.GamingMode_layout, R.id.nav_Gaming_mode);
        m.findViewById(R.id.lay_GamingMode).performClick();
        EarbudRig.waitFor("gaming", () -> bud.gamingEnable == 1 && ((Switch) m.findViewById(R.id.swh_GamingMode)).isChecked());
        back(rig);

        // spatial audio: "on" goes to the device, and its answer brings up the note
        View sp = openPage(rig, R.id.SpatialAudio_layout, R.id.nav_spatial_audio);
        sp.findViewById(R.id.SpatialAudio_txt_on).performClick();
        EarbudRig.waitFor("spatial audio", () -> bud.spatialState == 1 && ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(a.getString(R.string.note_SpatialAudioOpen), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void firmwareRowHandsTheEarbudToTheOtaScreen() throws Exception {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        MainActivity a = rig.start();
        rig.connect();
        DataConn link = a.mLastDataConn;
        rig.shown(R.id.nav_earphone).getView().findViewById(R.id.FWVersion_layout).performClick();
        Intent ota = shadowOf(a).getNextStartedActivity();
        assertEquals("com.realsil.sample.audioconnect.ota.OtaOverSppActivity", ota.getComponent().getClassName());
        assertEquals(rig.bud, ota.getParcelableExtra("bluetoothDevice"));
        assertNull(a.mLastDataConn);
        assertEquals(DataConn.ConnState.Connect, link.getConnState());
    }

    @Test
    public void aFallReportedByTheEarbudRaisesTheAlert() throws Exception {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_C1, true);
        MainActivity a = rig.start();
        rig.connect();
        rig.earbud.fallingTrigger = 1;
        rig.earbud.send(0x601C, rig.earbud.fallingRecord());
        EarbudRig.waitFor("the alert", () -> a.getString(R.string.note_fallingReminder).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpScreenOpensFromTheDrawer() {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        MainActivity a = rig.start();
        a.onNavigationItemSelected(a.binding.navView.getMenu().findItem(R.id.nav_help));
        EarbudRig.idle();
        assertNotNull(rig.shown(R.id.nav_help));
        assertNull(rig.shown(R.id.nav_connection));
    }

    @Test
    public void cancellingTheLoadingDialogStopsTheFirstConnectAttempt() throws Exception {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        MainActivity a = rig.start();
        rig.plugEarbud();
        android.bluetooth.BluetoothSocket socket = rig.bud.createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        shadowOf(socket).blockConnect();
        rig.deviceList().findViewHolderForAdapterPosition(0).itemView.performClick();
        EarbudRig.stopSpinner();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        loading.cancel();
        EarbudRig.idle();
        assertFalse(loading.isShowing());
        shadowOf(socket).unblockConnect();
        for (int i = 0; i < 50; i++) { Thread.sleep(10); EarbudRig.idle(); }
        assertNull(rig.shown(R.id.nav_earphone));
        assertNull(a.mLastDataConn);
    }

    static void scan(EarbudRig rig, BluetoothDevice d, int rssi, int pairMode) {
        byte[] adv = new byte[31];
        byte[] head = {0x14, (byte) 0xff, 0x4c, 0x00, 0, 0, (byte) pairMode, 0x12, 0x20};
        System.arraycopy(head, 0, adv, 0, head.length);
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes", ClassParameter.from(byte[].class, adv));
        ScanResult result = new ScanResult(d, record, rssi, 0);
        for (ScanCallback cb : shadowOf(rig.adapter.getBluetoothLeScanner()).getScanCallbacks()) cb.onScanResult(1, result);
        EarbudRig.idle();
    }

    static View openPage(EarbudRig rig, int row, int dest) {
        rig.shown(R.id.nav_earphone).getView().findViewById(row).performClick();
        EarbudRig.idle();
        return rig.shown(dest).getView();
    }

    static void back(EarbudRig rig) {
        rig.activity.onNavigationButtonClick(null);
        EarbudRig.idle();
        assertNotNull(rig.shown(R.id.nav_earphone));
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
