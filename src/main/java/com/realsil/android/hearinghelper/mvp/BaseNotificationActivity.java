/*
 * Base screen that, while resumed, receives Bluetooth link events, records a connection state
 * number in BeeProConnection for each event, and drives two dialogs: a non-cancelable loading
 * dialog shown on disconnect and a prompt dialog shown on connect. Dialog changes are posted to
 * the UI thread. Ear-detection progress becomes left and right earbud messages, filtered by
 * battery values from DeviceStatusInfoLiveData.
 */
package com.realsil.android.hearinghelper.mvp;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.diagnostics.BluetoothEventDispatcher;
import app.diagnostics.BluetoothListener;

import com.realsil.android.hearinghelper.BeeProConnection;
import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.base.BaseActivity;
import com.realsil.android.hearinghelper.livedata.DeviceStatusInfoLiveData;
import com.realsil.android.hearinghelper.view.LoadingDialog2;
import com.realsil.android.hearinghelper.view.PromptDialog;

import app.util.LogUtil2;

public abstract class BaseNotificationActivity extends BaseEarbudActivity implements BluetoothListener {

    /**
     * Created lazily by showReconnectDialog and reset to null by dismissReconnectDialog, so after
     * each dismissal the next show builds a fresh dialog.
     */
    public LoadingDialog2 reconnectDialog;

    public PromptDialog disconnectDialog;

    @Override
    public void onScanStart() {
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // Device found and device lost both record state 1 in the shared connection object.
        BeeProConnection.getInstance().setState(1);
    }

    @Override
    public void onScanStop() {
    }

