/*
 * Fragment base that wraps the subclass layout in base_fragment_layout, creates a LoadingDialog
 * alongside it, and can show a permission dialog that links to the app's settings page.
 * BaseFragment.onCreateView calls getBaseView, so this runs on every view creation.
 */
package com.telrotra.contro.gearphone.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.mvp.IBaseView;
import com.syvovan.saas.common.utils.KLog;

/**
 * fragment基类
 */

public abstract class BaseUiFragment extends BaseFragment implements IBaseView {

    private String TAG = BaseUiFragment.class.getSimpleName();

    protected ViewGroup containerView;

    //加载与错误的view
    protected LoadingDialog loadingDialog;
    protected View errorView;
    protected View emptyView;

    @Override
    protected View getBaseView() {
        // getActivity is non-null here because onCreateView only runs for an attached fragment.
        containerView = (ViewGroup) View.inflate(getActivity(), R.layout.base_fragment_layout, null);
        View childView = View.inflate(getActivity(), getLayoutId(), null);
        containerView.addView(childView);
        // A new LoadingDialog replaces the previous one each time the view is rebuilt; it is
        // separate from the ProgressDialog used by showLoadingDialog.
        loadingDialog = LoadingDialog.loading(getActivity(), "加载中");
        return containerView;
    }

    protected abstract int getLayoutId();

    @Override
    public void showLoadingDialog() {
        super.showLoadingDialog();
    }

    @Override
    public void hideLoadingDialog() {
        super.hideLoadingDialog();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    CommonDialog dialog;

    protected void showPermissionDeniedDialog(String message) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        Activity currentAct = getActivity();
        // Without a host activity the dialog cannot be built, so the call is logged and ignored;
        // the previous dialog has already been dismissed by then.
        if (null == currentAct) {
            KLog.e(TAG, "showPermissionDeniedDialog  currentAct is null");
            return;
        }
        dialog = new CommonDialog(currentAct);
        dialog.setViewTitle("权限申请").setViewContent(message).setPositiveButton("去设置", new CommonDialog.OnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // currentAct is captured when the dialog is built, so the click uses that activity
                // even if the fragment detaches meanwhile.
                Uri uri = Uri.fromParts("package", currentAct.getPackageName(), null);
                intent.setData(uri);
                currentAct.startActivity(intent);
                dialog.dismiss();

            }
        }).setNegativeButton("取消", new CommonDialog.OnClickListener() {
            @Override
            public void onClick() {
                // Unlike BaseUiActivity's version, cancelling calls no hook.
                dialog.dismiss();
            }
        }).createDone().show();
    }

}
