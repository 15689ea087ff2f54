/*
 * Runs a firmware upgrade over GATT: it finds a target device from the intent, from bonded devices
 * or from an LE scan filtered by address, connects through a GattDfuAdapter created on first use,
 * parses the chosen image file and starts the upload. Callbacks from the adapter, scanner and
 * vendor model update the shared fields mSelectedDevice, mOtaDeviceInfo, mBinInfo and
 * isOtaProcessing, then call checkStatus or post handler messages so the screen follows those
 * fields. onCreate must call setGUI before checkStatus, because checkStatus writes to the views it
 * finds. onDestroy aborts and closes the adapter and unregisters the vendor callback.
 */
package com.realsil.sample.audioconnect.ota;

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

import com.realsil.sample.audioconnect.ota.settings.OtaSettingsHelper;
import com.realsil.sample.audioconnect.ota.support.DfuHelperImpl;
import com.realsil.sample.audioconnect.ota.support.device.DeviceInfoView;
import com.realsil.sample.audioconnect.ota.support.image.BinInfoView;
import com.realsil.sdk.bbpro.vendor.VendorModelCallback;
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.core.bluetooth.scanner.LeScannerPresenter;
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;
import com.realsil.sdk.core.bluetooth.scanner.SpecScanRecord;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;
import com.realsil.sdk.support.view.NoDoubleClickListener;
import com.realsil.sdk.support.view.SettingsItem;
import com.tordalia.sdk.audioconnect.cloud.OtaCloudManager;

public class OtaActivity extends BaseOtaActivity<GattDfuAdapter> {

    /**
     * Intent extra holding a BluetoothDevice parcelable, read into mSelectedDevice in onCreate.
     */
    public static final String EXTRA_KEY_BT_DEVICE = "bluetoothDevice";
    /**
     * Intent extra holding the LE address string, used both for the bonded-device lookup in
     * autoConnectDevice and as the scan address filter.
     */
    public static final String EXTRA_KEY_LE_ADDR = "le_addr";

    private static final String TAG = "OtaActivity";

    private SettingsItem mFilePathView;
    private BinInfoView mFileInfoView;
    private SettingsItem mDeviceView;
    private DeviceInfoView mTargetInfoView;
    private Button btnUpload;
    private Toolbar mToolbar;

    private SettingsItem btnCheckUpdate;

    /**
     * Set on the first getDfuHelper call and nulled in onDestroy, so a later getDfuHelper call
     * fetches a fresh instance.
     */
    private GattDfuAdapter mDfuHelper;

    protected LeScannerPresenter mScannerPresenter;

    /**
     * When null, autoConnectDevice does nothing beyond the superclass call.
     */
    private String mLeAddr;
    /**
     * Last process state reported by onProcessStateChanged; onProgressChanged reads it to decide
     * whether to show the per-file counter.
     */
    private int mProcessState;

    @Override
    public GattDfuAdapter getDfuHelper() {
        if (mDfuHelper == null) {
            mDfuHelper = GattDfuAdapter.getInstance(this);
        }
        return mDfuHelper;
    }

    /**
     * Rebuilds the device row, target info, file row, image info and upload button from the
     * current fields, so any callback that changes those fields can simply call this to refresh
     * the screen.
     */
    @Override
    public void checkStatus() {
        mTargetInfoView.showTargetInfo(mOtaDeviceInfo);
        mTargetInfoView.setDevice(mSelectedDevice);

        if (mSelectedDevice == null || mOtaDeviceInfo == null) {    //Disconnected
            mDeviceView.setSubTitle(null);
            mDeviceView.setSubTextColor(ContextCompat.getColor(getApplicationContext(),
                    R.color.material_grey_500));
        } else {
            mDeviceView.setSubTitle(mSelectedDevice.getName());
            mDeviceView.setSubTextColor(ContextCompat.getColor(getApplicationContext(),
                    R.color.material_green_500));
        }

        mFilePathView.setSubTitle(getDfuConfig().getFilePath());
        if (TextUtils.isEmpty(getDfuConfig().getFilePath())) {
            mBinInfo = null;
            mFileInfoView.clearUi();

        } else {
            // The image is parsed only when mBinInfo is null, so code that changes the device or
            // file sets mBinInfo to null to force a reparse against the new device info.
            if (mBinInfo == null) {
                try {
                    // Parsing applies the chip-type and version checks from the settings; when
                    // there is no device info, the inactive bank passed to the view is 0.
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
                    mFileInfoView.onSuccess(mBinInfo,
                            (mOtaDeviceInfo != null ? mOtaDeviceInfo.getInactiveBank() : 0));
                } catch (DfuException e) {
                    ZLogger.w(true, e.toString());
                    String msg = DfuHelperImpl.parseErrorCode(this, e.getErrorNumber());
                    mFileInfoView.onError(msg);
                }
            } else {
                mFileInfoView.onSuccess(mBinInfo,
                        (mOtaDeviceInfo != null ? mOtaDeviceInfo.getInactiveBank() : 0));
            }

        }

        // Upload is allowed only with device info, a parsed image and no upgrade already running.
        if (mOtaDeviceInfo == null || mBinInfo == null || isOtaProcessing) {
            btnUpload.setEnabled(false);
        } else {
            btnUpload.setEnabled(true);
        }
    }

