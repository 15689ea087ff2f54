package app.akexorcist.haiprosebluetotohspp.library;

/**
 * STAND-IN for the modified BluetoothSPP library (not served by any registry): its state codes
 * and the intent extra key the device pickers return their choice under.
 */
public class BluetoothState {
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
}