    @Override
    public void onDeviceLost(BluetoothDevice device) {
        BeeProConnection.getInstance().setState(1);
        // Listener callbacks may arrive off the main thread, and dialogs must be changed on it, so
        // the dismissal is posted with runOnUiThread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseNotificationActivity.this.dismissReconnectDialog();
            }
        });

        this.showWarning(R.string.activity_device_state_reconnect_success_tips);
    }

    @Override
    public void onConnected() {
        // Connected and disconnected both record state -1; only onError records 0.
        BeeProConnection.getInstance().setState(-1);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseNotificationActivity.this.dismissReconnectDialog();

                // Dismissing first leaves at most one of the two dialogs on screen.
                BaseNotificationActivity.this.showDisconnectDialog(BaseNotificationActivity.this.getString(R.string.activity_device_state_reconnect_fail_tips));
            }
        });
    }

    @Override
    public void onDisconnected() {
        BeeProConnection.getInstance().setState(-1);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showReconnectDialog ignores repeat calls while its dialog is showing, so several
                // disconnect events produce a single dialog.
                BaseNotificationActivity.this.showReconnectDialog();
            }
        });
    }

    @Override
    public void onError() {
        BeeProConnection.getInstance().setState(0);
        LogUtil2.error(BaseActivity.LOG_TAG, "onConnectionStateChanged: connect has disconnect");
    }

    @Override
    public void onDataSent(byte[] value) {
    }

    @Override
    public void onDataReceived(byte[] value) {
    }

    @Override
    public void onProgress(int leftStatus, int rightStatus) {
        /*0: in the left ear,
        1: not in the left ear,
        0xff: left earbud unknown*/
        if (leftStatus == (byte) 0xff && rightStatus == (byte) 0xff) {
            // (byte) 0xff is -1, so this early return fires only when both statuses arrive as -1;
            // a value of 255 would not match and would go on to the not-in-ear branches below.
            return;
        }
        // Any left status other than 0, including 1 and unknown, counts as not in the ear. For
        // example, status 0 with a left battery of 80 shows the engaged message, while status 1
        // with the same battery shows nothing.
        if (leftStatus == (byte) 0x0) {
            // Reads the current DeviceStatusInfo, so that LiveData must already hold a value
            // before progress events arrive.
            if (DeviceStatusInfoLiveData.getInstance().getValue().getLchBatteryValue() != 0x0) {
                this.showMessage(R.drawable.ic_airpods_left, "Left bud engaged");
            }
        } else {
            if (DeviceStatusInfoLiveData.getInstance().getValue().getLchBatteryValue() == 0x0) {
                this.showMessage(R.drawable.ic_airpods_left_disable, "Left bud not engage");
            }
        }
        //0x0 = Right earbud in the ear,
        //0x1 = Right earbud not in the ear,
        //0xff = Right earbud unknown
        if (rightStatus == (byte) 0x0) {
            // Mirrors the left side using the right battery value: the engaged message needs
            // status 0 and a non-zero battery, and the not-engaged message needs any other status
            // and a zero battery.
            if (DeviceStatusInfoLiveData.getInstance().getValue().getRchBatteryValue() != 0x0) {
                this.showMessage(R.drawable.ic_airpods_right, "right bud engaged");
            }
        } else {
            if (DeviceStatusInfoLiveData.getInstance().getValue().getRchBatteryValue() == 0x0) {
                this.showMessage(R.drawable.ic_airpods_right_disable, "right bud not engage");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissReconnectDialog();
        dismissDisconnectDialog();
    }

    /**
     * Only the screen in front hears link events: it registers while resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        BluetoothEventDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BluetoothEventDispatcher.getInstance().addListener(this);
    }

    public void dismissDisconnectDialog() {
        if (this.disconnectDialog != null && this.disconnectDialog.isShowing()) {
            this.disconnectDialog.dismiss();

        }
        // Cleared even when the dialog was not showing, so the next showDisconnectDialog builds a
        // new dialog with a new confirm listener.
        this.disconnectDialog = null;
    }

    public void dismissReconnectDialog() {
        if ((this.reconnectDialog != null) && (this.reconnectDialog.isShowing())) {
            this.reconnectDialog.dismiss();
        }

        this.reconnectDialog = null;

    }

    public void showReconnectDialog() {
        if (this.reconnectDialog == null) {
            this.reconnectDialog = new LoadingDialog2(this);
            // Not cancelable by the back button or an outside touch, so only
            // dismissReconnectDialog closes it.
            this.reconnectDialog.setCanceledOnTouchOutside(false);
            this.reconnectDialog.setCancelable(false);
        }

        if (!this.reconnectDialog.isShowing()) {

            this.reconnectDialog.show();
            this.reconnectDialog.setMessage(R.string.activity_device_state_reconnect_tips);
        }
    }

    public void showDisconnectDialog(String content) {
        if (this.disconnectDialog == null) {
            this.disconnectDialog = new com.realsil.android.hearinghelper.view.PromptDialog(this);
            this.disconnectDialog.setCanceledOnTouchOutside(false);
            this.disconnectDialog.setCancelable(false);
            this.disconnectDialog.setConfirmListener(new com.realsil.android.hearinghelper.view.PromptDialog.OnConfirmListener() {

                @Override
                public void onAction() {
                    BaseNotificationActivity.getDisconnectDialog(BaseNotificationActivity.this).dismiss();
                    // Announces the lost connection through a local broadcast with this action,
                    // which reaches only receivers registered with LocalBroadcastManager in this
                    // process.
                    LocalBroadcastManager.getInstance(BaseNotificationActivity.this.getApplicationContext()).sendBroadcast(new Intent("com.realsil.android.action.ACTION_CONNECTION_HAS_DISCONNECTED"));
                }
            });
        }

        if (!this.disconnectDialog.isShowing()) {
            this.disconnectDialog.show();

            // Buttons are hidden and the text is applied only on the call that actually shows the
            // dialog, so a later call with different text while the dialog is showing keeps the
            // old text.
            this.disconnectDialog.hideButtons();
            this.disconnectDialog.setMessage(content);
        }
    }

    public static PromptDialog getDisconnectDialog(BaseNotificationActivity activity) {
        return activity.disconnectDialog;
    }
}
