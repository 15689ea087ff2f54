/*
 * Full-screen launch screen that asks for storage, location and audio permissions, plus Bluetooth
 * permissions on newer Android, and then moves to the device list. The permission list is built in
 * onCreate and requested again on every onStart. Only a full grant schedules navigation one second
 * later; a denial just shows a toast. onStop cancels a pending navigation, and the next onStart
 * asks again and schedules it anew.
 */
package com.realsil.android.hearinghelper.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.base.BaseActivity;
import com.realsil.android.lib.permission.PermissionListener;
import com.realsil.android.lib.permission.PermissionUtil;

import app.util.AppInfo;
import app.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    public static final String LOG_TAG4 = "jd.smith";
    /**
     * Filled by initPermissions in onCreate, which runs before onStart reads it.
     */
    public String[] permissions;
    /**
     * Created with the no-argument constructor on the main thread, so the delayed navigation runs
     * on the main thread.
     */
    private final Handler navigationHandler = new Handler();

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void init() {
    }

    public final void initPermissions() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionList.add(Manifest.permission.RECORD_AUDIO);
        // API 31 made Bluetooth scanning, connecting and advertising runtime permissions; earlier
        // versions leave them out of the request.
        if (Build.VERSION.SDK_INT >= 31) {
            permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
            permissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
        }
        permissions = permissionList.toArray(new String[0]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(),getWindow().getDecorView());
        // Hides the status and navigation bars while the splash is shown.
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
        initPermissions();
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil2.info(LOG_TAG4, "device info: " + AppInfo.getDeviceInfo(getApplicationContext()));
        PermissionUtil permissionUtil = new PermissionUtil(this);
        // Runs on every onStart, so returning to this screen checks permissions again.
        permissionUtil.requestPermissions(permissions, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                scheduleDeviceListNavigation();
            }

            @Override
            public void onPermissionDenied() {
                // After a denial the screen stays here, with no retry until the next onStart.
                Toast.makeText(getApplicationContext(), "please open all permission", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels navigation so that a stopped splash does not open the device list from the
        // background.
        navigationHandler.removeCallbacksAndMessages(null);
    }

    public final void scheduleDeviceListNavigation() {
        // Clearing first keeps at most one navigation pending when grants arrive more than once.
        navigationHandler.removeCallbacksAndMessages(null);
        navigationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), DeviceListActivity.class);
                startActivity(intent);
                // finish takes the splash off the back stack; the transition override right after
                // replaces the default animation with fades.
                finish();
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        }, 1000);
    }

}
