package app.akexorcist.bluetotohspp.library;

import android.content.Context;

/**
 * STAND-IN for the unmodified BluetoothSPP library (no registry serves it): the same link as the
 * modified one, which BtDevManager uses under this package name.
 */
public class BluetoothSPP extends app.akexorcist.haiprosebluetotohspp.library.BluetoothSPP {
    public BluetoothSPP(Context context) {
        super(context);
    }
}
