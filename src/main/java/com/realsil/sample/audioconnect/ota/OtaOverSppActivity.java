/*
 * Runs a firmware update over an SPP link for a Bluetooth device passed in by intent, and keeps
 * the screen's device, file and upload-button state in step. The lazily fetched SppDfuAdapter
 * reports connection, process, progress and error events to mDfuHelperCallback, which updates the
 * shared fields mOtaDeviceInfo, mBinInfo and isOtaProcessing and then calls checkStatus or posts
 * handler messages. checkStatus redraws the device row, reloads bin info through refreshBinInfo
 * when the cache is cleared, and enables upload only when device info, a loaded bin, its status
 * value and the version rule in versionCheckIsSuccess all agree. A vendor-model callback closes
 * the screen on one of its states unless an update is running.
 */
package com.realsil.sample.audioconnect.ota;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.realsil.sample.audioconnect.eq.spk.v2.EqSyncManagerV2;
import com.realsil.sample.audioconnect.hearing.keymap.KeymapSyncManager;
import com.realsil.sample.audioconnect.ota.settings.OtaSettingsHelper;
import com.realsil.sample.audioconnect.ota.support.DfuHelperImpl;
import com.realsil.sample.audioconnect.ota.support.device.DeviceInfoView;
import com.realsil.sample.audioconnect.ota.support.image.BinInfoView;
import com.realsil.sdk.bbpro.vendor.VendorModelCallback;
import com.realsil.sdk.core.bluetooth.utils.BluetoothHelper;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.ImageVersionInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.SppDfuAdapter;
import com.realsil.sdk.support.view.NoDoubleClickListener;
import com.realsil.sdk.support.view.SettingsItem;
import com.tordalia.sdk.audioconnect.cloud.OtaCloudManager;

import java.util.List;

public class OtaOverSppActivity extends BaseOtaActivity<SppDfuAdapter> {
    private static final String TAG = "OtaOverSppActivity";

    /**
     * Intent extra key under which the caller passes the BluetoothDevice read in onCreate.
     */
    public static final String EXTRA_KEY_BT_DEVICE = "bluetoothDevice";
    private Toolbar mToolbar;

    private SettingsItem mDeviceView;

    private BinInfoView mFileInfoView;
    private DeviceInfoView mTargetInfoView;
    private SettingsItem mFilePathView;
    private SettingsItem btnCheckUpdate;
    private Button btnUpload;

    private SppDfuAdapter mDfuHelper;
    /**
     * Last state from onProcessStateChanged; onProgressChanged reads it to decide whether to show
     * the per-file send message.
     */
    private int mProcessState;

    /**
     * Fetches the adapter on first use and caches it; onDestroy clears the cache, so a later call
     * fetches it again.
     */
    @Override
    public SppDfuAdapter getDfuHelper() {
        if (mDfuHelper == null) {
            mDfuHelper = SppDfuAdapter.getInstance(this);
        }
        return mDfuHelper;
    }

    // formats the three high bytes of a version as "a.b.c.xx"
    String versionToStringHigh3Byte(int version) {
        // Shifts by 24, 16, then 8 bits to reach the top three bytes; for 0x01020304 this builds
        // "1.2.3." and returns "1.2.3.xx".
        String s = "";
        for (int i = 0; i < 3; i++) {
            s += String.format("%d.", ((version >> ((3 - i) * 8)) & 0xFF));
        }
        return s + "xx";
    }

    // formats the lowest byte of a version as "xx.xx.xx.d"
    String versionToStringLow1Byte(int version) {
        // One pass with shift 0 takes only the lowest byte; 0x01020304 gives ".4" and the result
        // "xx.xx.xx.4".
        String s = "";
        for (int i = 0; i < 1; i++) {
            s += String.format(".%d", ((version >> (i * 8)) & 0xFF));
        }
        return "xx.xx.xx" + s;
    }

