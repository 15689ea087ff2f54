/*
 * Fragment counterpart of the activity shell: getBaseView inflates a base frame, appends the
 * subclass layout from getLayoutId and returns the frame as the fragment's view. Loading state
 * uses a ProgressDialog created on demand in mDialog. hideLoadingDialog drops that dialog, so the
 * next show builds a new one for the current activity. The loading and permission dialog methods
 * check getActivity and return early when the fragment has no activity.
 */
package com.syvovan.earphone.baseui.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syvovan.earphone.baseui.R;
import com.syvovan.earphone.baseui.base.mvp.IBaseView;
import com.telrotra.contro.gearphone.base.BaseFragment;
import com.syvovan.saas.common.utils.KLog;

public abstract class BaseUiFragment extends BaseFragment implements IBaseView {

    protected View errorView;
    protected View emptyView;
    protected ViewGroup containerView;
    protected LoadingDialog loadingDialog;
    private String TAG = BaseUiFragment.class.getSimpleName();

    protected abstract int getLayoutId();

    @Override
    protected View getBaseView() {
        containerView = (ViewGroup) View.inflate(getActivity(), R.layout.base_fragment_layout, null);
        View contentV = View.inflate(getActivity(), getLayoutId(), null);
        // The subclass layout is added as the last child of the base frame, after anything the
        // base layout already holds.
        containerView.addView(contentV);
        loadingDialog = LoadingDialog.loading(getActivity(), "");
        return containerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns false by default, meaning the key is not consumed; subclasses override this to
     * handle keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    private ProgressDialog mDialog;

    @Override
    public void showLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        if (mDialog == null) {
            // Created with an empty tip, which ProgressDialog leaves as the layout's own default
            // text.
            mDialog = new ProgressDialog(getActivity(), "");
        }
        // Does not show it a second time while it is visible, or while the host activity is
        // finishing.
        if (!mDialog.isShowing() && !getActivity().isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void showLoadingDialog(String tips) {
        if (getActivity() == null) {
            return;
        }
        if (mDialog == null) {
            // The tip is passed on creation because setMessage has no effect until the dialog's
            // onCreate has run on first show.
            mDialog = new ProgressDialog(getActivity(), tips);
        }
        mDialog.setMessage(tips);
        if (!mDialog.isShowing() && !getActivity().isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Any exception while dismissing is caught and logged so hiding never throws.
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            KLog.e(TAG, "hideLoadingDialog dismiss failed: " + e);
        }
        // Cleared even when dismiss threw, so the next show always creates a new dialog.
        mDialog = null;

    }

    CommonDialog dialog;

    protected void showPermissionDeniedDialog(String message) {
        // The previous dialog is dismissed before the activity check, so even a call made without
        // an activity closes it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Activity currentAct = getActivity();
        if (currentAct == null) {
            KLog.e(TAG, "showPermissionDeniedDialog  currentAct is null");
            return;
        }
        dialog = new CommonDialog(currentAct);
        dialog.setViewTitle("权限申请")
                .setViewContent(message)
                .setPositiveButton("去设置", new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Uses the captured currentAct rather than getActivity, so the click still
                        // works if the fragment has lost its activity by then.
                        Uri uri = Uri.fromParts("package", currentAct.getPackageName(), null);
                        intent.setData(uri);
                        currentAct.startActivity(intent);

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                })
                .createDone()
                .show();
    }
}
