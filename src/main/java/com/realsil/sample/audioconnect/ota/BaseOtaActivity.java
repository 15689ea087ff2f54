/*
 * Provides the shared screen logic for firmware-update activities built on a DfuAdapter subclass.
 * It keeps one DfuConfig, the chosen image path and a cached BinInfo. Each way of picking an image
 * (in-app file list, system document picker or cloud download) sets the path, clears mBinInfo and
 * calls checkStatus. Subclasses post codes to the mHandle handler, which turns them into auto
 * connect, status checks and work-mode selection. Subclasses supply getDfuHelper and override
 * initialize, autoConnectDevice and checkStatus, which are empty here. It also owns the progress
 * and success dialogs and blocks back navigation while isOtaProcessing is set.
 */
package com.realsil.sample.audioconnect.ota;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.realsil.sample.audioconnect.ota.settings.OtaSettingsHelper;
import com.realsil.sample.audioconnect.ota.settings.SettingsActivity;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.FileUtils;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.support.base.BaseActivity;
import com.realsil.sdk.support.file.FileDialogFragment;
import com.realsil.sdk.support.file.RxFiles;
import com.realsil.sdk.support.ui.RtkProcessDialog;
import com.realsil.sdk.support.ui.TimeoutDialog;
import com.realsil.sdk.support.utilities.PermissionUtil;
import com.tordalia.sdk.audioconnect.cloud.OtaCloudDownloadCallback;
import com.tordalia.sdk.audioconnect.cloud.OtaCloudManager;
import com.tordalia.sdk.audioconnect.cloud.OtaCloudUpdateCallback;
import com.tordalia.sdk.audioconnect.cloud.OtaUpdateInfo;

import java.io.File;
import java.util.List;
import java.util.Locale;

public abstract class BaseOtaActivity<T extends DfuAdapter> extends BaseActivity {
    protected static final boolean D = true;

    /**
     * Message codes that subclasses post to mHandle to drive the UI.
     */
    protected static final int MSG_OTA_START_FAILED = 0x01;
    protected static final int MSG_OTA_INIT_OK = 0x02;
    protected static final int MSG_TARGET_INFO_CHANGED = 0x06;
    protected static final int MSG_CONNECTING_DEVICE = 0x07;
    protected static final int MSG_CHECK_UPGRADE = 0x08;

    protected BluetoothAdapter mBtAdapter;

    protected BeeProManager mBeeProManager;
    protected BluetoothDevice mSelectedDevice;
    protected OtaDeviceInfo mOtaDeviceInfo;
    protected BinInfo mBinInfo;

    /**
     * Set by subclasses while an update runs. While it is true, back shows a warning instead of
     * leaving, and MSG_TARGET_INFO_CHANGED skips automatic work-mode selection.
     */
    protected boolean isOtaProcessing = false;

    private RtkProcessDialog mRtkProcessDialog;

    private TimeoutDialog mTimeoutDialog;
    private FileDialogFragment mFileDialogFragment;

    private DfuConfig mDfuConfig;
    private RxFiles rxFiles;

    private FileDialogFragment.OnFileSelectedListener mOnFileSelectedListener
            = new FileDialogFragment.OnFileSelectedListener() {
        @Override
        public void onItemClicked(int position, File file) {
            // A new image makes the cached BinInfo stale, so it is cleared before checkStatus
            // runs.
            getDfuConfig().setFilePath(file.getPath());
            mBinInfo = null;
            checkStatus();
        }
    };