    /**
     * Looks for a bonded device whose address equals mLeAddr and connects the first match;
     * otherwise it starts advertising and an address-filtered scan whose onNewDevice does the
     * connect.
     */
    @Override
    public void autoConnectDevice() {
        super.autoConnectDevice();

        if (mLeAddr != null) {
            for (BluetoothDevice bluetoothDevice : mBtAdapter.getBondedDevices()) {
                if (bluetoothDevice != null && bluetoothDevice.getAddress() != null &&
                        bluetoothDevice.getAddress().equals(mLeAddr)) {
                    // Wraps the bonded device with the fixed signal value -1000, since there is no
                    // scan result here.
                    ExtendedBluetoothDevice device = new ExtendedBluetoothDevice(
                            bluetoothDevice,
                            bluetoothDevice.getName(),
                            -1000,
                            bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED,
                            false);

                    // Stops any running scan so that the scanner callback does not start a second
                    // connection to the same device.
                    if (mScannerPresenter != null) {
                        mScannerPresenter.stopScan();
                    }
                    ZLogger.d("auto connect paired device: " + mLeAddr);
                    this.connectRemoteDevice(device);
                    return;
                }
            }
            ZLogger.d("scan default device: " + mLeAddr);
            getBeeProManager().triggerBleAdvertising();
            if (mScannerPresenter != null) {
                mScannerPresenter.startScan();
            }
        }
    }

    /**
     * Reads the target from the intent, builds the views, then either asks for Bluetooth to be
     * enabled or initializes the adapter, and finally creates the scanner and registers the vendor
     * callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ZLogger.v(true, "onCreate");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mSelectedDevice = intent.getParcelableExtra(EXTRA_KEY_BT_DEVICE);
            mLeAddr = intent.getStringExtra(EXTRA_KEY_LE_ADDR);
        }

        setContentView(R.layout.audioconnect_activity_ota);

        setGUI();

        initUploadProcessDialog();

        // Runs once before any connection, so it shows the disconnected state and, if a file path
        // is already configured, tries to parse that image.
        checkStatus();

        if (!isBLESupported()) {
            showShortToast(R.string.rtkbt_ota_no_ble);
            setResult(RESULT_CANCELED);
            finish();
        }

        if (!isBLEEnabled()) {
            ZLogger.d(true, "Bluetooth is Off  and request to turn on it");
            redirect2EnableBT();
        } else {
            initialize();
        }

        mTargetInfoView.clearUi();
        // Scanner limited to mLeAddr and stopped after 60 000 ms (60 s).
        ScannerParams params = new ScannerParams(17);
        params.setAddressFilter(mLeAddr);
        params.setScanPeriod(60 * 1000);    //60s
        mScannerPresenter = new LeScannerPresenter(this, params,
                mScannerCallback);

        if (mBeeProManager != null) {
            mBeeProManager.registerVendorModelCallback(mVendorModelCallback);
        }
    }

    @Override
    public void onDestroy() {
        ZLogger.v(true, "onDestroy");
        super.onDestroy();
        if (mScannerPresenter != null) {
            mScannerPresenter.onDestroy();
        }
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }

        // Aborts any running upgrade before closing the adapter, and nulls the field so a later
        // getDfuHelper call does not reuse the closed instance.
        if (mDfuHelper != null) {
            mDfuHelper.abort();
            mDfuHelper.close();
            mDfuHelper = null;
        }

        if (mBeeProManager != null) {
            mBeeProManager.unregisterVendorModelCallback(mVendorModelCallback);
        }
    }

    /**
     * Takes the device from the scan, copies the advertised name from the scan record (or null if
     * there is no record) into the DFU config, then connects.
     */
    @Override
    public void onBtScannerCallback(BluetoothDevice device, SpecScanRecord record) {
        super.onBtScannerCallback(device, record);
        mSelectedDevice = device;
        if (mHandle != null) {
            mHandle.sendMessage(mHandle.obtainMessage(7));
        }
        if (record != null) {
            getDfuConfig().setLocalName(record.getDeviceName());
        } else {
            getDfuConfig().setLocalName(null);
        }
        getDfuHelper().connectDevice(mSelectedDevice, false);
    }

