/*
 * A settings page whose three click handlers each open a system screen through SettingUtil:
 * notification settings, the auto-start screen, and the battery-optimization exemption. After the
 * base class builds the content view, the page shows its toolbar with the permission title and the
 * page background colour.
 */
package com.telrotra.contro.gearphone.module.main.v;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BaseUiActivity;
import com.telrotra.contro.gearphone.utils.SettingUtil;

/**
 * 权限设置页面（通知、自启动、电池优化）
 */
public class PermissionActivity extends BaseUiActivity {


    public static void startPermissionActivity(Context context){
        context.startActivity(new Intent(context,PermissionActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        unImmerse();
        setHeadTitle(R.string.permission_title);
        mToolBar.setBgColor(R.color.all_bg);

    }

    @Override
    protected boolean showToolbar() {
        return true;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    /**
     * Takes a View so that a layout's onClick attribute can name it, and the two handlers below
     * follow the same pattern.
     */
    public void setMessagePermission(View view) {
        SettingUtil.jumpNotificationSettings(this);
    }

    public void setAutoStartPermission(View view) {
        SettingUtil.jumpStartInterface(this);


    }

    public void setBatteryPermission(View view) {
        SettingUtil.ignoreBatteryOptimization(this);
    }
}
