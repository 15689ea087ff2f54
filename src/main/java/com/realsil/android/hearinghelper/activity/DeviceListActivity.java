/*
 * Start screen that sets up the Bluetooth, connection and logging singletons, tries to reconnect
 * the last saved device, and lets the user pick a headset to connect. A device comes from one of
 * two places: the bonded list matched against the MAC saved in SettingsPrefs, or the result of
 * SelectBTDeviceActivity. Both paths end in connectDevice, which swaps the device list for a
 * connecting panel and calls BeeProConnection.connect. Connection callbacks then drive the rest:
 * onDeviceFound stores the device and saves its name and MAC, onError shows the reconnect button,
 * and onScanStart restores the list and opens EarbudOverviewActivity. onDestroy releases the
 * singletons set up in onCreate.
 */
package com.realsil.android.hearinghelper.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.realsil.android.hearinghelper.BeeProConnection;
import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.SettingsPrefs;
import com.realsil.android.hearinghelper.entity.BtDeviceWrapperInfo;
import com.realsil.android.hearinghelper.mvp.BaseNotificationActivity;
import com.realsil.android.hearinghelper.view.PromptDialog;

import app.callback2.JsCallback;
import app.devicestate.DeviceState;
import app.diagnostics.BluetoothEventDispatcher;
import app.diagnostics.LogWatcher;
import app.event.BluetoothManager2;
import app.util.LogUtil2;

import java.util.List;
import java.util.Locale;

public class DeviceListActivity extends BaseNotificationActivity implements JsCallback {
    /**
     * Request code for the device picker; onActivityResult acts only on OK results carrying this
     * code.
     */
    public static final int REQUEST_SELECT_DEVICE = 0x2711;
    /**
     * Intent extra key read by onNewIntent with the NEW_INTENT_* values below.
     */
    public static final String NEW_INTENT_EXTRA_KEY = "NewIntentExtra";
    public static final int NEW_INTENT_FINISH = 0;
    public static final int NEW_INTENT_CONNECTION_LOST = 1;

    public TextView titleText;
    public LinearLayout headsetItem;
    public LinearLayout wristbandItem;
    public ImageView settingsButton;
    public ScrollView deviceListLayout;
    public RelativeLayout connectingLayout;
    public TextView descriptionText;
    public ProgressBar connectProgress;
    public Button reconnectButton;

    /**
     * Time of the previous back press in milliseconds; it starts at 0, so the first press is
     * always treated as a single press.
     */
    public long lastBackPressMillis;

    /**
     * Current connection-lost dialog, or null; displayConnectionLostDialog checks it so a second
     * dialog is not stacked on a visible one.
     */
    public PromptDialog connectionLostDialog;

