/*
 * Earbud firmware upgrade screen driven by OtaUpgradePresenter. It shows battery and version for
 * the left and right sides, asks the presenter for the online version, and takes the right and
 * left files from UpdateAppDialog or the download callback. It then starts the upgrade and
 * reflects the presenter's progress and numeric status codes in a progress bar, a title line and
 * LoadingOtaDialog. A visible progress bar marks an upgrade in progress: back, the toolbar back
 * action and online checks are refused while it shows. onDestroy clears the OTA flag, the
 * presenter's data receiver and all pending handler posts.
 */
package com.telrotra.contro.gearphone.module.main.fragment.ota.v;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovan.saas.common.utils.LogUtil;
import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BasePresenterActivity;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.constant.OtaEarConstant;
import com.telrotra.contro.gearphone.module.main.fragment.ota.p.OtaUpgradePresenter;
import com.telrotra.contro.gearphone.net.BaseResponseEntity;
import com.syvovan.earphone.platform.module.ota.UpgradeInfo;
import com.telrotra.contro.gearphone.utils.SystemUtil;

import java.io.File;
import java.io.IOException;

public class OtaUpgradeActivity extends BasePresenterActivity<OtaUpgradePresenter, OtaUpgradePresenter.IMainView>
        implements OtaUpgradePresenter.IMainView, View.OnClickListener {

    Button btOtaUpgrade;
    File rightOtaFile;
    File leftOtaFile;
    ProgressBar sbUpgradeStatus;
    TextView tvUpgradeStatusTitle;
    TextView tv_ota_battery_right_values;
    TextView tv_ota_battery_left_values;
    TextView tv_ota_version_left_values;
    TextView tv_ota_version_right_values;
    TextView tvOtaCheckOnline;
    /**
     * Created on the UI thread with the default constructor, so it posts to the main looper. It
     * runs the delayed reboot step and the version polling runnable.
     */
    private Handler mHandler = new Handler();
    LoadingOtaDialog mLoadingOtaDialog;
    /**
     * Window in milliseconds within which the five taps of continuousClick must fall.
     */
    static final long DURATION = 1000;
    /**
     * The last five tap times in uptime milliseconds, oldest at index 0.
     */
    long[] mHits = new long[5];
    static final int COUNTS = 5;//点击次数

    @Override
    protected OtaUpgradePresenter initPresenter() {
        return new OtaUpgradePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ota_upgrade;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        unImmerse();
        mToolBar.setBgColor(R.color.all_bg);
        mToolBar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is shown by startOTA and hidden by statuses 3, 1010, 1001 to
                // 1006, and the delayed part of status 4. While it is visible, leaving is refused
                // with a toast.
                if (sbUpgradeStatus.getVisibility() == View.VISIBLE) {
                    Toast.makeText(OtaUpgradeActivity.this, R.string.ota_no_finish, Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }

            }
        });
        setHeadTitle(R.string.ota_upgrade_title);
        btOtaUpgrade = findViewById(R.id.bt_ota_upgrade);
        // The button stays disabled until both files are known, or until status 1007 re-enables it
        // for a retry.
        btOtaUpgrade.setEnabled(false);
        btOtaUpgrade.setOnClickListener(this);
        tvOtaCheckOnline = findViewById(R.id.tv_ota_check_online);
        tvOtaCheckOnline.setOnClickListener(this);

        tvUpgradeStatusTitle = findViewById(R.id.tv_upgrade_status_title);
        sbUpgradeStatus = findViewById(R.id.sb_upgrade_status);

        tv_ota_battery_left_values = findViewById(R.id.tv_ota_battery_left_values);
        tv_ota_battery_right_values = findViewById(R.id.tv_ota_battery_right_values);
        tv_ota_version_left_values = findViewById(R.id.tv_ota_version_left_values);
        tv_ota_version_right_values = findViewById(R.id.tv_ota_version_right_values);
        tv_ota_version_left_values.setText("V" + mPresenter.getVersion());
        tv_ota_version_right_values.setText("V" + mPresenter.getVersion());

        // The dialog is only constructed here. It is shown from onOnlineDownloadStatus, and its
        // views exist only after that first show, so earlier setMessage and setLoadValues calls do
        // nothing.
        mLoadingOtaDialog = new LoadingOtaDialog(this, getString(R.string.ota_upgrade_title));
        findViewById(R.id.iv_ota_step01_context).setOnClickListener(this);
    }

    private void updateText() {
        // getEle() is read as a list whose index 0 is the left battery level and index 1 the
        // right. It must hold at least two entries.
        tv_ota_battery_left_values.setText(mPresenter.getEle().get(0) + "%");
        tv_ota_battery_right_values.setText(mPresenter.getEle().get(1) + "%");
        // Both sides display the same presenter version.
        tv_ota_version_left_values.setText("V" + mPresenter.getVersion());
        tv_ota_version_right_values.setText("V" + mPresenter.getVersion());
    }

    @Override
    protected void initData() {
        super.initData();
        updateText();

        if (BtSppManager.getInstance().getSPP().isBluetoothEnabled()) {
            // The SPP server is started only when Bluetooth is enabled. Otherwise the screen opens
            // without it.
            BtSppManager.getInstance().startServer();
        }
        // The serial numbers are read now, so saveRebootValues keeps the earbud's own after an OTA.
        mPresenter.getSnInfo();
    }

    public void startOTA() {
        // The bar is made visible before the presenter call, so the back guards already apply
        // while the upgrade starts.
        sbUpgradeStatus.setVisibility(View.VISIBLE);
        mPresenter.startOTA(rightOtaFile, leftOtaFile);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_ota_upgrade) {
            startOTA();
        } else if (id == R.id.tv_ota_check_online) {
            if (sbUpgradeStatus.getVisibility() == View.VISIBLE) {
                Toast.makeText(OtaUpgradeActivity.this, R.string.ota_no_finish, Toast.LENGTH_SHORT).show();
            } else {
                // The online check needs an active SPP connection. Otherwise only a toast is
                // shown.
                if (BtSppManager.getInstance().isConnect()){
                    getOnlineVersion(false);
                }else{
                    Toast.makeText(OtaUpgradeActivity.this, R.string.ota_no_connect, Toast.LENGTH_SHORT).show();
                }

            }
        } else if (id == R.id.iv_ota_step01_context) {
            // Five taps on this image within DURATION trigger an online check with the resend flag
            // set.
            continuousClick(COUNTS, DURATION);
        }
    }

    private void getOnlineVersion(Boolean isCheckUpgrade) {
        String module_id = (String) SPUtils.getInstance().get("key_CB", "");
        // The query version is the first five underscore fields of "key_VER". For example,
        // "1_2_3_4_5_6_x" yields "1_2_3_4_5". The stored value must have at least five fields.
        String mVERInfos[] = ((String) SPUtils.getInstance().get("key_VER", "1_1_1_1_1_0_20220905_L")).split("_");
        StringBuffer mVerBuff = new StringBuffer();
        for (int i = 0; i < 5; i++) {
            mVerBuff.append(mVERInfos[i] + "_");
        }
        // This drops the trailing underscore left by the loop.
        String mVerStr = mVerBuff.toString().substring(0, mVerBuff.toString().length() - 1);
        LogUtil.d("this is path " + mVerStr);
        String isResend = "";
        // A true flag sends "y" as the resend value. False sends an empty string.
        if (isCheckUpgrade) {
            isResend = "y";
        }
        mPresenter.checkOTAOnline(this, mVerStr, isResend);
    }

    private void continuousClick(int count, long time) {
        // Shifting left and writing the newest time at the end keeps the five most recent taps.
        // Example: taps at 0, 200, 400, 600 and 800 ms leave mHits[0]=0 ≥ 800−1000, so the check
        // fires.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            // A fresh array requires five new taps before the check can fire again.
            mHits = new long[5];
            getOnlineVersion(true);
        }
    }

    @Override
    protected boolean showToolbar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The OTA flag is cleared here, so leaving mid-upgrade does not leave BtSppManager flagged
        // as upgrading.
        BtSppManager.getInstance().setOtaStatus(false);
        //移除数据监听
        mPresenter.removeDataReceiver();
        // Clearing every post stops the polling runnable and the delayed reboot step from touching
        // views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * This polls every 2 s while the left version label still contains the presenter's current
     * version. Once they differ, it refreshes all labels and stops reposting. Example: label "V12"
     * with version 12 reposts; version 13 triggers updateText.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            String versionOta = String.valueOf(mPresenter.getVersion());
            if (tv_ota_version_left_values.getText().toString().contains(versionOta)) {
                mHandler.postDelayed(mRunnable, 2000);
            } else {
                updateText();
            }
        }
    };

    @Override
    public void onLocalProgress(int progress) {
        LogUtil.d("this is onProgress++===" + progress);
        // Presenter callbacks may arrive off the UI thread, so all view updates are posted to it.
        // Progress feeds the title, the bar and the dialog, and the button stays disabled during
        // transfer.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btOtaUpgrade.setEnabled(false);
                tvUpgradeStatusTitle.setTextColor(getResources().getColor(R.color.main_img_bg));
                tvUpgradeStatusTitle.setText("升级进度：" + progress + "%");
                sbUpgradeStatus.setProgress(progress);
                mLoadingOtaDialog.setLoadValues(progress);
            }
        });
    }

    @Override
    public void onOnlineProgress(String pkgName, int progress, long total) {

    }

    @Override

    public void onLocalDownloadStatus(int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status codes from the presenter select the branch. Any code not listed leaves
                // the screen unchanged.
                switch (status) {
                    // Status 3 is the success path. It hides the bar, dismisses the dialog, keeps
                    // the button disabled and deletes the downloaded package directory.
                    case 3:
                        tvUpgradeStatusTitle.setTextColor(getResources().getColor(R.color.main_img_bg));
                        tvUpgradeStatusTitle.setText(R.string.ota_upload_ok);
                        sbUpgradeStatus.setVisibility(View.INVISIBLE);
                        mLoadingOtaDialog.setMessage(R.string.ota_upload_ok);
                        if (mLoadingOtaDialog != null && mLoadingOtaDialog.isShowing()) {
                            mLoadingOtaDialog.dismiss();
                        }
                        btOtaUpgrade.setEnabled(false);

                        //复位OTA升级包
                        SystemUtil.deleteDirectory(OtaEarConstant.DOWNlOAD_PATH);
                        break;
                    // Status 1010 shows the single-ear error and hides the bar. The loading dialog
                    // is left as it is.
                    case 1010:
                        tvUpgradeStatusTitle.setTextColor(getResources().getColor(R.color.color_ota_low));
                        tvUpgradeStatusTitle.setText(R.string.ota_upload_error_single_ear);
                        sbUpgradeStatus.setVisibility(View.INVISIBLE);
                        break;
                    // Statuses 1001 through 1006 share one generic error text.
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1004:
                    case 1005:
                    case 1006:
                        tvUpgradeStatusTitle.setTextColor(getResources().getColor(R.color.color_ota_low));
                        tvUpgradeStatusTitle.setText(R.string.ota_upload_error_tips);
                        sbUpgradeStatus.setVisibility(View.INVISIBLE);
                        break;
                    // Status 4 clears the OTA flag and disconnects SPP at once. The package
                    // directory is deleted immediately. After 2 s, the delayed runnable saves
                    // reboot values and starts the reboot step, and version polling begins at the
                    // same delay.
                    case 4:
                        tvUpgradeStatusTitle.setText(R.string.ota_upload_finish_reboot);
                        mLoadingOtaDialog.setMessage(R.string.ota_upload_finish_reboot);
                        BtSppManager.getInstance().setOtaStatus(false);
                        BtSppManager.getInstance().disconnect();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.saveRebootValues();
                                tvUpgradeStatusTitle.setTextColor(getResources().getColor(R.color.main_img_bg));
                                tvUpgradeStatusTitle.setText(R.string.ota_upload_finish_reboot);
                                sbUpgradeStatus.setVisibility(View.INVISIBLE);
                                mPresenter.startRebootOTA();
                            }
                        }, 2000);
                        //复位OTA升级包
                        SystemUtil.deleteDirectory(OtaEarConstant.DOWNlOAD_PATH);
                        //检查升级信息
                        mHandler.postDelayed(mRunnable, 2000);
                        break;
                    // Status 1007 re-enables the button so the upgrade can be retried, and
                    // dismisses the dialog.
                    case 1007:
                        btOtaUpgrade.setEnabled(true);
                        tvUpgradeStatusTitle.setTextColor(getResources().getColor(R.color.color_ota_low));
                        tvUpgradeStatusTitle.setText(R.string.ota_upload_low_power);
                        if (mLoadingOtaDialog != null && mLoadingOtaDialog.isShowing()) {
                            mLoadingOtaDialog.dismiss();
                        }
                        break;
                    // Status 1 updates only the title and the dialog text.
                    case 1:
                        tvUpgradeStatusTitle.setTextColor(getResources().getColor(R.color.main_img_bg));
                        tvUpgradeStatusTitle.setText(R.string.ota_upload_doing);
                        mLoadingOtaDialog.setMessage(R.string.ota_upload_doing);
                        break;
                }
            }
        });
    }

    @Override
    public void onOnlineVersionCheck(int type, String responseStr, BaseResponseEntity<UpgradeInfo> model) {
        // Type 0 with non-null data and a right URL is the only path that can offer an update.
        if (type == 0 && model != null && model.getData() != null && model.getData().getRightUrl() != null) {
            String[] mVerStr = ((String) SPUtils.getInstance().get("key_VER", "1_1_1_1_1_0_20220905_L")).split("_");
            int verInt = Integer.parseInt(mVerStr[5]);
            // The local build is field 5 of "key_VER" parsed as int and compared with the
            // right-side remote version. Example: local 7 with remote 8 opens the dialog; local 8
            // with remote 8 shows the toast. A local value of 100000 always opens the dialog.
            if (verInt >= model.getData().getRightVersion() && verInt != 100000) {
                Toast.makeText(OtaUpgradeActivity.this, "暂无版本更新！", Toast.LENGTH_SHORT).show();

            } else {
                UpdateAppDialog mAlertDialog = new UpdateAppDialog(this, model.getData(), new UpdateAppDialog.UpdateOnListent() {
                    @Override
                    public void onUpdate(int i, File fileRight,File fileLeft) {
                        // An argument of 0 proceeds. It stores both files, sets the OTA flag,
                        // reads the right file through the presenter, then starts the upgrade at
                        // once. An IOException from readBytes is only printed, and startOTA still
                        // runs.
                        if (i == 0){
                            btOtaUpgrade.setEnabled(true);
                            rightOtaFile=fileRight;
                            leftOtaFile = fileLeft;
                            try {
                                //设置OTA通道
                                BtSppManager.getInstance().setOtaStatus(true);
                                mPresenter.readBytes(fileRight);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            startOTA();
                        }
                    }
                });
                mAlertDialog.show();
            }
        } else if (type == 0) {
            // A type-0 reply without data or a right URL is treated as no update. Any other type
            // shows a network-error toast.
            Toast.makeText(OtaUpgradeActivity.this, "暂无版本更新！", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(OtaUpgradeActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onOnlineDownloadStatus(int type, String pos, File file) {
        // A file is recorded for its side only when type is 0. A failed side keeps whatever file
        // it already had.
        if (type == 0 && "right".equals(pos)) {
            rightOtaFile = file;
        } else if (type == 0 && "left".equals(pos)) {
            leftOtaFile = file;
        }
        // Only when both files are set is the dialog shown, through runOnUiThread, and the button
        // enabled.
        if (rightOtaFile != null && leftOtaFile != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingOtaDialog != null && !mLoadingOtaDialog.isShowing()) {
                        mLoadingOtaDialog.show();
                    }
                }
            });
            btOtaUpgrade.setEnabled(true);
        } else {
            btOtaUpgrade.setEnabled(false);

        }

        LogUtil.e("TAG", "download error =");


    }

    @Override
    public void onBackPressed() {
        // This is the same guard as the toolbar back action: it refuses while the progress bar is
        // visible.
        if (sbUpgradeStatus.getVisibility() == View.VISIBLE) {
            Toast.makeText(OtaUpgradeActivity.this, R.string.ota_no_finish, Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }
}