    /**
     * Gets the Bluetooth adapter, triggers BLE advertising and registers the adapter callback that
     * drives the connect and upgrade flow.
     */
    @Override
    public void initialize() {
        ZLogger.v("initialize");
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter == null) {
            ZLogger.e(true, "Bluetooth Not Suppoerted !!!");
            setResult(RESULT_CANCELED);
            finish();
        }

        getBeeProManager().triggerBleAdvertising();

        getDfuHelper().initialize(new DfuAdapter.DfuHelperCallback() {

            @Override
            public void onStateChanged(int state) {
                super.onStateChanged(state);
                // Connection state codes: 258 posts message 2, 527 loads device info, 4097 colours
                // the device row red, and every other code greys it.
                if (state == 258) {
                    cancelProgressBar();
                    if (mHandle != null) {
                        mHandle.sendMessage(
                                mHandle.obtainMessage(2));
                    }
                } else if (state == 527) {
                    cancelProgressBar();
                    // Refreshes the device info and drops the parsed image so the next checkStatus
                    // reparses the file against this device.
                    mOtaDeviceInfo = getDfuHelper().getOtaDeviceInfo();
                    mBinInfo = null;

                    if (mHandle != null) {
                        mHandle.sendMessage(
                                mHandle.obtainMessage(6));
                    }
                } else if (state == 4097) {
                    // Device and image info are cleared only when no upgrade is running; during an
                    // upgrade they are kept.
                    if (!isOtaProcessing) {
                        mOtaDeviceInfo = null;
                        mBinInfo = null;
                        if (mHandle != null) {
                            mHandle.sendMessage(
                                    mHandle.obtainMessage(6));
                        }
                    }

                    mDeviceView.setSubTextColor(ContextCompat.getColor(getApplicationContext(),
                            R.color.material_red_500));
                } else {
                    mDeviceView.setSubTextColor(ContextCompat.getColor(getApplicationContext(),
                            R.color.material_grey_500));
                }
            }

            // Every error first ends the processing flag and refreshes the screen, so the upload
            // button can be used again.
            @Override
            public void onError(int errorType, int errorCode) {
                cancelProgressBar();
                isOtaProcessing = false;
                checkStatus();
                // Error type 0 is shown as a short connection-error toast; any other type closes
                // the progress dialog and shows a blocking alert.
                if (errorType == 0) {
                    String msg = String.format(getString(R.string.rtk_dfu_toast_connection_error_message),
                            DfuHelperImpl.parseConnectionErrorCode(OtaActivity.this, errorCode));
                    ZLogger.v(msg);
                    showShortToast(msg);
                } else {
                    String msg = String.format(getString(R.string.rtkbt_ota_toast_ota_failed),
                            DfuHelperImpl.parseErrorCode(OtaActivity.this, errorCode));
                    ZLogger.v(msg);
                    hideUploadProcessDialog();
                    showAlertMessage(msg);
                }
            }

            @Override
            public void onProcessStateChanged(int processState, Throughput throughput) {
                super.onProcessStateChanged(processState, throughput);
                mProcessState = processState;
                String stateDesc = getString(DfuHelperImpl.getStateResId(processState));
                // Process state 258 ends the upgrade: both infos are cleared, so the upload button
                // stays disabled until the device is read and the image is parsed again.
                if (processState == 258) {
                    cancelProgressBar();
                    hideUploadProcessDialog();
                    isOtaProcessing = false;

                    mBinInfo = null;
                    mOtaDeviceInfo = null;
                    checkStatus();
                    showUploadSuccessDialog();
                } else if (processState == 523) {
                    updateProcessMesssage(stateDesc);
                    showActiveImageDialog();
                } else if (processState == 515 ||
                        processState == 516 ||
                        processState == 519 ||
                        processState == 520
                ) {
                    updateProcessMesssage(stateDesc);
                    getBeeProManager().triggerBleAdvertising();
                } else {
                    updateProcessMesssage(stateDesc);
                }
            }

            @Override
            public void onProgressChanged(DfuProgressInfo progressInfo) {
                super.onProgressChanged(progressInfo);
                if (progressInfo != null) {
                    updateProcessValue(progressInfo.getTotalProgress());
                    // In state 521 the text shows a 1-based file number capped at the file count;
                    // for example, with 3 files, index 1 shows 2/3 and index 3 shows 3/3 because
                    // min(4, 3) is 3.
                    if (mProcessState == 521) {
                        int currentFileIndex = Math.min(
                                progressInfo.getCurrentFileIndex() + 1,
                                progressInfo.getMaxFileCount());
                        updateProcessMesssage(getString(R.string.rtk_dfu_state_ota_send_file,
                                currentFileIndex,
                                progressInfo.getMaxFileCount()));
                    }
                } else {
                    // A null progress report is passed to the view as -1.
                    updateProcessValue(-1);
                }
            }
        });
    }

    /**
     * The first device the scanner reports stops the scan and is connected on the UI thread.
     */
    private ScannerCallback mScannerCallback =
            new ScannerCallback() {
                @Override
                public void onNewDevice(ExtendedBluetoothDevice device) {
                    super.onNewDevice(device);
                    OtaActivity.this.
                            runOnUiThread(() -> {
                                mScannerPresenter.stopScan();
                                connectRemoteDevice(device);
                            });
                }

                @Override
                public void onScanStateChanged(int state) {
                    super.onScanStateChanged(state);
                    OtaActivity.this.runOnUiThread(() -> {
                        // Scan state 2 shows the scanning progress bar; any other state hides it.
                        if (state == 2) {
                            showProgressBar(R.string.toast_scanning_device);
                        } else {
                            cancelProgressBar();
                        }
                    });
                }
            };

    private VendorModelCallback mVendorModelCallback =
            new VendorModelCallback() {
                @Override
                public void onStateChanged(int state) {
                    super.onStateChanged(state);
                    // Only vendor state 260 closes the screen with RESULT_CANCELED.
                    if (state != 264 && state == 260) {
                        OtaActivity.this.runOnUiThread(() -> {
                            cancelProgressBar();
                            setResult(RESULT_CANCELED);
                            finish();
                        });
                    }
                }
            };

    private void setGUI() {
        mToolbar = findViewById(R.id.toolbar_actionbar);
        mToolbar.setTitle(R.string.title_ota_gatt);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Tapping the toolbar calls devCheck.
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                devCheck();
            }
        });

        //back
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        btnUpload = findViewById(R.id.action_upload);
        // NoDoubleClickListener keeps a rapid second tap from starting a second upgrade.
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

        mDeviceView = findViewById(R.id.view_target_device);

        mTargetInfoView = findViewById(R.id.target_info_view);

        mFileInfoView = findViewById(R.id.dfu_file_info_view);
        btnCheckUpdate = findViewById(R.id.btnCheckUpdate);
        // Starts an online update check whose result goes to otaCloudUpdateCallback.
        btnCheckUpdate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                OtaCloudManager.getInstance().checkUpdate(otaCloudUpdateCallback);
            }
        });
    }

    /**
     * A null device just hides the progress bar; otherwise the device is stored, message 7 is
     * posted and the adapter connects to it.
     */
    private void connectRemoteDevice(ExtendedBluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            cancelProgressBar();
            return;
        }
        mSelectedDevice = bluetoothDevice.device;
        if (mHandle != null) {
            mHandle.sendMessage(mHandle.obtainMessage(7));
        }
        getDfuHelper().connectDevice(mSelectedDevice, false);
    }

    /**
     * Marks the upgrade as running, then copies the device address, protocol type (0 when there is
     * no device info) and the four check flags from the settings into the DFU config before
     * starting. It reads mSelectedDevice's address, so a device must already be selected.
     */
    private void startOtaProcess() {
        cancelProgressBar();
        isOtaProcessing = true;
        showUploadProcessDialog(null);

        getBeeProManager().triggerBleAdvertising();

        getDfuConfig().setAddress(mSelectedDevice.getAddress());
        if (mOtaDeviceInfo != null) {
            getDfuConfig().setProtocolType(mOtaDeviceInfo.getProtocolType());
        } else {
            getDfuConfig().setProtocolType(0);
        }
        getDfuConfig().setIcCheckEnabled(OtaSettingsHelper.getInstance().isDfuChipTypeCheckEnabled());
        getDfuConfig().setVersionCheckEnabled(OtaSettingsHelper.getInstance().isDfuVersionCheckEnabled());
        getDfuConfig().setVersionCheckMode(OtaSettingsHelper.getInstance().getDfuVersionCheckMode());
        getDfuConfig().setBatteryCheckEnabled(OtaSettingsHelper.getInstance().isDfuBatteryCheckEnabled());
        // If the adapter refuses to start, the running flag is reset and the progress dialog is
        // closed, so the screen can start another attempt.
        if (!getDfuHelper().startOtaProcess(getDfuConfig())) {
            isOtaProcessing = false;
            ZLogger.w("startOtaProcess failed");
            showShortToast("startOtaProcess failed");
            hideUploadProcessDialog();
        }
    }

    /**
     * The dialog cannot be dismissed without a choice; the choice is passed to activeImage as true
     * or false on a new thread, off the UI thread.
     */
    private void showActiveImageDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.rtkbt_ota_dfu_silent_active_image_message)
                .setPositiveButton(R.string.rtk_ok, (dialog, which) -> {
                    new Thread(() -> getDfuHelper().activeImage(true)).start();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.rtk_cancel, (dialog, which) -> {
                    new Thread(() -> getDfuHelper().activeImage(false)).start();
                    dialog.dismiss();
                })
                .setCancelable(false)
                .show();
    }
}
