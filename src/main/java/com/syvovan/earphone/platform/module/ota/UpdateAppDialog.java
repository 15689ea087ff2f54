/*
 * Dialog that acts as the View of the update contract: it offers the update in an AppItem, starts
 * the download through its presenter, shows progress, and then either a retry or an install
 * button. onCreate inflates the layout, creates the presenter, binds the views and attaches the
 * presenter. onAttachedToWindow sizes the window and shows the initial state. onDetachedFromWindow
 * detaches the presenter. An applyType of 0 keeps the dialog cancelable and shows the delay
 * buttons; any other value hides them. currDialogDisplayStatus remembers the last outcome so a
 * failure can be shown again when the window regains focus.
 */
package com.syvovan.earphone.platform.module.ota;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.module.main.bean.AppItem;
import com.syvovan.saas.common.utils.AppTrace;

import java.io.File;

/**
 * des : app更新对话框
 */
public class UpdateAppDialog extends Dialog implements View.OnClickListener, UpdateAppContract.View {

    protected TextView tvTitle;
    protected LinearLayout llProgress;
    protected TextView tvProgress;
    protected TextView tvTip;

    private ScrollView slDescription;
    private TextView tvDescription;

    private TextView tvUpdateApp;
    private TextView tvRetryUpdateApp;
    private TextView tvInstallApk;
    private TextView tvDelayToUpgrade;
    private TextView tvDelayToRetryUpgrade;
    private ProgressBar mUpdateAppProgress;

    /**
     * The three values that currDialogDisplayStatus can take.
     */
    private final static int DIALOG_DISPLAY_INIT_STATUS = 0;
    private final static int DIALOG_DISPLAY_SUCCESS_STATUS = 1;
    private final static int DIALOG_DISPLAY_FAILURE_STATUS = 2;

    /**
     * Set to FAILURE by showDownLoadFailedView and to SUCCESS by showDownLoadSuccessView. An
     * update or retry tap sets it back to INIT.
     */
    private int currDialogDisplayStatus = DIALOG_DISPLAY_INIT_STATUS;

    /**
     * Set only in showDownLoadSuccessView, so installOta forwards nothing before a successful
     * download.
     */
    private File mAppFile;
    /**
     * Public and optional; while it is null, installOta does nothing.
     */
    public UpdateOnListent mListener;
    private UpdateAppContract.Presenter mUpdateAppPresenter;

    private Activity mContext;
    private AppItem mUpdateAppBean;

    public interface UpdateOnListent {
        void onUpdate(int appType,File apkFile);
    }

    public UpdateAppDialog(Context context,
                           AppItem mUpdateBean,
                           UpdateOnListent mListener) {
        super(context, R.style.dialog);
        // The cast requires an Activity, since showUpdatingView needs runOnUiThread. Any other
        // Context throws ClassCastException.
        mContext = (Activity) context;
        this.mUpdateAppBean = mUpdateBean;
        this.mListener = mListener;
    }