    /**
     * Looks up views in the layout set by setupViews, so setupViews must have run first or every
     * lookup returns null.
     */
    @Override
    public void init() {
        titleText = findViewById(R.id.tv_action_title);
        headsetItem = findViewById(R.id.ll_item_headset);
        wristbandItem = findViewById(R.id.ll_item_wristband);
        settingsButton = findViewById(R.id.btn_app_settings);

        deviceListLayout = findViewById(R.id.sv_device_list_layout);
        connectingLayout = findViewById(R.id.rl_connect_device_layout);
        descriptionText = findViewById(R.id.tv_description_text);
        connectProgress = findViewById(R.id.pb_connect_device_indicator);
        reconnectButton = findViewById(R.id.btn_reconnect_device);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_device_list);
    }

    @Override
    public void setupListeners() {
        headsetItem.setOnClickListener(this);
        wristbandItem.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        reconnectButton.setOnClickListener(this);
    }

    /**
     * Only a RESULT_OK picker result is used. A missing intent or a missing "selectBTDevice" extra
     * is logged and falls through to the toast, while a valid device starts a connect and returns
     * before reaching it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SELECT_DEVICE) {
            if (null != data) {
                BtDeviceWrapperInfo btDeviceWrapperInfo = data.getParcelableExtra("selectBTDevice");
                if (null != btDeviceWrapperInfo) {
                    String name = btDeviceWrapperInfo.getDeviceName();
                    String address = btDeviceWrapperInfo.getDeviceAddress();

                    LogUtil2.info(LOG_TAG, "connect bt device: select bt Device name: " + name + ", mac: " + address);
                    connectDevice(btDeviceWrapperInfo.getBluetoothDevice());
                    return;
                } else {
                    LogUtil2.error(LOG_TAG, "connect bt device select btDeviceWrapperInfo is null");
                }
            } else {
                LogUtil2.error(LOG_TAG, "connect bt device result data is null");
            }

            String tips = "can not get result data";
            Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For the headset item in any state other than 1, it tries the last saved device and opens the
     * picker only if that returns false; in state 1 it opens the overview screen with the saved
     * device name. The reconnect button always opens the picker, skipping the saved device.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.ll_item_headset) {
            if (BeeProConnection.getInstance().getState() != 1) {
                if (!connectToLastDevice()) {
                    Intent intent = new Intent(getApplicationContext(), SelectBTDeviceActivity.class);
                    startActivityForResult(intent, REQUEST_SELECT_DEVICE);
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), EarbudOverviewActivity.class);
                intent.putExtra("extra_connected_device_name", SettingsPrefs.getLastDeviceName());
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_item_wristband) {
            showMessage("In development");
        } else if (v.getId() == R.id.btn_reconnect_device) {
            Intent intent = new Intent(getApplicationContext(), SelectBTDeviceActivity.class);
            startActivityForResult(intent, REQUEST_SELECT_DEVICE);
        } else if (v.getId() == R.id.btn_app_settings) {
            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The Bluetooth manager is initialized before the connection, and the dispatcher registers its
     * listeners before it is handed to the connection as its listener. A reconnect to the last
     * device is attempted last, unless the state is already 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitAnimationEnabled = false;

        // Draws edge to edge and turns off the light status and navigation bar appearance, so the
        // bar icons are light.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        insetsController.setAppearanceLightStatusBars(false);
        insetsController.setAppearanceLightNavigationBars(false);

        startLogcat();

        BluetoothManager2.getInstance().initialize();

        BeeProConnection.getInstance().initialize(getApplicationContext());
        BluetoothEventDispatcher.getInstance().initListeners();
        BeeProConnection.getInstance().setListener(BluetoothEventDispatcher.getInstance());

        if (BeeProConnection.getInstance().getState() != 1) {
            // try to reconnect
            connectToLastDevice();
        }
    }

    /**
     * Stops the log watcher and releases the singletons set up in onCreate, tying their lifetime
     * to this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LogWatcher.getInstance().stop();
        BeeProConnection.getInstance().release();
        BluetoothEventDispatcher.getInstance().release();
        BluetoothManager2.getInstance().destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // A press more than 1500 ms after the previous one only shows a tip, and a quicker
                // one finishes. For example, presses at 10000 and 11000 ms give a diff of 1000, so
                // the second exits. The timestamp is updated in both branches.
                long currentTimeMillis = System.currentTimeMillis();
                long diff = currentTimeMillis - lastBackPressMillis;
                if (diff > 1500) {
                    showMessage(R.string.activity_main_pressed_key_back_tips);
                } else {
                    Log.w(LOG_TAG, "~~~~~~~~~~~~~~~~~~~~~~~~~~~ app will be exit ~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                    finish();
                }
                lastBackPressMillis = currentTimeMillis;
            }
            break;
            default:
                break;
        }
        // Consumes the back key; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra yields -1 and falls to the default branch, which does nothing.
        int flag = intent.getIntExtra(NEW_INTENT_EXTRA_KEY, -1);
        switch (flag) {
            case NEW_INTENT_FINISH: {
                // quit the application
                finish();
            }
            break;

            case NEW_INTENT_CONNECTION_LOST: {
                Log.i(LOG_TAG, "onNewIntent: Connection has lost");
            }
            break;

            default:
                // do nothing
                break;
        }
    }

    /**
     * dismiss the connection lost dialog
     *
     */
    public void dismissConnectionLostDialog() {
        // The reference is cleared only when the dialog is still showing; a closed dialog keeps
        // its reference, and displayConnectionLostDialog treats it as absent through its isShowing
        // check.
        if (connectionLostDialog != null && connectionLostDialog.isShowing()) {
            connectionLostDialog.dismiss();
            connectionLostDialog = null;
        }
    }

    /**
     * show a dialog to inform user that the connection is lost
     *
     */
    public final void showConnectionLostDialog() {
        displayConnectionLostDialog();
    }

    public final void displayConnectionLostDialog() {
        // Returns while a dialog is visible; a dismissed one is replaced by a new instance.
        if (connectionLostDialog != null && connectionLostDialog.isShowing()) {
            return;
        }
        connectionLostDialog = new PromptDialog(this);
        // Back presses and outside touches cannot close the dialog; buttons and message are set
        // after show() is called.
        connectionLostDialog.setCanceledOnTouchOutside(false);
        connectionLostDialog.setCancelable(false);
        connectionLostDialog.show();
        connectionLostDialog.hideButtons();
        connectionLostDialog.setMessage(R.string.activity_main_connection_is_lost);
        // The confirm listener dismisses without clearing connectionLostDialog, and the isShowing
        // checks then treat that stale reference as no dialog.
        connectionLostDialog.setConfirmListener(() -> connectionLostDialog.dismiss());
    }

    public final void startLogcat() {
        LogWatcher.getInstance()
                .init(getApplicationContext(), "Logcat")
                .start();
    }

    /**
     * Returns true only when a bonded device's address equals the saved MAC and a connect was
     * started. A null or empty bonded list, an empty saved MAC or no match returns false, so
     * callers can fall back to the picker.
     */
    public final boolean connectToLastDevice() {
        List<BtDeviceWrapperInfo> boundedDevices = BluetoothManager2.getInstance().getBondedDevices();
        if (boundedDevices != null && boundedDevices.size() > 0) {
            String lastDeviceMac = SettingsPrefs.getLastDeviceMac();
            if (!TextUtils.isEmpty(lastDeviceMac)) {
                LogUtil2.debug(LOG_TAG, "last connect device mac address is: " + lastDeviceMac);
                for (BtDeviceWrapperInfo btDeviceWrapperInfo : boundedDevices) {
                    String mac = btDeviceWrapperInfo.getDeviceAddress();
                    if (TextUtils.equals(mac, lastDeviceMac)) {
                        Log.w(LOG_TAG, "try to connect: " + btDeviceWrapperInfo.getDeviceAddress() + " ...");
                        connectDevice(btDeviceWrapperInfo.getBluetoothDevice());
                        return true;
                    }
                }
            } else {
                LogUtil2.debug(LOG_TAG, "last connect device mac address is null");
            }
        } else {
            Log.w(LOG_TAG, "There are no paired devices locally!");
        }
        return false;
    }

    /**
     * On API 31 and above, reading the device name needs BLUETOOTH_CONNECT, so without it the
     * method returns before storing anything. Otherwise it records the device in DeviceState and
     * saves its name and MAC as the last device for later reconnects. It then sends a local
     * broadcast within the app.
     */
    @Override
    public void onDeviceFound(BluetoothDevice device) {
        super.onDeviceFound(device);

        LogUtil2.info(LOG_TAG, "onConnectionStateChanged: connect success, device's mac address: " + device.getAddress());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                Log.e(LOG_TAG, "BLUETOOTH_CONNECT permission has not been granted");
                return;
            }
        }
        DeviceState.getInstance().setDevice(device);

        SettingsPrefs.setLastDeviceName(device.getName());
        SettingsPrefs.setLastDeviceMac(device.getAddress());

        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent("com.realsil.android.action.ACTION_CONNECTION_HAS_CONNECTED"));
    }

    /**
     * The connecting panel is shown before the permission check, so on API 31 and above without
     * BLUETOOTH_CONNECT the panel stays up with no connect attempt.
     */
    public void connectDevice(BluetoothDevice bluetoothDevice) {
        deviceListLayout.setVisibility(View.GONE);
        connectingLayout.setVisibility(View.VISIBLE);
        descriptionText.setVisibility(View.VISIBLE);
        connectProgress.setVisibility(View.VISIBLE);
        reconnectButton.setVisibility(View.GONE);
        titleText.setText(R.string.activity_device_list_connecting_to_device);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Manifest.permission.BLUETOOTH_CONNECT required
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                Log.e(LOG_TAG, "BLUETOOTH_CONNECT permission has not been granted");
                return;
            }
        }

        // The label is "name(mac)" when the name is non-empty, otherwise just the MAC, formatted
        // with the default locale.
        String deviceName = bluetoothDevice.getName();
        String macAddress = bluetoothDevice.getAddress();
        String deviceInfo = macAddress;
        if (!TextUtils.isEmpty(deviceName)) {
            deviceInfo = String.format(Locale.getDefault(), "%s(%s)", deviceName, macAddress);
        }
        descriptionText.setText(deviceInfo);

        int ret = BeeProConnection.getInstance().connect(bluetoothDevice);

        // A non-zero result shows a toast, stops the progress and reveals the reconnect button.
        if (ret != 0) {
            showMessage("connect failed");
            connectProgress.setVisibility(View.GONE);
            reconnectButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread. The connecting panel stays
     * visible, showing a failure title and the reconnect button.
     */
    @Override
    public void onError() {
        super.onError();

        runOnUiThread(() -> {
            descriptionText.setVisibility(View.GONE);
            connectProgress.setVisibility(View.GONE);
            titleText.setText(R.string.activity_device_list_connect_failed);
            reconnectButton.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Reads the device stored by onDeviceFound for the overview screen's name extra. The view
     * changes are posted to the UI thread, while the activity start runs on the calling thread.
     */
    @Override
    public void onScanStart() {
        runOnUiThread(() -> {
            deviceListLayout.setVisibility(View.VISIBLE);
            connectingLayout.setVisibility(View.GONE);
        });

        BluetoothDevice device = DeviceState.getInstance().getDevice();
        Intent intent = new Intent(getApplicationContext(), EarbudOverviewActivity.class);
        intent.putExtra("extra_connected_device_name", device.getName());
        startActivity(intent);
    }
}
