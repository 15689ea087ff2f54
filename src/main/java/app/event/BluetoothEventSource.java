package app.event;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

/**
 * Link events as BeeProConnection reports them. onIdle and onDeviceConnected are the two raw link
 * states; they default to the events the screens act on: a device that connects is found, and a
 * link that goes idle is lost.
 */
public interface BluetoothEventSource {
    void onScanStart();

    void onDeviceFound(BluetoothDevice device);

    void onDeviceLost(BluetoothDevice device);

    void onDataSent(byte[] data);

    void onDataReceived(byte[] data);

    void onConnected();

    void onDisconnected();

    void onError();

    void onIntentReceived(Intent intent);

    default void onDeviceConnected(BluetoothDevice device) {
        onDeviceFound(device);
    }

    default void onIdle() {
        onDisconnected();
    }
}
