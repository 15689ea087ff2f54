package com.garlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.view.View;

import com.garlevel.data.DataBattery;
import com.garlevel.data.DataCmd;
import com.garlevel.data.DataConn;
import com.garlevel.data.DataFrame;
import com.garlevel.standin.EarbudG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.time.Duration;
import java.util.UUID;

/** The frame rules of the serial link and the parsing branches the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = AsyncProfileProxyAdapter.class)
public class SerialLinkRulesTest {

    static OutputStream toApp(EarbudRig rig) throws Exception {
        BluetoothSocket s = rig.bud.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        return shadowOf(s).getInputStreamFeeder();
    }

    static int acks(EarbudG bud, int cmd) {
        int n = 0;
        for (EarbudG.Frame f : bud.received) if (f.cmd == cmd) n++;
        return n;
    }

    @Test
    public void deviceFramesAreAcknowledgedOnlyWhenWholeAndCrcCorrect() throws Exception {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        MainActivity a = rig.start();
        rig.connect();
        OutputStream wire = toApp(rig);
        rig.earbud.leftPercent = 30;

        byte[] bad = EarbudG.frame(0x41, 0x0434, rig.earbud.batteryRecords());
        bad[bad.length - 1] ^= 0x55;
        byte[] shortLen = {(byte) 0xff, (byte) 0xb2, 5, 0};
        byte[] good = EarbudG.frame(0x42, 0x0434, rig.earbud.batteryRecords());
        wire.write(bad);
        wire.write(shortLen);
        // a whole frame arriving in two reads is put together again
        wire.write(good, 0, 9);
        wire.flush();
        Thread.sleep(50);
        wire.write(good, 9, good.length - 9);
        wire.flush();

        EarbudRig.waitFor("the ack", () -> acks(rig.earbud, 0x0435) > 0);
        Thread.sleep(50);
        assertEquals(1, acks(rig.earbud, 0x0435));
        EarbudG.Frame ack = null;
        for (EarbudG.Frame f : rig.earbud.received) if (f.cmd == 0x0435) ack = f;
        assertEquals(0x42, ack.seq);
        assertEquals(0, ack.data.length);
        // the socket thread posts the update to the main looper: wait for the screen, as a user would
        EarbudRig.waitFor("the left battery", () -> "30%".equals(EarbudRig.text(rig.shown(R.id.nav_earphone).getView(), R.id.txtLeftBattery)));
        assertEquals(30, a.mLastDataConn.mDataCmd.mDataBattery.PrecentBudLeft);
    }

    @Test
    public void anUnansweredRequestIsSentOnceMoreThenTheLinkIsDropped() throws Exception {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        rig.start();
        rig.earbud.answering = false;
        rig.plugEarbud();
        rig.deviceList().findViewHolderForAdapterPosition(0).itemView.performClick();
        EarbudRig.stopSpinner();
        EarbudRig.waitFor("the first request", () -> rig.earbud.received.size() == 1);
        assertEquals(0xff, rig.earbud.received.get(0).seq);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1479));
        Thread.sleep(50);
        assertEquals(1, rig.earbud.received.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        EarbudRig.waitFor("the retry", () -> rig.earbud.received.size() == 2);
        assertEquals(0x4000, rig.earbud.received.get(1).cmd);
        assertEquals(0x00, rig.earbud.received.get(1).seq);

        DataConn link = rig.activity.mBTDiscover.mDeviceList.getBTDeviceListBond().get(0).mDataConn;
        assertEquals(DataConn.ConnState.Connecting, link.getConnState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1480));
        assertEquals(DataConn.ConnState.Connect, link.getConnState());
        assertEquals(2, rig.earbud.received.size());
    }

    @Test
    public void anUnknownModelIsAskedForNothingAndNeverBecomesReady() throws Exception {
        EarbudRig rig = new EarbudRig(0x1234, true);
        rig.start();
        rig.plugEarbud();
        rig.deviceList().findViewHolderForAdapterPosition(0).itemView.performClick();
        EarbudRig.stopSpinner();
        EarbudRig.waitFor("the handshake", () -> rig.earbud.received.size() == 1);
        for (int i = 0; i < 30; i++) { Thread.sleep(10); EarbudRig.idle(); }
        assertEquals(1, rig.earbud.received.size());
        DataConn link = rig.activity.mBTDiscover.mDeviceList.getBTDeviceListBond().get(0).mDataConn;
        assertEquals(DataConn.ConnState.Connecting, link.getConnState());
        assertNull(rig.shown(R.id.nav_earphone));
    }

    @Test
    public void batteryRecordsNeedTheirTagsAndOutOfRangeLevelsHideTheRow() throws Exception {
        DataBattery battery = new DataBattery(null);
        DataFrame f = new DataFrame();
        f.OpCmd = 0x0434;
        f.Data = new EarbudG(0, "").batteryRecords();
        f.Data[2] = 55;
        f.Data[5] = 0x07; // right-bud tag broken
        assertFalse(battery.parser(f));
        assertEquals(55, battery.PrecentBudLeft);
        f.Data = new byte[19];
        assertFalse(battery.parser(f));

        // a level byte of 200 reads as -56: the row is hidden instead of indexing the icons with it
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        rig.start();
        rig.earbud.leftPercent = 200;
        rig.connect();
        View page = rig.shown(R.id.nav_earphone).getView();
        assertEquals(View.GONE, page.findViewById(R.id.layoutLeftBattery).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutRightBattery).getVisibility());
    }

    @Test
    public void fallingReportsKeepNonAsciiNumberBytesAndNeedThirtyFourBytes() {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        MainActivity a = rig.start();
        DataCmd cmd = new DataCmd(a, null);
        DataFrame f = new DataFrame();
        f.OpCmd = 0x6019;
        f.Data = new byte[34];
        f.Data[0] = 1;
        f.Data[2] = '1';
        f.Data[3] = (byte) 0xe9;
        cmd.rxCmdParser(f);
        assertEquals("1\u00e9", cmd.mDevInfo.FallingPhoneNumber);
        assertEquals(1, cmd.mDevInfo.FallingEnable);

        f.Data = new byte[33];
        f.Data[0] = 0;
        cmd.rxCmdParser(f);
        assertEquals(1, cmd.mDevInfo.FallingEnable);
    }

    @Test
    public void aKnockingChangeFromTheEarbudIsAcknowledgedAndShown() throws Exception {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        rig.start();
        rig.connect();
        View k = MainActivityTest.openPage(rig, R.id.Kncoking_layout, R.id.nav_knocking);
        rig.earbud.send(0x6022, new byte[]{1});
        EarbudRig.waitFor("the knocking switch", () -> acks(rig.earbud, 0x6023) == 1
                && ((android.widget.Switch) k.findViewById(R.id.swh_KnockingSensor)).isChecked());
    }

    @Test
    public void anEarbudReportingAnEmptyNameIsListedUnderItsBluetoothName() throws Exception {
        EarbudRig rig = new EarbudRig(EarbudG.PEAR_PRO, true);
        rig.start();
        rig.earbud.name = "";
        rig.connect();
        rig.activity.Navigate(R.id.nav_connection);
        EarbudRig.idle();
        View item = rig.deviceList().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("OpenEar", EarbudRig.text(item, R.id.txt_deviceItem_name));
    }

    @Test
    public void sensorPagesAreLockedAndSayWhyWhileSpatialAudioRuns() throws Exception {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_C1, true);
        MainActivity a = rig.start();
        rig.earbud.spatialStarted = 1;
        rig.connect();
        View page = MainActivityTest.openPage(rig, R.id.StepCounting_layout, R.id.nav_step_counting);
        assertEquals(a.getString(R.string.note_SpatialAudioStarted), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(page.findViewById(R.id.swh_StepSensor).isEnabled());
        assertFalse(page.findViewById(R.id.btn_clearStep).isEnabled());
    }

    @Test
    public void aDisabledAdapterIsAskedToTurnOnAndItsStateOnRestoresTheList() {
        EarbudRig rig = new EarbudRig(EarbudG.OPEN_EAR_A1T, true);
        shadowOf(rig.adapter).setEnabled(false);
        MainActivity a = rig.start();
        View screen = a.getWindow().getDecorView();
        assertEquals(a.getString(R.string.txt_please_turn_on_bluetooth), EarbudRig.text(screen, R.id.text_connection));
        a.findViewById(R.id.btn_connection).performClick();
        assertEquals(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(a).getNextStartedActivityForResult().intent.getAction());

        shadowOf(rig.adapter).setEnabled(true);
        a.sendBroadcast(new android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, android.bluetooth.BluetoothAdapter.STATE_ON));
        EarbudRig.idle();
        assertEquals(a.getString(R.string.txt_my_earphone), EarbudRig.text(screen, R.id.text_connection));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btn_connection).getVisibility());
        assertEquals(1, shadowOf(rig.adapter.getBluetoothLeScanner()).getScanCallbacks().size());
    }
}
