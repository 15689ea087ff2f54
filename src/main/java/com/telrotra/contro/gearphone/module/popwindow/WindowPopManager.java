/*
 * Singleton entry point for overlay popups. showBack checks the PopWindowView gate; show prompts
 * for the draw-over-apps permission when it is missing, then forwards the window type to
 * PopWindowView. Type 0 is skipped while connected, and type 5 opens once per
 * BluetoothUtils.isshow flag, with later calls only refreshing battery text. onDestroy and isShow
 * delegate to the same PopWindowView instance.
 */
package com.telrotra.contro.gearphone.module.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ixreno.contro.haiproseblelibrary.tool.BluetoothUtils;
import com.syvovan.saas.common.utils.ActivityUtils;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.LogUtil;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.utils.AndroidSystemUtil;

public class WindowPopManager {

    private WindowPopManager(){}
    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InnerClass {
        private static WindowPopManager staticInnerClass = new WindowPopManager();
    }
    public static WindowPopManager getInstance() {
        return InnerClass.staticInnerClass;
    }
    public void showBack(int type) {
        AndroidSystemUtil.isInHome();

        if (PopWindowView.getInstance().isPopWindow) {
            show(type);
        }
    }

    private void show(int windowType) {
        // isCanDrawOverlays returns true when permission is missing, so this prompts the user. The
        // show request still continues, and PopWindowView catches a failed addView.
        if (getInstance().isCanDrawOverlays(AppTrace.getApp())) {
            getInstance().checkFloatingWindowPermission(ActivityUtils.getTopActivity());
        }
        LogUtil.d("BleShowWmHelper----type####" + windowType);
        switch (windowType) {    //判断默认窗口类型
            case 0:
                //检查是否连接 如果连接就不必显示了
                if (!BtSppManager.getInstance().isConnect()) {
                    PopWindowView.getInstance().show(windowType);
                }
                break;
            case 1:

                PopWindowView.getInstance().show(windowType);

                break;
            case 2:
                PopWindowView.getInstance().show(windowType);
                break;
            case 3:
                PopWindowView.getInstance().show(windowType);
                break;
            case 4:
                PopWindowView.getInstance().show(windowType);
                break;
            case 5:
                //只显示一次
                if (BluetoothUtils.isshow) {
                    BluetoothUtils.isshow = false;
                    PopWindowView.getInstance().show(windowType);
                } else {
                    PopWindowView.getInstance().updateBettyInfo();
                }
                break;
            case 6:
                PopWindowView.getInstance().show(windowType);
                break;
        }
    }

    public boolean isShow() {
        return PopWindowView.getInstance().isShow();
    }

    public void onDestroy(boolean isDelayvisible) {
        PopWindowView.getInstance().dismiss(isDelayvisible);
    }

    /**
     * @param context 上下文
     * @return true 表示未开启，false 表示开启
     */
    public boolean isCanDrawOverlays(Context context) {
        // Before Android M the overlay permission comes with installation, so false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return true;
        } else {
            return false;
        }
    }

    private DialogPermission dialogPermission;
    private Activity dialogActivity;

    public void checkFloatingWindowPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            // The dialog is built for one activity, so a new one is created whenever the top
            // activity changes.
            if (dialogPermission == null || dialogActivity != activity) {
                dialogPermission = new DialogPermission(activity);
                dialogActivity = activity;
            }
            if (!dialogPermission.isShowing()) {
                dialogPermission.show();
            }
            // Text and button handler are set on every call. The button opens the system overlay
            // settings for this package with REQUEST_CODE, whose result reaches that activity's
            // onActivityResult, and then closes the dialog.
            dialogPermission.setTit("提示").setMsg("请前往设置中心打开浮窗权限！").setBtnClick(view -> {

                activity.startActivityForResult(new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName())),
                        REQUEST_CODE);
                dialogPermission.dismiss();
            });
        }
    }

    final int REQUEST_CODE = 100;
}
