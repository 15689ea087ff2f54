// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public class ConnectionParameters {
    public final BluetoothDevice device;
    public UUID uuid;
    public int transport;

    private ConnectionParameters(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() { return device; }

    public static class Builder {
        private final ConnectionParameters p;

        public Builder(BluetoothDevice device) { p = new ConnectionParameters(device); }
        public Builder uuid(UUID u) { p.uuid = u; return this; }
        public Builder transport(int t) { p.transport = t; return this; }
        public ConnectionParameters build() { return p; }
    }
}
