/*
 * Builds a shared screen shell for activities: onCreate inflates a base layout, puts the subclass
 * layout from getLayoutId into its content container, installs it as the content view, wires the
 * toolbar, then calls the initContentView and initData hooks in that order. Subclasses get default
 * behaviour such as finishing on the toolbar's left title, and can hide the toolbar by overriding
 * showToolbar. Status-bar helpers change window flags directly. The permission and notice dialogs
 * are each kept in their own field, and a new call dismisses the earlier dialog of the same kind
 * before showing another.
 */
package com.syvovan.earphone.baseui.base;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syvovan.earphone.baseui.R;
import com.syvovan.earphone.baseui.base.mvp.IBaseView;
import com.telrotra.contro.gearphone.base.BaseActivity;

public abstract class BaseUiActivity extends BaseActivity implements IBaseView {
    protected View errorView;
    protected View emptyView;
    protected FrameLayout containerView;
    protected EGToolBar mToolBar;
    protected ViewGroup baseRootView;
    protected LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initLayout runs before initData, so the view, toolbar and loading dialog fields are
        // already set when initData runs.
        initLayout();

        initData();

    }

    private void initLayout() {
        // Inflated with a null parent, so the root gets its layout params only when setContentView
        // attaches it.
        baseRootView = (ViewGroup) View.inflate(this, R.layout.base_layout, null);
        // getLayoutId is called here during onCreate, so it must already return a valid layout
        // resource at that point.
        View contentV = View.inflate(this, getLayoutId(), null);
        containerView = baseRootView.findViewById(R.id.content_container);
        containerView.addView(contentV);

        setContentView(baseRootView);
        loadingDialog = LoadingDialog.loading(this, "");
        // initHeader runs after setContentView and before initContentView, so subclasses can call
        // setHeadTitle or getToolBar inside initContentView.
        initHeader();

        initContentView();
    }

    protected void setHeadTitle(int id) {
        setHeadTitle(getString(id));
    }

    protected void setHeadTitle(String title) {
        // EGToolBar.setTitle also makes the middle title visible, so the title shows even if the
        // layout starts with it hidden.
        mToolBar.setTitle(title);
    }


    private void initHeader() {
        mToolBar = baseRootView.findViewById(R.id.tool_bar);
        mToolBar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeadLeftClicked();
            }
        });
        // GONE means the toolbar takes no space in the layout, but mToolBar stays non-null and its
        // setters still work.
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

    /**
     * Default action for the toolbar's left title; override to handle it another way.
     */
    protected void onHeadLeftClicked() {
        finish();
    }

    protected void initData() {

    }

    protected void initContentView() {

    }

    //设置沉浸式状态栏
    //android6.0之前，可以设置状态栏半透明，6.0及之后可以直接修改状态栏的颜色

    protected boolean isLightStatusBar() {
        return true;
    }

    public void immerse() {
        // setStatusBarColor exists from Lollipop; on older releases only the layout flag below is
        // applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上系统状态栏透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色为透明
        }
        View decorView = getWindow().getDecorView();
        // ORs the fullscreen layout flag into the current flags, so content draws behind the
        // status bar and any flags set earlier are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置全屏
    }

    public void unImmerse() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色为透明
        }
        View decorView = getWindow().getDecorView();
        // Replaces every system UI flag with SYSTEM_UI_FLAG_VISIBLE, which clears the layout flag
        // set by immerse along with any others; the status bar colour stays transparent.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Holds the last permission dialog so that a repeated call replaces it instead of stacking a
     * second one.
     */
    CommonDialog dialog;

    protected void showPermissionDeniedDialog(String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CommonDialog(this);
        dialog.setViewTitle("权限申请")
                .setViewContent(message)
                .setPositiveButton("去设置", new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a package Uri for this app, so the settings screen opened is this
                        // app's own details page.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        // Only the cancel path calls this hook; the settings path does not.
                        onPermissionDialogNegativeClick();
                    }
                })
                .createDone()
                .show();
    }

    //权限弹框点击了 取消按钮
    protected void onPermissionDialogNegativeClick() {
    }

    /**
     * Kept apart from the permission dialog field, so showing one kind of dialog does not dismiss
     * the other.
     */
    CommonDialog toastDialog;

    protected void showToastDialog(String message) {
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
        }
        toastDialog = new CommonDialog(this);
        toastDialog.setViewTitle("温馨提示")
                .setViewContent(message)
                .setPositiveButton("知道了", new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        toastDialog.dismiss();
                    }
                })
                .createDone()
                .show();
    }

    @Override
    public void hideLoadingDialog() {
        super.hideLoadingDialog();
    }

    @Override
    public void showLoadingDialog() {
        // Both overloads delegate to BaseActivity.showLoadingView; the no-argument form passes an
        // empty tip.
        super.showLoadingView("");
    }

    @Override
    public void showLoadingDialog(String tips) {
        super.showLoadingView(tips);
    }

    public void setTranslucentStatusBar() {
        // From KitKat the status bar is made translucent; from M it is additionally given a
        // transparent colour and the layout is extended under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the setStatusBarColor call that
            // follows to take effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            setFullScreen();
        }
    }

    /**
     * 让布局延伸到状态栏区域
     */
    public void setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Unlike immerse, this replaces all existing flags with just the fullscreen layout
            // flag, and does nothing below M.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
