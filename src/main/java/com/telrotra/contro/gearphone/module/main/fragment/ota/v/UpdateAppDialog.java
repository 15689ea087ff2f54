/*
 * Shows a firmware update prompt and switches one layout between four states: release notes with
 * update buttons, download progress, a retry prompt after failure, and a finished state with an
 * install button. onCreate binds the views, creates the presenter and attaches itself to it. Each
 * time the window is attached, the dialog resets to the first state. Button clicks hand work to
 * the presenter, and the presenter reports back through the contract's view methods; installOta
 * passes install requests on to the listener given to the constructor. An apply type of 0 lets the
 * user cancel or postpone; any other value hides the postpone buttons and blocks cancelling.
 */
package com.telrotra.contro.gearphone.module.main.fragment.ota.v;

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

import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.module.main.fragment.ota.p.UpdateAppContract;
import com.telrotra.contro.gearphone.module.main.fragment.ota.p.UpdateAppPresenter;
import com.syvovan.earphone.platform.module.ota.UpgradeInfo;

import java.io.File;

/**
 * Firmware update dialog. It moves between the initial view, the downloading view, the success
 * view and the failure view. currDialogDisplayStatus records whether the last result was
 * success or failure, and is cleared when a download starts.
 */
public class UpdateAppDialog extends Dialog implements View.OnClickListener, UpdateAppContract.View {

    /**
     * Held as an Activity so that showUpdatingView can post its view changes to the UI thread with
     * runOnUiThread.
     */
    private Activity mContext;
    private UpdateAppContract.Presenter mUpdateAppPresenter;
    protected TextView tvTitle;
    private TextView tvUpdateApp;
    private TextView tvRetryUpdateApp;
    private TextView tvInstallApk;
    private TextView tvDelayToUpgrade;
    private TextView tvDelayToRetryUpgrade;
    private ScrollView slDescription;
    protected LinearLayout llProgress;
    protected TextView tvProgress;
    protected TextView tvTip;
    private TextView tvDescription;
    private ProgressBar mUpdateAppProgress;
    /**
     * Update data given to the constructor. Its apply type chooses between an optional and a
     * forced update, and its remark fills the description.
     */
    private UpgradeInfo mUpdateAppBean;
    private static final int DIALOG_DISPLAY_INIT_STATUS = 0;
    private static final int DIALOG_DISPLAY_SUCCESS_STATUS = 1;
    private static final int DIALOG_DISPLAY_FAILURE_STATUS = 2;
    /**
     * Starts at DIALOG_DISPLAY_INIT_STATUS. The failure and success views set it, and onClick
     * resets it to init when a download is started.
     */
    private int currDialogDisplayStatus = 0;
    public UpdateOnListent mListener;

    public UpdateAppDialog(Context context, UpgradeInfo upgradeInfo, UpdateOnListent mUpdateOnListent) {
        super(context, R.style.dialog);
        // The cast throws ClassCastException unless the context passed in is an Activity.
        this.mContext = (Activity) context;
        this.mUpdateAppBean = upgradeInfo;
        this.mListener = mUpdateOnListent;

    }

    @Override
    public void showInitView() {
        // Apply type 0 makes the dialog closable by back and by an outside touch, and shows the
        // postpone button. Any other value keeps the dialog up until a button dismisses it, and
        // relabels the update button.
        if (mUpdateAppBean.getApplyType() == 0){
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            tvDelayToUpgrade.setVisibility(View.VISIBLE);
        }else{
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            tvDelayToUpgrade.setVisibility(View.GONE);
            tvUpdateApp.setText("立即升级");
        }
        slDescription.setVisibility(View.VISIBLE);
        tvTitle.setText("固件更新");
        tvDescription.setText(mUpdateAppBean.getRemark());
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
        if (hasFocus) {
            // The check comes down to the status being failure. Regaining focus after a failed
            // download redraws the retry view, while a success or a download in progress is left
            // as it is.
            if (DIALOG_DISPLAY_SUCCESS_STATUS != currDialogDisplayStatus && DIALOG_DISPLAY_FAILURE_STATUS == currDialogDisplayStatus) {
                        showDownLoadFailedView();
            }
        }
    }

