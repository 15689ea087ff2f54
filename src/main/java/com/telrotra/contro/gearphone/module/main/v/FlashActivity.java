/*
 * Splash screen that shows the app version, asks MainPresenter for runtime permissions, then waits
 * before checking the overlay permission. A main-thread Handler polls every second until the
 * presenter's check ends the wait. The overlay check then either opens MainActivity and finishes,
 * or shows a reused DialogPermission whose button opens the system overlay settings. When that
 * settings screen returns, onActivityResult moves on to MainActivity once overlays are allowed.
 * onStop cancels polling and onRestart starts it again.
 */
package com.telrotra.contro.gearphone.module.main.v;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BasePresenterActivity;
import com.telrotra.contro.gearphone.module.main.p.MainPresenter;
import com.telrotra.contro.gearphone.module.popwindow.DialogPermission;
import com.telrotra.contro.gearphone.utils.DataUtils;

public class FlashActivity extends BasePresenterActivity<MainPresenter, MainPresenter.IMainView>
        implements MainPresenter.IMainView {
    /**
     * Request code for the overlay settings screen; onActivityResult only acts on this value.
     */
    private final int REQUEST_CODE = 100;
    Handler mHandler;
    /**
     * Runs on the main looper one second after initPermission, and again every second until
     * mPresenter.lacksPermissions(this) returns true; then it moves on to the overlay check.
     */
    Runnable mRunnable = () -> {
        if (!mPresenter.lacksPermissions(this)) {
            mHandler.postDelayed(this.mRunnable, 1000);
            return;
        }
        checkFloatingWindowPermission();
    };
    private DialogPermission dialogPermission;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash2;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Created before the first postDelayed below, which needs it to schedule the runnable.
        mHandler = new Handler(getMainLooper());
        immerse();
        ((TextView)findViewById(R.id.tv_flash_version)).setText(getString(R.string.app_version, DataUtils.getVersionName()));
        mPresenter.initPermission(this);
        mHandler.postDelayed(mRunnable,1000);
    }

    @Override
    protected boolean showToolbar() {
        return false;
    }

    @Override
    public void bleConnect() {

    }

    @Override
    protected MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }
    private void checkFloatingWindowPermission() {
        // 检查是否授权悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                if (dialogPermission == null) {
                    dialogPermission = new DialogPermission(this);
                }
                if (!dialogPermission.isShowing()) {
                    dialogPermission.show();
                }
                // The texts and button handler are set on every call, after show, so a reused
                // dialog gets the same content.
                dialogPermission.setTit("提示")
                        .setMsg("请前往设置中心打开浮窗权限！")
                        .setBtnClick(v -> {
                            // 请求悬浮窗权限
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, REQUEST_CODE);
                            dialogPermission.dismiss();
                        });
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 检查是否返回了悬浮窗权限请求的结果
        if (resultCode == RESULT_CANCELED && requestCode == REQUEST_CODE) {
            // 查询是否具有悬浮窗权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "授权失败！", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "授权成功！", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(mHandler != null){
            // Removing before posting leaves at most one pending copy of the runnable; polling
            // resumes after one second.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops polling while the activity is stopped; onRestart resumes it.
        if(mHandler != null){
            mHandler.removeCallbacks(mRunnable);
        }
    }
}
