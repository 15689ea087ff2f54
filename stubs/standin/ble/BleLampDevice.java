package standin.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixreno.contro.blelibrary.bean.BLE_L1Bean;
import com.ixreno.contro.blelibrary.bean.BLE_L2Bean;
import com.ixreno.contro.blelibrary.common.BleConstants;
import com.ixreno.contro.blelibrary.tool.Utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * STAND-IN (no real device here): the BLE lamp that com.ixreno.contro.blelibrary talks to.
 * It advertises its name and service, offers the RX (write) / TX (notify) GATT layout, keeps the
 * light state that the app's 17-byte frames and 7-byte CCT command set, and answers an L1/L2
 * firmware query (cmd 0x12) with a TX notification carrying its firmware version.
 * Under Robolectric the host reaches it through the Bluetooth shadows: it hands the app's
 * BluetoothGattCallback to attach() and uses the returned callback for the connection.
 */
public class BleLampDevice {
    public static final byte CMD_FIRMWARE = 0x12;
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String name;
    private final byte[] firmware;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic rx;
    private final BluetoothGattCharacteristic tx;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<byte[]> received = new ArrayList<>();

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    // light state
    private int lastCommand = -1;
    private int vid, pid, cctType, brightness, colorTemperature, hue, x, y, mode, speed, effect, power, dynamic;
    private final int[] rgbw = new int[4];

    public BleLampDevice(String name, byte[] firmware) {
        this.name = name;
        this.firmware = firmware.clone();
        service = new BluetoothGattService(BleConstants.RX_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        rx = new BluetoothGattCharacteristic(BleConstants.RX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        rx.setValue(new byte[0]);
        tx = new BluetoothGattCharacteristic(BleConstants.TX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
    }

    public BluetoothGattService getService() {
        return service;
    }

    public BluetoothGattCharacteristic getTxCharacteristic() {
        return tx;
    }

    /** Advertising data: flags, the service UUID (128 bit) and the complete local name. */
    public byte[] advertisement() {
        byte[] uuid = new byte[16];
        long msb = BleConstants.RX_SERVICE_UUID.getMostSignificantBits();
        long lsb = BleConstants.RX_SERVICE_UUID.getLeastSignificantBits();
        for (int i = 0; i < 8; i++) {
            uuid[i] = (byte) (lsb >> (8 * i));
            uuid[8 + i] = (byte) (msb >> (8 * i));
        }
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] adv = Utils.arraycat(new byte[]{2, 0x01, 0x06, 17, 0x07}, uuid);
        return Utils.arraycat(Utils.arraycat(adv, new byte[]{(byte) (n.length + 1), 0x09}), n);
    }

    public ScanResult scanResult(BluetoothDevice device, int rssi) {
        return new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi,
                SystemClock.elapsedRealtimeNanos());
    }

    /**
     * Takes the app's side of a new connection; the returned callback is the one the GATT link
     * reports to: it passes every event on and lets the lamp see the app's writes to RX.
     */
    public BluetoothGattCallback attach(BluetoothGatt gatt, BluetoothGattCallback app) {
        this.gatt = gatt;
        this.app = app;
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                app.onCharacteristicRead(g, c, value, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue();
                app.onCharacteristicWrite(g, c, status);
                if (c.getUuid().equals(BleConstants.RX_CHAR_UUID) && value != null) {
                    handler.post(() -> onWrite(value));
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                app.onCharacteristicChanged(g, c);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
                app.onCharacteristicChanged(g, c, value);
            }

            @Override
            public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorRead(g, d, status);
            }

            @Override
            public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
                app.onDescriptorRead(g, d, status, value);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt g, int status) {
                app.onReliableWriteCompleted(g, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
                app.onReadRemoteRssi(g, rssi, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
                app.onPhyUpdate(g, txPhy, rxPhy, status);
            }

            @Override
            public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
                app.onPhyRead(g, txPhy, rxPhy, status);
            }

            @Override
            public void onServiceChanged(BluetoothGatt g) {
                app.onServiceChanged(g);
            }
        };
    }

    /** Sends value to the app as TX notifications of at most 20 bytes each. */
    public void notifyApp(byte[] value) {
        for (int i = 0; i < value.length; i += 20) {
            byte[] part = Arrays.copyOfRange(value, i, Math.min(value.length, i + 20));
            tx.setValue(part);
            app.onCharacteristicChanged(gatt, tx, part);
        }
    }

    private void onWrite(byte[] data) {
        received.add(data);
        if (data.length == 17 && isPreamble(data)) {
            setLight(data);
        } else if (data.length == 7 && data[0] == 1) {
            cctType = data[1] & 0xff;
            vid = u16(data, 2);
            pid = data[4] & 0xff;
        } else if (data.length >= BLE_L1Bean.HEADER_LENGTH + 2 && BLE_L1Bean.isValid(data)) {
            int seqId = u16(data, 6);
            byte cmd = data[BLE_L1Bean.HEADER_LENGTH];
            byte version = data[BLE_L1Bean.HEADER_LENGTH + 1];
            if (cmd == CMD_FIRMWARE) {
                byte[] l2 = new BLE_L2Bean().L2Pack(version, cmd, firmware);
                notifyApp(Utils.arraycat(new BLE_L1Bean().MessagePack(seqId, l2), l2));
            }
        }
    }

    private static boolean isPreamble(byte[] d) {
        for (int i = 0; i < 7; i++) {
            if ((d[i] & 0xff) != 0xFF) return false;
        }
        return true;
    }

    private void setLight(byte[] d) {
        vid = u16(d, 7);
        if ((d[16] & 0xff) == 0xD1) {            // switch + white/colour channels
            lastCommand = 0xD1;
            power = d[9] & 0xff;
            rgbw[3] = d[10] & 0xff;
            rgbw[0] = d[11] & 0xff;
            rgbw[1] = d[12] & 0xff;
            rgbw[2] = d[13] & 0xff;
            dynamic = d[14] & 0xff;
            return;
        }
        lastCommand = d[14] & 0xff;
        switch (lastCommand) {
            case 0x10: pid = d[9] & 0xff; colorTemperature = u16(d, 10); brightness = d[12] & 0xff; break;
            case 0x31: pid = d[9] & 0xff; hue = u16(d, 10); brightness = d[12] & 0xff; break;
            case 0x51: pid = d[9] & 0xff; x = d[10] & 0xff; y = d[11] & 0xff; break;
            case 0x91: for (int i = 0; i < 4; i++) rgbw[i] = d[9 + i] & 0xff; brightness = d[13] & 0xff; break;
            case 0xB1: mode = d[9] & 0xff; brightness = d[10] & 0xff; break;
            case 0xD1: pid = d[9] & 0xff; speed = u16(d, 10); break;
            case 0xF1: effect = d[9] & 0xff; speed = d[10] & 0xff; brightness = d[11] & 0xff; break;
            default: break;
        }
    }

    private static int u16(byte[] d, int at) {
        return ((d[at] & 0xff) << 8) | (d[at + 1] & 0xff);
    }

    public List<byte[]> getReceived() { return received; }
    public int getLastCommand() { return lastCommand; }
    public int getVid() { return vid; }
    public int getBrightness() { return brightness; }
    public int getColorTemperature() { return colorTemperature; }
    public int[] getRgbw() { return rgbw.clone(); }
    public int getPower() { return power; }
}