    protected BeeProManager getBeeProManager() {
        // Fetched on first use and then cached in mBeeProManager.
        if (mBeeProManager == null) {
            mBeeProManager = BeeProManager.getInstance(this);
        }
        return mBeeProManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rxFiles = new RxFiles(this);
        OtaSettingsHelper.Companion.initialize(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dfu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_about) {
            OtaHelpFragment.Companion.getInstance(R.string.rtkbt_ota_dfu_about_text)
                    .show(getSupportFragmentManager(), "OtaHelpFragment");
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages so none of them runs against the destroyed activity or
        // its dialogs.
        mHandle.removeCallbacksAndMessages(null);
        hideUploadProcessDialog();
        hideUploadSuccessDialog();
    }

    @Override
    public void onEnableBluetoothCompleted(boolean success) {
        super.onEnableBluetoothCompleted(success);
        // If Bluetooth turns on, setup continues through initialize. If it is refused, the
        // activity finishes with RESULT_CANCELED.
        if (success) {
            showShortToast(R.string.rtkbt_ota_toast_bt_enabled);
            initialize();
        } else {
            showShortToast(R.string.rtkbt_ota_toast_bt_not_enabled);
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (isOtaProcessing) {
            showBackAlertDialog();
        } else {
            ZLogger.v("onBackPressed");
            super.onBackPressed();
        }
    }

    protected DfuConfig getDfuConfig() {
        // Created on first use with automatic activation on, battery check off and file indicator
        // -1. Later calls return the same object, so settings changed by subclasses are kept.
        if (mDfuConfig == null) {
            mDfuConfig = new DfuConfig();
            mDfuConfig.setAutomaticActiveEnabled(true);
            mDfuConfig.setBatteryCheckEnabled(false);
            mDfuConfig.setFileIndicator(-1);
        }
        return mDfuConfig;
    }

    protected void changeWorkMode(int mode) {
        // A mode change drops the cached BinInfo and reruns checkStatus, the same as picking a new
        // file.
        getDfuConfig().setOtaWorkMode(mode);
        mBinInfo = null;
        checkStatus();
    }

    protected void showBackAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.rtkbt_ota_dfu_confirmation_dialog_exit_message_ota_processing);
        // The only button is OK, with no action; the dialog informs the user and the activity
        // stays open.
        builder.setPositiveButton(R.string.rtk_ok, null);
        builder.create();
        builder.show();
    }

    /**
     * Creates both dialogs once without showing them. The show methods below create a dialog
     * themselves if this was never called.
     */
    protected void initUploadProcessDialog() {
        if (mRtkProcessDialog == null) {
            mRtkProcessDialog = new RtkProcessDialog(this);
            mRtkProcessDialog.setMax(100);
            mRtkProcessDialog.setCancelable(false);
        }

        if (mTimeoutDialog == null) {
            mTimeoutDialog = new TimeoutDialog(this);
            mTimeoutDialog.setCancelable(false);
        }
    }

    protected void showUploadProcessDialog(String message) {
        if (mRtkProcessDialog == null) {
            mRtkProcessDialog = new RtkProcessDialog(this);
            mRtkProcessDialog.setMax(100);
            mRtkProcessDialog.setCancelable(false);
        }

        //reset progress
        mRtkProcessDialog.setProgress(0);
        mRtkProcessDialog.setMessage(message);
        if (!mRtkProcessDialog.isShowing()) {
            mRtkProcessDialog.show();
        }
    }


    protected void hideUploadProcessDialog() {
        // onDestroy calls this even when no dialog was ever built; the null check covers that
        // case.
        if (mRtkProcessDialog != null) {
            mRtkProcessDialog.cancel();
        }
    }

    protected void updateProcessMesssage(String message, long maxTimeout) {
        // This update method and the two below do nothing until the progress dialog exists.
        if (mRtkProcessDialog != null) {
            mRtkProcessDialog.setMessage(message, maxTimeout);
        }
    }

    protected void updateProcessMesssage(String message) {
        if (mRtkProcessDialog != null) {
            mRtkProcessDialog.setMessage(message);
        }
    }

    protected void updateProcessValue(int progress) {
        if (mRtkProcessDialog != null) {
            mRtkProcessDialog.setProgress(progress);
        }
    }

