package com.ixreno.contro.blelibrary.service;

import static com.ixreno.contro.blelibrary.service.LampHost.settle;
import static com.ixreno.contro.blelibrary.service.LampHost.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.bluetooth.BluetoothProfile;

import com.ixreno.contro.blelibrary.bean.BLE_L1Bean;
import com.ixreno.contro.blelibrary.bean.BLE_L2Bean;
import com.ixreno.contro.blelibrary.callback.BleManagerListener;
import com.ixreno.contro.blelibrary.callback.BleScanCallback;
import com.ixreno.contro.blelibrary.tool.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ble.BleLampDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleProfileManagerTest {
    private static final byte[] FIRMWARE = "2.4.1-build-0457".getBytes(StandardCharsets.US_ASCII);

    private final BleLampDevice lamp = new BleLampDevice("Lamp-01", FIRMWARE);
    private final Recorder events = new Recorder();
    private Application app;
    private BluetoothDevice device;
    private BleProfileManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = LampHost.start(lamp);
        manager = BleProfileManager.getInstance(app);
        manager.registerListener(events);
    }

    private void connect() throws InterruptedException {
        manager.connectDevice(device);
        until(() -> events.ready, 5000);
    }

    @Test
    public void connectReachesTheReadyLamp() throws Exception {
        connect();
        assertEquals(BluetoothProfile.STATE_CONNECTED, manager.getConnectState());
        assertEquals(device, manager.getConnectDevice());
        assertTrue(events.log.contains("connecting") && events.log.contains("connected"));
    }

    @Test
    public void sendCctSetsTheLampsLight() throws Exception {
        connect();
        manager.getSendCommand().sendCCT(app, (short) 0x1234, 7, (short) 5600, 80);
        until(() -> lamp.getLastCommand() == 0x10, 2000);
        assertEquals(5600, lamp.getColorTemperature());
        assertEquals(80, lamp.getBrightness());
        assertEquals(0x1234, lamp.getVid());
    }

    @Test
    public void firmwareReplyArrivesJoinedFromTwoNotifications() throws Exception {
        connect();
        manager.getSendCommand().getFirmwareData(app);
        until(() -> !events.data.isEmpty(), 2000);
        byte[] reply = events.data.get(0);
        // L1 header (8) + L2 {cmd 0x12, version 1, body}; 26 bytes came as 20 + 6
        assertEquals(8 + 2 + FIRMWARE.length, reply.length);
        assertEquals(0x12, reply[8]);
        assertArrayEquals(FIRMWARE, Arrays.copyOfRange(reply, 10, reply.length));
        byte[] query = lamp.getReceived().get(lamp.getReceived().size() - 1);
        assertArrayEquals("reply carries the query's sequence id", Arrays.copyOfRange(query, 6, 8), Arrays.copyOfRange(reply, 6, 8));
    }

    @Test
    public void scanReportsTheAdvertisingLamp() throws Exception {
        List<BluetoothDevice> found = new ArrayList<>();
        manager.startScanDevice(new Scan(found, new ArrayList<>()));
        advertise();
        until(() -> !found.isEmpty(), 2000);
        assertEquals(device, found.get(0));
        manager.stopScanDevice();
        assertTrue(shadowOf(scanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void secondScanStartKeepsTheRunningScanForTheNewCallback() throws Exception {
        List<BluetoothDevice> first = new ArrayList<>();
        List<BluetoothDevice> second = new ArrayList<>();
        List<String> notes = new ArrayList<>();
        manager.startScanDevice(new Scan(first, notes));
        manager.startScanDevice(new Scan(second, notes));
        assertEquals(Arrays.asList("already"), notes);
        assertEquals(1, shadowOf(scanner()).getActiveScans().size());
        advertise();
        until(() -> !second.isEmpty(), 2000);
        assertTrue(first.isEmpty());
        manager.stopScanDevice();
    }

    @Test
    public void aFailedScanCanBeStartedAgain() throws Exception {
        List<BluetoothDevice> found = new ArrayList<>();
        List<String> notes = new ArrayList<>();
        manager.startScanDevice(new Scan(new ArrayList<>(), notes));
        for (ScanCallback callback : shadowOf(scanner()).getScanCallbacks()) {
            callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        }
        settle();
        manager.startScanDevice(new Scan(found, notes));
        advertise();
        until(() -> !found.isEmpty(), 2000);
        assertEquals(Arrays.asList("nosupport"), notes);
        manager.stopScanDevice();
    }

    @Test
    public void strayAndCorruptNotificationsAreDropped() throws Exception {
        connect();
        byte[] l2 = new BLE_L2Bean().L2Pack((byte) 1, (byte) 0x20, new byte[]{5, 6, 7});
        byte[] frame = Utils.arraycat(new BLE_L1Bean().MessagePack(9, l2), l2);
        byte[] corrupt = frame.clone();
        corrupt[11] ^= 0x01;
        lamp.notifyApp(new byte[]{0x55, 0x01, 0x02});
        lamp.notifyApp(corrupt);
        lamp.notifyApp(frame);
        settle();
        assertEquals(1, events.data.size());
        assertArrayEquals(frame, events.data.get(0));
    }

    @Test
    public void refusedWriteIsResentEvery8sAndDroppedAfterThreeResends() throws Exception {
        connect();
        List<BluetoothGatt> links = shadowOf(device).getBluetoothGatts();
        ShadowBluetoothGatt link = shadowOf(links.get(links.size() - 1));
        BleSend send = manager.getSendCommand();

        link.setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_UNKNOWN);  // lamp refuses writes
        send.sendC(app, (short) 1, 2, 40);
        settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(33));  // resends at 8, 16, 24 s, dropped at 32 s
        link.setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
        send.sendCCT(app, (short) 1, 7, (short) 3000, 60);
        until(() -> lamp.getReceived().size() == 1, 2000);
        assertEquals("the dropped packet never reaches the lamp", 0x10, lamp.getLastCommand());

        link.setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_UNKNOWN);
        send.sendRGBW(app, (short) 1, 10, 20, 30, 40, 50);
        settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(1, lamp.getReceived().size());
        link.setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
        until(() -> lamp.getReceived().size() == 2, 2000);  // the resend at 8 s gets through
        assertArrayEquals(new int[]{10, 20, 30, 40}, lamp.getRgbw());
    }

    private BluetoothLeScanner scanner() {
        return BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
    }

    /** The lamp's advertisement reaches every running scan. */
    private void advertise() {
        for (ScanCallback callback : shadowOf(scanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, lamp.scanResult(device, -48));
        }
    }

    static class Scan implements BleScanCallback {
        final List<BluetoothDevice> found;
        final List<String> notes;

        Scan(List<BluetoothDevice> found, List<String> notes) {
            this.found = found;
            this.notes = notes;
        }

        @Override public void onScanDevice(BluetoothDevice d) { found.add(d); }
        @Override public void onScanNoSupport() { notes.add("nosupport"); }
        @Override public void onAlreadyScan() { notes.add("already"); }
    }

    static class Recorder implements BleManagerListener {
        final List<String> log = new ArrayList<>();
        final List<byte[]> data = new ArrayList<>();
        boolean ready;

        @Override public void onDeviceReady(BluetoothDevice d) { ready = true; log.add("ready"); }
        @Override public void onConnecting(BluetoothDevice d) { log.add("connecting"); }
        @Override public void onConnectSuccess(BluetoothDevice d) { log.add("connected"); }
        @Override public void onConnectFail(BluetoothDevice d) { log.add("fail"); }
        @Override public void onDisConnecting(BluetoothDevice d) { log.add("disconnecting"); }
        @Override public void onDisConnect(BluetoothDevice d) { ready = false; log.add("disconnected"); }
        @Override public void onScanDevice(BluetoothDevice d) { log.add("scan"); }
        @Override public void onServicesDiscovered(BluetoothDevice d) { log.add("services"); }
        @Override public void onDeviceNoSupport(BluetoothDevice d) { log.add("nosupport"); }
        @Override public void onDataWrite(byte[] d) { data.add(d); }
    }
}
