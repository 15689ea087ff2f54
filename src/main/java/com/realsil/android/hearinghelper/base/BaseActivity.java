/*
 * Base for the app's activities. It fixes the order in which subclass hooks run during creation,
 * adds slide or bottom transitions to navigation, sets system bar icon colors for the current
 * night mode, and tracks whether the activity is resumed. onCreate calls setupViews, init and
 * setupListeners, then styles the bars and registers a local broadcast receiver that onDestroy
 * removes. The receiver opens DeviceListActivity on a disconnect broadcast, or on a
 * return-to-foreground broadcast while the connection state is -1. The show helpers post Snackbar
 * calls to the UI thread, so they can be called from any thread.
 */
package com.realsil.android.hearinghelper.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.realsil.android.hearinghelper.BeeProConnection;
import com.realsil.android.hearinghelper.HearingAidApplication;
import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.activity.DeviceListActivity;
import com.realsil.android.hearinghelper.view.SnackbarUtil;

import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static and mutable, so a single tag is shared by every activity's receiver log lines.
     */
    public static String LOG_TAG = "j.doe";

    /**
     * Setting either flag to false stops the slide transitions in startActivity and
     * startActivityForResult (enter), or in finish and onBackPressed (exit).
     */
    public boolean enterAnimationEnabled = true;
    public boolean exitAnimationEnabled = true;

    /**
     * Volatile, so a read from any thread sees the latest value written in onResume or onStop.
     */
    public volatile boolean inForeground = false;

    public GlobalBroadcastReceiver globalReceiver;

    /**
     * Empty default, so only subclasses that use this activity as a click listener need to
     * override it.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * These three hooks run in onCreate after super.onCreate, always in the order setupViews,
     * init, setupListeners.
     */
    public abstract void init();

    public abstract void setupViews();

    public abstract void setupListeners();

    public void startActivityFromBottom(Intent intent) {
        startActivity(intent);
        // startActivity is the overridden version here, so when enterAnimationEnabled is true the
        // slide transition is set first and this bottom transition then replaces it.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_silent);
    }

    public void startPlainActivityForResult(Intent intent, int requestCode) {
        // Delegates to the overridden startActivityForResult, so the slide transition still
        // applies when enterAnimationEnabled is true.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

        // overridePendingTransition must directly follow the start or finish call to affect that
        // transition, which is why it runs after super.
        if (enterAnimationEnabled) {
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    @Override
    public void finish() {
        super.finish();

        if (exitAnimationEnabled) {
            // The reverse of the enter transition: the previous page slides in from the left and
            // this one slides out to the right.
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

        if (enterAnimationEnabled) {
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bars are configured and the receiver registered only after all three subclass hooks have
        // returned.
        setupViews();
        init();
        setupListeners();
        configureSystemBars();
        // Paired with the unregister in onDestroy, so broadcasts keep arriving while the activity
        // is stopped.
        registerGlobalReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterGlobalReceiver();
    }

    @Override
    public void onNightModeChanged(int mode) {
        super.onNightModeChanged(mode);
        // Called by AppCompat when a night mode is applied; re-running configureSystemBars keeps
        // the icon contrast matching the new mode.
        configureSystemBars();
    }

    public void configureSystemBars() {
        // Transparent system bars whose icon colors follow the night mode setting
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        // Window.setStatusBarColor and setNavigationBarColor exist only from API 21, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (getWindow()).setStatusBarColor(Color.TRANSPARENT);
            (getWindow()).setNavigationBarColor(Color.TRANSPARENT);
        }

        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // This reads the current configuration, so MODE_NIGHT_FOLLOW_SYSTEM follows the system
        // night mode and the bar icons are light on dark.
        if (isNightMode(this)) {
            // false requests light icons, which are readable on a dark background in night mode.
            windowInsetsController.setAppearanceLightStatusBars(false);
            windowInsetsController.setAppearanceLightNavigationBars(false);
        } else {
            // true requests dark icons for the light, non-night appearance.
            windowInsetsController.setAppearanceLightStatusBars(true);
            windowInsetsController.setAppearanceLightNavigationBars(true);
        }
    }

    /**
     * Reads the resolved configuration's night bits.
     */
    public static boolean isNightMode(Context context) {
        // The mask keeps only the night bits. UI_MODE_NIGHT_YES returns true, while
        // UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED returns false.
        return (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume but cleared only in onStop, so the flag stays true while the activity is
        // paused but still visible.
        inForeground = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        inForeground = false;
    }

    public boolean isForegroundActive() {
        // True only when this activity is resumed and the application-level flag also says the app
        // is not in the background.
        return inForeground && !HearingAidApplication.isInBackground();
    }

    public final void openDeviceList() {
        Intent intent = new Intent(getApplicationContext(), DeviceListActivity.class);
        intent.putExtra("NewIntentExtra", 1);
        // Goes through the overridden startActivity, so the slide transition applies when
        // enterAnimationEnabled is true.
        startActivity(intent);
    }

    public final void registerGlobalReceiver() {
        // A fresh receiver is created for each registration and stored so unregisterGlobalReceiver
        // can remove it.
        globalReceiver = new GlobalBroadcastReceiver();

        IntentFilter filters = new IntentFilter();
        filters.addAction("com.realsil.android.action.ACTION_BLUETOOTH_SWITCH_TURNED_OFF");
        filters.addAction("com.realsil.android.action.ACTION_CONNECTION_HAS_CONNECTED");
        filters.addAction("com.realsil.android.action.ACTION_CONNECTION_HAS_DISCONNECTED");
        filters.addAction("com.realsil.android.action.ACTION_APP_RETURN_TO_FOREGROUND");

        // LocalBroadcastManager delivers only intents sent through it inside this app's process.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(globalReceiver, filters);
    }

    public final void unregisterGlobalReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(globalReceiver);
        // Cleared after unregistering, so no stale receiver reference is kept.
        globalReceiver = null;
    }

    public class GlobalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // requireNonNull throws NullPointerException for an intent without an action, instead
            // of failing inside the switch.
            String action = Objects.requireNonNull(intent.getAction());

            int connectState;
            switch (action) {
                case "com.realsil.android.action.ACTION_CONNECTION_HAS_CONNECTED":
                    Log.w(LOG_TAG, "[GlobalReceiver]: bluetooth connection has been established");
                    break;
                case "com.realsil.android.action.ACTION_CONNECTION_HAS_DISCONNECTED":
                    // A disconnect always sends the user back to the device list, whatever the
                    // activity is showing.
                    returnToDeviceList(BaseActivity.this);
                    Log.w(LOG_TAG, "[GlobalReceiver]: " +
                            "bluetooth connection with remote has been disconnected");
                    break;
                case "com.realsil.android.action.ACTION_APP_RETURN_TO_FOREGROUND":
                    connectState = BeeProConnection.getInstance().getState();
                    Log.w(LOG_TAG, "[GlobalReceiver]: " +
                            "app back to the foreground, current connect state: " + connectState);
                    // The state is set to 0 before the list opens, so a later return-to-foreground
                    // broadcast opens it again only if the state has become -1 again.
                    if (connectState == -1) {

                        BeeProConnection.getInstance().setState(0);
                        openDeviceList();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static entry point used by the receiver; it calls openDeviceList on the given activity.
     */
    public static void returnToDeviceList(BaseActivity activity) {
        activity.openDeviceList();
    }

    public final void showMessage(final int messageResId) {
        // runOnUiThread runs the action at once on the UI thread and posts it otherwise; each
        // Snackbar is anchored to the window's android.R.id.content view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnackbarUtil.showInfoRes(findViewById(android.R.id.content), messageResId);
            }
        });
    }

    /**
     * Shows the resource text through SnackbarUtil.showSuccess.
     */
    public final void showWarning(final int messageResId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnackbarUtil.showSuccess(findViewById(android.R.id.content), messageResId);
            }
        });
    }

    /**
     * Shows the resource text through SnackbarUtil.showError.
     */
    public final void showNotice(final int messageResId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnackbarUtil.showError(findViewById(android.R.id.content), messageResId);
            }
        });
    }

    public final void showNotice(final int messageResId, final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The caller's type is passed unchanged to SnackbarUtil, which picks the style.
                SnackbarUtil.showWithTypeRes(findViewById(android.R.id.content), messageResId, type);
            }
        });
    }

    public final void showMessage(final int type, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The literal -1 is passed as the final argument to showSnackbar.
                SnackbarUtil.showSnackbar(findViewById(android.R.id.content), type, message, -1);
            }
        });
    }

    public final void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnackbarUtil.showInfo(findViewById(android.R.id.content), message);
            }
        });
    }

    public final void showWarning(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnackbarUtil.showSuccess(findViewById(android.R.id.content), message);
            }
        });
    }

    public final void showNotice(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SnackbarUtil.showError(findViewById(android.R.id.content), message);
            }
        });
    }

    /**
     * Override the onBackPressed method, and make page turn over.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super.onBackPressed, so the slide-out-right transition applies to the finish
        // that the back press triggers.
        if (exitAnimationEnabled) {
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
        }
    }
}
