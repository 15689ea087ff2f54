/*
 * Intent action strings for in-app broadcasts; the application's lifecycle observer sends
 * appReturnToForeground locally when the process comes back to the foreground.
 */
package com.realsil.android.hearinghelper;

public interface BroadcastActions {
    String bluetoothSwitchTurnedOff             = "com.realsil.android.action.ACTION_BLUETOOTH_SWITCH_TURNED_OFF";
    String connectionDisconnected              = "com.realsil.android.action.ACTION_CONNECTION_HAS_DISCONNECTED";
    String connectionConnected                 = "com.realsil.android.action.ACTION_CONNECTION_HAS_CONNECTED";
    String appReturnToForeground                = "com.realsil.android.action.ACTION_APP_RETURN_TO_FOREGROUND";
}