    @Override
    public void showUpdatingView(final String tag,final int progress) {
        // Posted through the Activity so that progress reports made off the UI thread still update
        // the views on it.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: a progress of 42 sets the bar to 42 out of 100 and the label to "42%".
                mUpdateAppProgress.setMax(100);
                mUpdateAppProgress.setProgress(progress);
                mUpdateAppProgress.setVisibility(View.VISIBLE);
                llProgress.setVisibility(View.VISIBLE);
                tvProgress.setText(progress + "%");
                tvTip.setVisibility(View.VISIBLE);
                // A tag of exactly "right" selects the right-side downloading text; any other
                // value selects the left-side text. The tag must be non-null.
                if(tag.equals("right")){
                    tvTip.setText(getContext().getString(R.string.downloadconfigutils_downloading_right));
                }else {
                    tvTip.setText(getContext().getString(R.string.downloadconfigutils_downloading_left));
                }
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
        tvDescription.setText(getContext().getString(R.string.courier_main_update_failed_tip));
        tvRetryUpdateApp.setVisibility(View.VISIBLE);
        // Only an optional update (apply type 0) offers the postpone button next to retry.
        if (mUpdateAppBean.getApplyType() == 0) {
            tvDelayToRetryUpgrade.setVisibility(View.VISIBLE);
        } else {
            tvDelayToRetryUpgrade.setVisibility(View.GONE);
        }
        llProgress.setVisibility(View.GONE);
        tvDelayToUpgrade.setVisibility(View.GONE);
        tvUpdateApp.setVisibility(View.GONE);
        mUpdateAppProgress.setVisibility(View.GONE);
        tvInstallApk.setVisibility(View.GONE);
        // Recorded so that onWindowFocusChanged can restore this view when focus comes back.
        currDialogDisplayStatus = DIALOG_DISPLAY_FAILURE_STATUS;
    }

    @Override
    public void showDownLoadSuccessView(String tag,File file) {
        slDescription.setVisibility(View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.VISIBLE);
        // A "right" result keeps the downloading text and hides the install button. Any other tag
        // shows the finished text and the install button, so install is offered only after a
        // non-"right" success.
        if(tag.equals("right")){
            tvTip.setText(getContext().getString(R.string.downloadconfigutils_downloading_right));
            tvInstallApk.setVisibility(View.GONE);
        }else {
            tvTip.setText(getContext().getString(R.string.courier_main_download_finish_tip_all));
            tvInstallApk.setVisibility(View.VISIBLE);
        }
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
    public void installOta( int type,File ff,File rom) {
        // With no listener set, the install request is dropped.
        if (mListener != null) {
            mListener.onUpdate( type,ff,rom);
        }
    }

    public interface UpdateOnListent {
        void onUpdate( int type,File ff,File rom);
    }

    @Override
    public void createPresenter() {
        // Called from onCreate before the views are bound. The presenter receives the update data
        // it downloads and installs from.
        mUpdateAppPresenter = new UpdateAppPresenter(getContext(), mUpdateAppBean);
    }

    @Override
    public UpdateAppContract.Presenter getPresenter() {
        return mUpdateAppPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ota_update);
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
        // Attached only after every view and click listener is set up.
        getPresenter().onAttachView(this);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog spans the full screen width, and its height wraps the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Resets to the first view on every attach. This relies on the views bound in onCreate,
        // which runs before the window is attached when the dialog is shown.
        showInitView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_app:
            case R.id.tv_retry_update_app:
                // Update and retry share one path. Cancelling follows the apply type again, and
                // the status is cleared so that a focus change during the new download does not
                // redraw an old failure.
                setCancelable(mUpdateAppBean.getApplyType() == 0);
                setCanceledOnTouchOutside(mUpdateAppBean.getApplyType() == 0);
                currDialogDisplayStatus = DIALOG_DISPLAY_INIT_STATUS;
                getPresenter().downLoadBin( mUpdateAppBean);
                break;
            case R.id.tv_install_apk:
                // Asks the presenter to install with type 0, then closes the dialog right away.
                getPresenter().installOta(0);
                dismiss();
                break;
            case R.id.tv_delay_to_upgrade:
            case R.id.tv_delay_to_retry_upgrade:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Undoes the onAttachView call made in onCreate, before the window is torn down.
        getPresenter().onDetachView();
        super.onDetachedFromWindow();
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingDialog() {
    }

}
