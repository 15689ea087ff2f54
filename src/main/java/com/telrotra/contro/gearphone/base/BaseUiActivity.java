/*
 * Activity base that wraps each screen's layout in a common frame with a toolbar, and offers
 * status bar, permission and notice dialog helpers. onCreate builds the frame, then calls the
 * initContentView and initData hooks in that order. Subclasses supply getLayoutId and may override
 * showToolbar and onHeadLeftClicked.
 */
package com.telrotra.contro.gearphone.base;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvovan.earphone.baseui.base.EGToolBar;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.mvp.IBaseView;

public abstract class BaseUiActivity extends BaseActivity implements IBaseView {

    protected ViewGroup baseRootView;

    //对应base_layout中的content_container
    protected FrameLayout containerView;

    //加载与错误的view
    protected LoadingDialog loadingDialog;
    protected View errorView;
    protected View emptyView;

    protected EGToolBar mToolBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initLayout must come first, since initData may rely on the toolbar and the views it sets
        // up.
        initLayout();
        initData();
    }

    private void initLayout() {
        baseRootView = (ViewGroup) View.inflate(this,R.layout.base_layout, null);
        // The subclass layout is inflated without a parent, so the layout_ attributes of its root
        // are not applied.
        View childView = View.inflate(this, getLayoutId(), null);
        containerView = baseRootView.findViewById(R.id.content_container);
        containerView.addView(childView);
        setContentView(baseRootView);

        // This LoadingDialog is separate from the ProgressDialog that showLoadingView controls.
        loadingDialog = LoadingDialog.loading(this, "加载中");
        // initHeader needs baseRootView, and initContentView runs last so subclasses can already
        // see the toolbar and the container.
        initHeader();
        initContentView();
    }

    protected void setHeadTitle(int titleRes) {
        setHeadTitle(getString(titleRes));
    }

    protected void setHeadTitle(String title) {
        // Valid only after onCreate has run initHeader; before that mToolBar is null.
        mToolBar.setTitle(title);
    }


    protected void initContentView(){ }

    protected void initData() {
    }


    protected abstract int getLayoutId();

    private void initHeader() {
        mToolBar = baseRootView.findViewById(R.id.tool_bar);
        mToolBar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeadLeftClicked();
            }
        });

        // A hidden toolbar uses View.GONE, so it takes no space in the frame.
        if (!showToolbar()) {
            mToolBar.setVisibility(View.GONE);
        }

    }

    protected boolean showToolbar() {
        return true;
    }

    public EGToolBar getToolBar() {
        return mToolBar;
    }

    protected void onHeadLeftClicked() {
        finish();
    }

    protected boolean isLightStatusBar() {
        return true;
    }

    public void immerse () {
        int flag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // OR-ing in LAYOUT_FULLSCREEN keeps the existing flags and lets content draw under the now
        // transparent status bar.
        flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flag);
    }
    public void unImmerse () {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        View decorView = getWindow().getDecorView();
        // Resets every system UI flag, not just the one immerse added; the status bar stays
        // transparent.
        decorView.setSystemUiVisibility(0);
    }

    CommonDialog dialog;

    protected void onPermissionDialogNegativeClick(){

    }


    protected void showPermissionDeniedDialog(String message) {
        // A dialog that is still showing is dismissed before the new one replaces it, so this
        // method keeps at most one permission dialog on screen.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CommonDialog(BaseUiActivity.this);
        dialog.setViewTitle("权限申请").setViewContent(message).setPositiveButton("去设置", new CommonDialog.OnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI opens this app's details page in the system settings.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();

            }
        }).setNegativeButton("取消", new CommonDialog.OnClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                onPermissionDialogNegativeClick();
            }
        }).createDone().show();
    }
    CommonDialog toastDialog;

    protected void showToastDialog(String msg) {
        if (null != this.toastDialog && this.toastDialog.isShowing()) {
            this.toastDialog.dismiss();
        }
        this.toastDialog = new CommonDialog(BaseUiActivity.this);
        // The same replace-and-show pattern as the permission dialog, with a single dismiss
        // button.
        this.toastDialog.setViewTitle("温馨提示").setViewContent(msg).setPositiveButton("知道了", new CommonDialog.OnClickListener() {
            @Override
            public void onClick() {
                toastDialog.dismiss();

            }
        }).createDone().show();
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void hideLoadingDialog() {
        super.hideLoadingDialog();
    }
}