    /**
     * Returns true only if the bin's top three version bytes equal the device's and the bin's
     * lowest byte is strictly higher; each failure path also shows an alert, so every caller
     * triggers the dialog.
     */
    boolean versionCheckIsSuccess() {
        if (mBinInfo == null || mOtaDeviceInfo == null) {
            return false;
        }
        // Version taken from the bin is index 0 of its app UI parameter versions.
        int binAppVersion = mBinInfo.getAppUiParameterVersion(0);
        List<ImageVersionInfo> mImageVersionInfoList = mOtaDeviceInfo.getImageVersionInfos();
        // Stays 0 when no image with id 10134 is present, which then fails the high-byte
        // comparison unless the bin's top three bytes are also zero.
        int deviceAppVersion = 0;

        // Uses the first matching image and stops; later entries with the same id are ignored.
        for (int i = 0; i < mImageVersionInfoList.size(); i++) {
            ImageVersionInfo imageVersionInfo = mImageVersionInfoList.get(i);
            ZLogger.v(true, "AppConfigVersion " + imageVersionInfo.toString());
            if (imageVersionInfo.getImageId() == 10134) {
                deviceAppVersion = imageVersionInfo.getVersion();
                break;
            }
        }

        String messageHigh3Byte = String.format("AppConfigVersion, Device: %s, Bin: %s",
                versionToStringHigh3Byte(deviceAppVersion),
                versionToStringHigh3Byte(binAppVersion));
        String messagelow1Byte = String.format("AppConfigVersion, Device: %s, Bin: %s",
                versionToStringLow1Byte(deviceAppVersion),
                versionToStringLow1Byte(binAppVersion));
        ZLogger.v(true, messageHigh3Byte + "\n" + messagelow1Byte);
        // Example: device 0x01020304 and bin 0x01020305 have equal high parts 0x01020300, so the
        // check moves on to the low byte.
        if ((deviceAppVersion & 0xFFFFFF00) != (binAppVersion & 0xFFFFFF00)) {  //High 3 byte
            showAlertMessage(getString(R.string.bin_ver_invalid) + ": " + messageHigh3Byte);
            return false;
        } else {
            // Continuing the example, 4 >= 5 is false, so the method returns true; a bin ending in
            // 0x04 or lower would be rejected as not newer.
            if ((deviceAppVersion & 0x000000FF) >= (binAppVersion & 0x000000FF)) {
                showAlertMessage(getString(R.string.bin_ver_invalid) + ": " + messagelow1Byte + "\n" +
                        getString(R.string.pref_title_dfu_version_check_summary_on));
                return false;
            }
        }
        return true;
    }

    /**
     * Called after every connection, process and error event to bring the views and the upload
     * button back in line with the current fields.
     */
    @Override
    public void checkStatus() {
        //target device
        mTargetInfoView.showTargetInfo(mOtaDeviceInfo);
        mTargetInfoView.setDevice(mSelectedDevice);
        if (mSelectedDevice == null || mOtaDeviceInfo == null) {
            mDeviceView.setSubTitle(null);
            mDeviceView.setSubTextColor(ContextCompat.getColor(getApplicationContext(),
                    R.color.material_grey_500));
        } else {
            // Green device name only when both a device and its OTA info are known; otherwise the
            // subtitle is cleared and shown grey.
            mDeviceView.setSubTitle(mSelectedDevice.getName());
            mDeviceView.setSubTextColor(ContextCompat.getColor(getApplicationContext(),
                    R.color.material_green_500));
        }

        // Must run before the version check, because it may load mBinInfo, which the check and the
        // gates below need.
        refreshBinInfo();

        // The call runs once for its log and alert; its result is reused for the upload button
        // when every gate below passes.
        boolean versionValid = versionCheckIsSuccess();

        // enable upload button for image file and remote device selected
        if (mOtaDeviceInfo == null
                || mBinInfo == null
                || mBinInfo.status != 4096
                || isOtaProcessing) {
            // An update in progress keeps the button disabled even with valid inputs, so a second
            // start cannot be launched from the button.
            btnUpload.setEnabled(false);
        } else {
            btnUpload.setEnabled(versionValid);
        }
    }

