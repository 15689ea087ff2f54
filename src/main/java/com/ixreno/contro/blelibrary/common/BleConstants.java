package com.ixreno.contro.blelibrary.common;

import java.util.UUID;

/**
 * GATT layout of the device: one UART-style service, RX (written by the app) and TX (notified by
 * the device).
 */
public class BleConstants {
    public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
}