    protected void showUploadSuccessDialog() {
        if (mTimeoutDialog == null) {
            mTimeoutDialog = new TimeoutDialog(this);
            mTimeoutDialog.setCancelable(false);
        }

        mTimeoutDialog.setMessage(getString(R.string.rtkbt_dfu_tick_message_active_image_success),
                getString(R.string.rtkbt_dfu_finish_message_active_image_success));

        // Cancelling the success dialog ends the activity with RESULT_OK.
        mTimeoutDialog.setOnCancelListener(dialog -> {
            setResult(Activity.RESULT_OK);
            finish();
        });

        if (!mTimeoutDialog.isShowing()) {
            mTimeoutDialog.show();
        }
    }

    protected void hideUploadSuccessDialog() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.cancel();
        }
    }

    protected void openFileChooser() {
        // Without storage permission it only requests it and returns; the user must open the
        // chooser again after granting it.
        if (!PermissionUtil.checkStoragePermission(this)) {
            PermissionUtil.requestStoragePermission(this);
            return;
        }

        // OtaConfig.loadImageFromApp chooses between the in-app file list, rooted at BBPro/ota/,
        // and the system document picker.
        if (OtaConfig.loadImageFromApp) {
            Bundle bundle = new Bundle();
            bundle.putString("fileDir", "BBPro/ota/");

            if (mFileDialogFragment == null) {
                mFileDialogFragment = FileDialogFragment.getInstance(
                        bundle, mOnFileSelectedListener);
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // The same fragment is reused, so a call while it is shown dismisses it instead of
            // adding it twice.
            if (mFileDialogFragment.isAdded()) {
                mFileDialogFragment.dismiss();
            } else {
                mFileDialogFragment.show(ft, "FileDialogFragment");
            }
        } else {
            if (rxFiles == null) {
                rxFiles = new RxFiles(this);
            }

            try {
                // Picker errors are only logged, and the surrounding try logs any exception thrown
                // while the request starts. A chosen path resets state the same way the file
                // dialog does.
                rxFiles.request(Intent.ACTION_OPEN_DOCUMENT, "application/*")
                        .subscribe(
                                s -> {
                                    ZLogger.v(String.format("accept: %s, suffix:%s",
                                            s, FileUtils.getSuffix(s)));
                                    getDfuConfig().setFilePath(s);
                                    mBinInfo = null;
                                    checkStatus();
                                },
                                e -> ZLogger.d("onError: " + e.toString()),
                                () -> ZLogger.v("OnComplete"));
            } catch (Exception e) {
                ZLogger.w(e.toString());
            }
        }
    }

    private Long exitTime = 0L;
    private int clickVersionTimes = 0;

    protected void devCheck() {
        // Counts taps that come within 3000 ms of the last one. A first tap, or one after a pause,
        // sets the count to 1. Taps 4 to 7 show a toast with 8 minus the count, so 4 at the fourth
        // tap. The eighth tap opens SettingsActivity and resets the count to 0.
        if ((System.currentTimeMillis() - exitTime) > 3000) {
            clickVersionTimes = 1;
            exitTime = System.currentTimeMillis();
        } else {
            exitTime = System.currentTimeMillis();
            clickVersionTimes++;
            if (clickVersionTimes == 8) {
                clickVersionTimes = 0;
                startActivity(new Intent(this, SettingsActivity.class));
            } else {
                if (clickVersionTimes >= 4) {
                    showShortToast(String.
                            format(Locale.US, "再点 %d 次即可获得超级权限!", 8 - clickVersionTimes));
                }
            }
        }
    }

    /**
     * otacloud
     */
    private OtaUpdateInfo mUpdateInfo;

    protected OtaCloudUpdateCallback otaCloudUpdateCallback = new OtaCloudUpdateCallback() {
        @Override
        public void onComplete(OtaUpdateInfo otaUpdateInfo) {
            super.onComplete(otaUpdateInfo);
            // Stored for confirmUpdate, which reads the label, version and file URL from it.
            mUpdateInfo = otaUpdateInfo;
            runOnUiThread(() -> {
                confirmUpdate();
            });
        }

        @Override
        public void onError(String msg) {
            super.onError(msg);
            // Any error from the cloud check closes the progress bar and shows a toast, posted to
            // the UI thread like the success path.
            runOnUiThread(() -> {
                showShortToast("已经是最新版本");
                cancelProgressBar();
            });
        }
    };

    private OtaCloudDownloadCallback otaCloudDownloadCallback = new OtaCloudDownloadCallback() {
        @Override
        public void onComplete(File file) {
            super.onComplete(file);
            runOnUiThread(() -> {
                showShortToast("下载完成");
                cancelProgressBar();
                // A downloaded pack becomes the selected image through the same reset as a chosen
                // file.
                getDfuConfig().setFilePath(file.getPath());
                mBinInfo = null;
                checkStatus();
            });
        }

        @Override
        public void onError(String msg) {
            super.onError(msg);
            runOnUiThread(() -> {
                showShortToast("下载失败");
                cancelProgressBar();
            });
        }
    };

    /**
     * Does nothing without a stored update. Otherwise it asks the user first; the positive button
     * starts a download from a fixed server base plus the update's file URL, and the result goes
     * to otaCloudDownloadCallback.
     */
    private void confirmUpdate() {
        if (mUpdateInfo == null) {
            return;
        }

        new MaterialAlertDialogBuilder(this)
                .setMessage(String.format("发现新版本:%s(%s)",
                        mUpdateInfo.getFileLabel(), mUpdateInfo.getVersion()))
                .setPositiveButton("下载", (dialog, which) -> {
                    dialog.dismiss();

                    // download ota pack
                    showProgressBar("正在下载升级包");
                    OtaCloudManager.getInstance().downloadPack(
                            "http://203.0.113.10:4501" + mUpdateInfo.getFileUrl(),
                            otaCloudDownloadCallback);
                })
                .setNegativeButton("暂不更新", (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * A Handler built with no Looper argument binds to the creating thread's looper, here the main
     * thread because the activity is built there, so its cases may touch views.
     */
    protected final Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OTA_INIT_OK:
                    autoConnectDevice();
                    break;
                case MSG_OTA_START_FAILED:
                    isOtaProcessing = false;
                    checkStatus();
                    break;
                case MSG_TARGET_INFO_CHANGED:
                    // With new target info, the connecting progress bar closes and status is
                    // rechecked. A work mode is chosen only when no update is running, so a
                    // running update keeps its mode.
                    cancelProgressBar();

                    checkStatus();
                    if (!isOtaProcessing) {
                        autoSelectWorkMode();
                    }
                    break;
                case MSG_CONNECTING_DEVICE:
                    checkStatus();
                    // Reads mSelectedDevice, so a subclass must set it before posting this code.
                    showProgressBar(getString(R.string.rtkbt_ota_connect_device,
                            mSelectedDevice.getAddress()));
                    break;
                case MSG_CHECK_UPGRADE:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    protected void autoSelectWorkMode() {
        // Takes the first supported mode; a null or empty list falls back to mode 0. Either way,
        // changeWorkMode clears mBinInfo and calls checkStatus.
        List<OtaModeInfo> supportedModes = getDfuHelper().getSupportedModes();
        if (supportedModes != null && supportedModes.size() > 0) {
            changeWorkMode(supportedModes.get(0).getWorkmode());
        } else {
            // IC not support change work mode
            changeWorkMode(0);
        }
    }

    /**
     * Empty hooks for subclasses: initialize runs after Bluetooth is enabled, autoConnectDevice on
     * MSG_OTA_INIT_OK, and checkStatus after each image, mode or status change.
     */
    public void initialize() {

    }

    public void autoConnectDevice() {

    }

    /**
     * autoSelectWorkMode calls this on each target-info change, so it must return an adapter by
     * then.
     */
    public abstract T getDfuHelper();

    public void checkStatus() {

    }
}