    // refresh bin file information
    private void refreshBinInfo() {
        // The file path comes from the shared DFU config; an empty path clears both the cached bin
        // info and its view.
        mFilePathView.setSubTitle(getDfuConfig().getFilePath());
        if (TextUtils.isEmpty(getDfuConfig().getFilePath())) {
            mBinInfo = null;
            mFileInfoView.clearUi();
        } else {
            // Bin info is parsed only when the cache is null; the state callbacks set it to null
            // so the file is parsed again against new device info.
            if (mBinInfo == null) {
                try {
                    // Parsing uses the current device info and the chip-type and version-check
                    // settings, so the result depends on whether a device is connected.
                    mBinInfo = BinFactory.loadImageBinInfo(new LoadParams.Builder()
                            .with(this)
                            .setWorkMode(getDfuConfig().getOtaWorkMode())
                            .setPrimaryIcType(4)
                            .setFilePath(getDfuConfig().getFilePath())
                            .setOtaDeviceInfo(mOtaDeviceInfo)
                            .setIcCheckEnabled(OtaSettingsHelper.getInstance().isDfuChipTypeCheckEnabled())
                            .versionCheckEnabled(OtaSettingsHelper.getInstance().isDfuVersionCheckEnabled(),
                                                 OtaSettingsHelper.getInstance().getDfuVersionCheckMode())
                            .build());
                    mFileInfoView.onSuccess(mBinInfo, mOtaDeviceInfo != null ? mOtaDeviceInfo.getInactiveBank() : 0);

                } catch (DfuException e) {
                    // On failure mBinInfo stays null, so the upload button stays disabled and the
                    // next checkStatus tries the load again.
                    ZLogger.e(true, e.toString());
                    String errorString = DfuHelperImpl.parseErrorCode(this, e.getErrorNumber());
                    mFileInfoView.onError(errorString);
                }
            } else {
                mFileInfoView.onSuccess(mBinInfo, mOtaDeviceInfo != null ? mOtaDeviceInfo.getInactiveBank() : 0);
            }

        }
    }

