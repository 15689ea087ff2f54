package com.ixreno.contro.blelibrary.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ble.BleLampDevice;

/**
 * Test host: puts the lamp stand-in behind Robolectric's Bluetooth shadows and runs the main
 * looper in fake time.
 */
final class LampHost {
    static final String MAC = "C4:7F:51:00:12:34";
    /** While false the lamp is off: connection attempts get no answer. */
    static boolean lampOn = true;

    static BluetoothDevice start(BleLampDevice lamp) throws Exception {
        for (Class<?> c : new Class<?>[]{BleProfileManager.class, AutoConnect.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        lampOn = true;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("Lamp-01");
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            if (!lampOn) {
                return;
            }
            ShadowBluetoothGatt link = shadowOf(gatt);
            link.setGattCallback(lamp.attach(gatt, link.getGattCallback()));
            link.addDiscoverableService(lamp.getService());
            link.allowCharacteristicNotification(lamp.getTxCharacteristic());
            new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(MAC));
        });
        return device;
    }

    /** Runs the main looper (fake time, steps of maxMs/100) until condition holds, at most maxMs. */
    static void until(BooleanSupplier condition, long maxMs) throws InterruptedException {
        long step = Math.max(50, maxMs / 100);
        for (long t = 0; t < maxMs && !condition.getAsBoolean(); t += step) {
            Thread.sleep(2);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(step));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the send/receive threads hand their messages over, without moving the clock. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idle();
        }
    }

    private LampHost() {
    }
}
