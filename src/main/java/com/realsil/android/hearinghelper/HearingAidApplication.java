/*
 * Sets up the app at start-up, either as the real Application through onCreate or through start
 * for a host Application. startUp stores the static instance, applies the saved night mode,
 * configures SDK logging, configures the BeeProManager and wires the hearing aid model client to
 * its adapter. It then watches the process lifecycle, keeping a background flag and broadcasting
 * the return to the foreground. The order matters: SettingsPrefs reaches preferences through
 * getInstance(), so instance must be set before applyNightMode.
 */
package com.realsil.android.hearinghelper;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.hearingaid.HearingAidModelAdapter;
import com.realsil.sdk.audioconnect.hearingaid.HearingAidModelClient;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.BeeProParams;
import com.realsil.sdk.bbpro.core.transportlayer.TransportConnParams;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.core.logger.ZLogger;

public class HearingAidApplication extends Application {

    public static final String LOG_TAG = "HearingHelper";
    public static HearingAidApplication instance;
    /**
     * volatile because the lifecycle observer writes it while other threads may read it.
     */
    public static volatile boolean inBackground;

    /**
     * Returns its argument so a caller can set the flag and use the value in one expression.
     */
    public static boolean setInBackground(final boolean isBackground) {
        inBackground = isBackground;
        return isBackground;
    }

    public static boolean isInBackground() {
        return inBackground;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startUp();
    }

    /**
     * Runs this module's start-up inside another Application (the one program's): the instance
     * stands on the host's context, so getInstance() and the SDK singletons exist there too.
     */
    public static void start(Application host) {
        HearingAidApplication app = new HearingAidApplication();
        // This must come before startUp, because getApplicationContext and getSharedPreferences go
        // through the base context.
        app.attachBaseContext(host);
        app.startUp();
    }

    public final void startUp() {
        // Assigned first: applyNightMode reads SettingsPrefs, whose getPrefs calls getInstance()
        // and would otherwise get null.
        instance = this;

        applyNightMode();

        initSdk();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
    }

    public final void applyNightMode() {
        // Only the dark mode preference (default false) decides the mode here; the follow-system
        // preference is not read.
        boolean nightMode = SettingsPrefs.isDarkMode();
        if (nightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    public final void initSdk() {
        // initialize SDK
        RtkConfigure configure = new RtkConfigure.Builder()
                .debugEnabled(true)
                .printLog(true)
                .globalLogLevel(Log.DEBUG)
                .logTag(LOG_TAG)
                .build();
        RtkCore.initialize(getApplicationContext(), configure);
        RtkCore.VDBG = true;
        RtkCore.DEBUG = true;

        // initialize BeeProManager
        BeeProParams params = new BeeProParams.Builder()
                .autoConnectOnStart(false)
                .syncDataWhenConnected(true)
                .connectA2dp(true)
                .listenHfp(true)
                .uuid(TransportConnParams.VENDOR_SPP_UUID)
                .transport(1)
                .functionModuleEnabled(true)
                .build();
        BeeProManager beeProManager = BeeProManager.getInstance(getApplicationContext());
        beeProManager.initialize(params);

        HearingAidModelClient.initialize(getApplicationContext());
        // The model client is initialized before it is registered with the manager and attached to
        // the adapter, since both steps use its getInstance().
        BeeProManager.getInstance(getApplicationContext()).registerModel(HearingAidModelClient.getInstance());

        HearingAidModelAdapter.getInstance().attach(HearingAidModelClient.getInstance());

        ZLogger.v( "Application created");
    }

    public static HearingAidApplication getInstance() {
        return instance;
    }

    /**
     * The lifecycle library calls these annotated methods when the process starts and stops.
     */
    public static class ApplicationObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onAppForeground() {
            // The flag is cleared before the broadcast, so receivers of appReturnToForeground
            // already see isInBackground() as false.
            setInBackground(false);
            Intent intent = new Intent(BroadcastActions.appReturnToForeground);
            LocalBroadcastManager.getInstance(instance.getApplicationContext()).sendBroadcast(intent);
            Log.w(LOG_TAG, "[LifecycleChecker]: app moved to foreground");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onAppBackground() {
            // Going to the background only sets the flag and logs; nothing is broadcast.
            setInBackground(true);
            Log.w(LOG_TAG, "[LifecycleChecker]: app moved to background");
        }
    }

}