    @Override
    public void autoConnectDevice() {
        // After the base handling, reconnects to the device given by the intent, if any.
        super.autoConnectDevice();

        if (mSelectedDevice != null) {
            connectRemoteDevice(mSelectedDevice);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ZLogger.v(true, "onCreate");
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (intent != null) {
            // The device must be read before setGUI and checkStatus, which show its name and pass
            // it to the target info view.
            mSelectedDevice = intent.getParcelableExtra(EXTRA_KEY_BT_DEVICE);
        }

        setContentView(R.layout.audioconnect_activity_ota);

        // Views are bound here; checkStatus below dereferences them, so this call has to come
        // first.
        setGUI();

        initUploadProcessDialog();

        checkStatus();

        if (!isBLESupported()) {
            showShortToast(R.string.rtkbt_ota_no_ble);
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

        // With Bluetooth off, initialize is left to the enable-Bluetooth path; otherwise the
        // adapter is set up right away.
        if (!isBLEEnabled()) {
            ZLogger.d(true, "Bluetooth is Off  and request to turn on it");
            redirect2EnableBT();
        } else {
            initialize();
        }

        mTargetInfoView.clearUi();

        // Registers for vendor-model state so a device disconnect outside an update can close this
        // screen; onDestroy unregisters the same callback.
        getBeeProManager();
        if (mBeeProManager != null) {
            mBeeProManager.registerVendorModelCallback(mVendorModelCallback);
        }

    }

    @Override
    public void onDestroy() {
        ZLogger.v(true, "onDestroy");
        super.onDestroy();

        // Stops any running update, drops the link and releases the adapter, then clears the cache
        // so nothing reuses the released instance.
        if (mDfuHelper != null) {
            mDfuHelper.abort();
            mDfuHelper.disconnect();
            mDfuHelper.destroy();
            mDfuHelper = null;
        }

        if (mBeeProManager != null) {
            mBeeProManager.unregisterVendorModelCallback(mVendorModelCallback);
        }
    }

    @Override
    public void initialize() {
        ZLogger.v("initialize");
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter == null) {
            ZLogger.e(true, "Bluetooth Not Suppoerted !!!");
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

        // Channel type and packet size go into the config before the adapter is initialized with
        // the callback that will report its states.
        getDfuConfig().setChannelType(1);
        getDfuConfig().setMaxPacketSize(256);
        getDfuHelper().initialize(mDfuHelperCallback);
    }

    private void setGUI() {
        //init actionbar
        mToolbar = findViewById(R.id.toolbar_actionbar);
        mToolbar.setTitle(R.string.title_ota_spp);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Tapping the toolbar title runs devCheck.
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                devCheck();
            }
        });

        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        btnUpload = this.findViewById(R.id.action_upload);
        // Debounced so one tap cannot start two update processes.
        btnUpload.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                startOtaProcess();
            }
        });
        mFilePathView = findViewById(R.id.view_file_path);
        mFilePathView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                openFileChooser();
            }
        });
        btnCheckUpdate = findViewById(R.id.btnCheckUpdate);
        btnCheckUpdate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Asks the cloud manager for an update, with results going to
                // otaCloudUpdateCallback.
                OtaCloudManager.getInstance().checkUpdate(otaCloudUpdateCallback);
            }
        });
        mDeviceView = findViewById(R.id.view_target_device);

        mTargetInfoView = findViewById(R.id.target_info_view);
        mFileInfoView = findViewById(R.id.dfu_file_info_view);
    }

    /**
     * Stores the device before sending handler message 7 and asking the adapter to connect;
     * connection results come back through mDfuHelperCallback.
     */
    private void connectRemoteDevice(BluetoothDevice device) {
        mSelectedDevice = device;

        if (mHandle != null) {
            mHandle.sendMessage(mHandle.obtainMessage(7));
        }

        getDfuHelper().connectDevice(mSelectedDevice, false);
    }

    /**
     * Needs mSelectedDevice to be non-null, since its address is copied into the config.
     */
    private void startOtaProcess() {
        cancelProgressBar();

        // Set before starting so the disconnect handling in both callbacks does not finish the
        // activity during the update.
        isOtaProcessing = true;

        showUploadProcessDialog(null);

        getDfuConfig().setAddress(mSelectedDevice.getAddress());
        // Uses the protocol type reported by the device, falling back to 0 when no device info has
        // been read.
        if (mOtaDeviceInfo != null) {
            getDfuConfig().setProtocolType(mOtaDeviceInfo.getProtocolType());
        } else {
            getDfuConfig().setProtocolType(0);
        }

        getDfuConfig().setIcCheckEnabled(OtaSettingsHelper.getInstance().isDfuChipTypeCheckEnabled());
        getDfuConfig().setVersionCheckEnabled(OtaSettingsHelper.getInstance().isDfuVersionCheckEnabled());
        getDfuConfig().setVersionCheckMode(OtaSettingsHelper.getInstance().getDfuVersionCheckMode());
        // Chip and version checks follow the user settings, while the battery check is always
        // turned off for this path.
        getDfuConfig().setBatteryCheckEnabled(false);

        // If the adapter refuses to start, the flag and dialog are reset so the screen returns to
        // its idle state.
        if (!(getDfuHelper().startOtaProcess(getDfuConfig()))) {
            isOtaProcessing = false;
            ZLogger.w("startOtaProcess failed");
            showShortToast("startOtaProcess failed");
            hideUploadProcessDialog();
        }
    }

    /**
     * Shown when the process reports state 523; the dialog cannot be dismissed, so the user must
     * choose one of the two buttons.
     */
    private void showActiveImageDialog() {

        new AlertDialog.Builder(this)
                .setMessage(R.string.rtkbt_ota_dfu_silent_active_image_message)
                .setPositiveButton(R.string.rtk_ok, (dialog, which) -> {
                    // activeImage runs on a new thread for either choice, keeping the call off the
                    // UI thread; true comes from OK and false from Cancel.
                    new Thread(() -> {
                        getDfuHelper().activeImage(true);
                    }).start();
                    dialog.dismiss();
                }).setNegativeButton(R.string.rtk_cancel, (dialog, which) -> {
            new Thread(() -> getDfuHelper().activeImage(false)).start();
            dialog.dismiss();
        }).setCancelable(false)
                .show();
    }

    private DfuAdapter.DfuHelperCallback mDfuHelperCallback = new DfuAdapter.DfuHelperCallback() {
        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);
            ZLogger.d(String.format("state=0x%04X", state));
            // State 258 is logged as STATE_INIT_OK; it hides the progress bar and sends handler
            // message 2.
            if (state == 258) {
                ZLogger.d("STATE_INIT_OK");
                cancelProgressBar();

                if (mHandle != null) {
                    mHandle.sendMessage(mHandle.obtainMessage(2));
                }
            } else if (state == 527) {
                ZLogger.d("STATE_PREPARED");

                // State 527, logged as STATE_PREPARED, takes the device info from the adapter and
                // clears the bin cache so the file is checked against this device.
                mOtaDeviceInfo = getDfuHelper().getOtaDeviceInfo();
                mBinInfo = null; // refresh bin file information

                if (mHandle != null) {
                    mHandle.sendMessage(mHandle.obtainMessage(6));
                } else {
                    ZLogger.d("mHandle = null");
                }

            } else if (state == 4097) {
                // Per the existing comment this is a disconnect; outside an update the device and
                // bin data are cleared and the screen closes, while during an update only the
                // color changes.
                if (!isOtaProcessing) {
                    mOtaDeviceInfo = null; // reset target device information
                    mBinInfo = null;

                    if (mHandle != null) {
                        mHandle.sendMessage(mHandle.obtainMessage(6));
                    }
                    finish();
                }
                // disconnected
                mDeviceView.setSubTextColor(ContextCompat.getColor(getApplicationContext(),
                        R.color.material_red_500));
            } else {
                // Any other connection state greys the device name.
                mDeviceView.setSubTextColor(ContextCompat.getColor(getApplicationContext(),
                        R.color.material_grey_500));
            }
        }

        @Override
        public void onError(int type, int code) {
            // Any error ends the update flag and refreshes the screen, which can enable the upload
            // button again.
            cancelProgressBar();

            isOtaProcessing = false;
            checkStatus();

            String message = DfuHelperImpl.parseError(OtaOverSppActivity.this, type, code);
            ZLogger.v(message);

            // Type 0 errors are shown as a short toast and leave the progress dialog as it is; all
            // other types close it and show an alert.
            if (type == 0) {
                showShortToast(message);
            } else {
                hideUploadProcessDialog();
                showAlertMessage(message);
            }
        }

        @Override
        public void onProcessStateChanged(int state, Throughput throughput) {
            super.onProcessStateChanged(state, throughput);
            mProcessState = state;
            String msg = getString(DfuHelperImpl.getStateResId(state));
            // This branch treats process state 258 as completion: it pushes EQ and key-map sync
            // data to the device on a background thread, then resets the UI.
            if (state == 258) {
                ZLogger.d("mSelectedDevice = " + BluetoothHelper.formatAddress(mSelectedDevice.getAddress(), true));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EqSyncManagerV2.Companion.getInstance(getBaseContext()).updateEqSyncData(1, mSelectedDevice);
                        KeymapSyncManager.Companion.getInstance(getBaseContext()).updateKeyMapSyncData(1, mSelectedDevice);
                    }
                }).start();

                cancelProgressBar();
                hideUploadProcessDialog();

                isOtaProcessing = false;

                // Both caches are cleared so the next checkStatus shows no device or file info
                // until the device is prepared again.
                mBinInfo = null;
                mOtaDeviceInfo = null;
                checkStatus();
                showUploadSuccessDialog();
            } else if (state == 523) {
                // Process state 523 shows its message and then asks the user whether to activate
                // the image.
                updateProcessMesssage(msg);
                showActiveImageDialog();
            } else if (state == 515 ||
                    state == 516 ||
                    state == 519 ||
                    state == 520) {
                // Every other process state only updates the dialog text; this branch matches the
                // final else.
                updateProcessMesssage(msg);
            } else {
                updateProcessMesssage(msg);
            }

        }

        @Override
        public void onProgressChanged(DfuProgressInfo progressInfo) {
            super.onProgressChanged(progressInfo);
            if (progressInfo != null) {
                updateProcessValue(progressInfo.getTotalProgress());
                // Only in process state 521 is the text replaced with a file counter.
                if (mProcessState == 521) {
                    updateProcessMesssage(getString(R.string.rtk_dfu_state_ota_send_file,
                            Math.min(progressInfo.getCurrentFileIndex() + 1, progressInfo.getMaxFileCount()),
                            progressInfo.getMaxFileCount()));
                }
            } else {
                // A null progress report passes -1 to the progress view.
                updateProcessValue(-1);
            }
        }
    };

    private VendorModelCallback mVendorModelCallback = new VendorModelCallback() {
        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);

            switch (state) {
                // State 264 is accepted but ignored.
                case 264:
                    break;
                case 260:
                    // On state 260 the work is posted to the UI thread; outside an update it shows
                    // a disconnect toast, sets a cancelled result and closes the screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isOtaProcessing) {
                                cancelProgressBar();
                                showShortToast(R.string.toast_device_disconnected);

                                setResult(Activity.RESULT_CANCELED);
                                finish();
                            }
                        }
                    });
                    break;
                default:
                    break;

            }
        }
    };
}