    @Override
    public void showInitView() {
        // applyType 0 makes the update optional, so back, outside touch and the delay button all
        // close the dialog. Any other value, for example 1, blocks all three and relabels the
        // update button.
        if (mUpdateAppBean.getApplyType()==0) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            tvDelayToUpgrade.setVisibility(View.VISIBLE);
        } else {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            tvDelayToUpgrade.setVisibility(View.GONE);
            //强制更新，隐藏暂不更新按钮
            tvUpdateApp.setText("立即升级");
        }
        slDescription.setVisibility(View.VISIBLE);
        // Reads the title through the application context rather than the dialog's context.
        tvTitle.setText(AppTrace.getApp().getString(R.string.ota_upgrade_title));
        tvDescription.setText("app更新");
        tvUpdateApp.setVisibility(View.VISIBLE);
        llProgress.setVisibility(View.GONE);
        mUpdateAppProgress.setVisibility(View.GONE);
        tvDelayToRetryUpgrade.setVisibility(View.GONE);
        tvRetryUpdateApp.setVisibility(View.GONE);
        tvInstallApk.setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a FAILURE status is redrawn when focus returns. This also replaces the initial view
        // shown on reattach when the last download failed.
        if (hasFocus) {
            if (DIALOG_DISPLAY_SUCCESS_STATUS != currDialogDisplayStatus) {
                if (DIALOG_DISPLAY_FAILURE_STATUS == currDialogDisplayStatus) {
                    showDownLoadFailedView();
                }
            }
        }
    }

    @Override
    public void showUpdatingView(final int progress) {
        // Posted to the UI thread because download progress can arrive off the main thread. The
        // other show methods touch views directly and must already run there.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A maximum of 100 makes progress a percent; a value of 42 fills the bar to 42 and
                // shows "42%".
                mUpdateAppProgress.setMax(100);
                mUpdateAppProgress.setProgress(progress);
                mUpdateAppProgress.setVisibility(View.VISIBLE);
                llProgress.setVisibility(View.VISIBLE);
                tvProgress.setText(progress + "%");
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(getContext().getString(R.string.downloadconfigutils_downloading_left));
                slDescription.setVisibility(View.GONE);
                tvDelayToUpgrade.setVisibility(View.GONE);
                tvDelayToRetryUpgrade.setVisibility(View.GONE);
                tvUpdateApp.setVisibility(View.GONE);
                tvRetryUpdateApp.setVisibility(View.GONE);
                tvInstallApk.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showDownLoadFailedView() {
        slDescription.setVisibility(View.VISIBLE);
        llProgress.setVisibility(View.GONE);
        // The failure tip replaces the description text, and showInitView sets the description
        // again on the next attach.
        tvDescription.setText(getContext().getString(R.string.courier_main_update_failed_tip));

        tvRetryUpdateApp.setVisibility(View.VISIBLE);
        // The retry-delay button follows the same applyType 0 rule as the initial delay button.
        if (mUpdateAppBean.getApplyType()==0) {
            tvDelayToRetryUpgrade.setVisibility(View.VISIBLE);
        } else {
            //强制更新时屏蔽暂不更新按钮
            tvDelayToRetryUpgrade.setVisibility(View.GONE);
        }
        llProgress.setVisibility(View.GONE);
        tvDelayToUpgrade.setVisibility(View.GONE);
        tvUpdateApp.setVisibility(View.GONE);
        mUpdateAppProgress.setVisibility(View.GONE);
        tvInstallApk.setVisibility(View.GONE);
        currDialogDisplayStatus = DIALOG_DISPLAY_FAILURE_STATUS;
    }

    @Override
    public void showDownLoadSuccessView(File appFile) {
        // Kept for the install tap, which passes it back through the presenter.
        this.mAppFile = appFile;
        slDescription.setVisibility(View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(getContext().getString(R.string.courier_main_download_finish_tip_all));
        tvInstallApk.setVisibility(View.VISIBLE);
        // Progress is forced to 100% here, whatever the last progress callback reported.
        tvProgress.setText("100%");
        mUpdateAppProgress.setMax(100);
        mUpdateAppProgress.setProgress(100);
        mUpdateAppProgress.setVisibility(View.VISIBLE);

        tvDelayToUpgrade.setVisibility(View.GONE);
        tvUpdateApp.setVisibility(View.GONE);
        tvRetryUpdateApp.setVisibility(View.GONE);
        tvDelayToRetryUpgrade.setVisibility(View.GONE);
        currDialogDisplayStatus = DIALOG_DISPLAY_SUCCESS_STATUS;
    }

    @Override
    public void installOta(int appType,File file) {
        // Forwards the file argument rather than mAppFile. mAppFile only has to be non-null,
        // meaning a download has succeeded.
        if (mListener != null && mAppFile != null) {
            mListener.onUpdate(appType,file);
        }
    }

    @Override
    public void createPresenter() {
        // Builds a new presenter every time onCreate runs; the View interface requires this.
        mUpdateAppPresenter = new UpdateAppPresenter(getContext(), mUpdateAppBean);
    }

    @Override
    public UpdateAppContract.Presenter getPresenter() {
        return mUpdateAppPresenter;
    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ota_update);

        // Must run before getPresenter is used at the end of onCreate, otherwise it would still be
        // null.
        createPresenter();

        tvTitle = (TextView) findViewById(R.id.update_dialog_title);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        slDescription = (ScrollView) findViewById(R.id.courierm_update_scrl);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        tvUpdateApp = (TextView) findViewById(R.id.tv_update_app);
        tvRetryUpdateApp = (TextView) findViewById(R.id.tv_retry_update_app);
        tvInstallApk = (TextView) findViewById(R.id.tv_install_apk);
        tvDelayToUpgrade = (TextView) findViewById(R.id.tv_delay_to_upgrade);
        tvDelayToRetryUpgrade = (TextView) findViewById(R.id.tv_delay_to_retry_upgrade);
        mUpdateAppProgress = (ProgressBar) findViewById(R.id.pb_update_app_progress);

        tvUpdateApp.setOnClickListener(this);
        tvRetryUpdateApp.setOnClickListener(this);
        tvInstallApk.setOnClickListener(this);
        tvDelayToUpgrade.setOnClickListener(this);
        tvDelayToRetryUpgrade.setOnClickListener(this);

        // Attached last, so any presenter callback finds every view already bound.
        getPresenter().onAttachView(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Full screen width, and only as tall as its content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);

        // Runs on every attach, after onCreate has bound the views. The saved status is not reset
        // here.
        showInitView();
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaches the presenter first, so later download callbacks no longer reach this dialog
        // through the presenter's base class.
        getPresenter().onDetachView();
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Update and retry share one path: cancelability is reapplied from applyType, the status
        // goes back to INIT, and the same AppItem is downloaded again.
        if (R.id.tv_update_app == id || R.id.tv_retry_update_app == id) {
            setCancelable(mUpdateAppBean.getApplyType()==0);
            setCanceledOnTouchOutside(mUpdateAppBean.getApplyType()==0);
            currDialogDisplayStatus = DIALOG_DISPLAY_INIT_STATUS;
            getPresenter().downLoadBin(mUpdateAppBean);
        } else if (R.id.tv_install_apk == id) {
            // Passes appType 0 and the saved file to the presenter, which calls installOta on this
            // dialog, which hands them to the listener. dismiss then detaches the presenter.
            getPresenter().installOta(0,mAppFile);
            dismiss();
        } else if (R.id.tv_delay_to_upgrade == id || R.id.tv_delay_to_retry_upgrade == id) {
            // These buttons are only visible when applyType is 0, so a forced update cannot be
            // closed this way.
            this.dismiss();
        }
    }
}
