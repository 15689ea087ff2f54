/*
 * Application base that publishes the first instance as a static singleton and tracks started
 * activities through lifecycle callbacks. onCreate stores sInstance and registers the callbacks;
 * onActivityStarted and onActivityStopped keep activityAount and mActivity in step, and
 * getCActivity reads them. The remaining helpers resolve the current process name to tell the main
 * process apart.
 */
package com.telrotra.contro.gearphone.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.syvovan.saas.common.utils.KLog;

public class BaseApplication extends Application {
    private static final String TAG = BaseApplication.class.getSimpleName();

    /**
     * Null until the first onCreate; BaseFragment.getContext falls back to it.
     */
    private static BaseApplication sInstance; //应用实例

    /**
     * Number of activities started and not yet stopped, maintained by the lifecycle callbacks
     * below.
     */
    public int activityAount = 0;
    /**
     * Most recently started activity, cleared when the count drops to 0. Example: A starts (count
     * 1, A), B starts (2, B), A stops (1, still B).
     */
    public Activity mActivity;

    public int getActivityAount() {
        return activityAount;
    }


    public static BaseApplication getInstance() {
        return sInstance;
    }

    public Activity getCActivity() {
        // Returns null when no activity is started, so callers must handle null while the app is
        // in the background.
        if (activityAount > 0) {
            return mActivity;
        } else {
            return null;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The platform app runs telrotra's LiteApp.onCreate on a second, unattached instance;
        // the first (attached) application stays the instance.
        if (sInstance == null) {
            sInstance = this;
        }
        KLog.init(true);
        registerActivityListener();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // 程序终止的时候执行
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 低内存的时候执行
    }

    @Override
    public void onTrimMemory(int level) {
        // 程序在内存清理的时候执行
        super.onTrimMemory(level);
    }

    private boolean checkProcess() {
        // Returns false before onCreate has set the instance.
        if (sInstance == null)
            return false;
        String current = getCurrentProcessName(sInstance);
        // The main process is named after the package, so a process with a suffix such as
        // ":remote" compares unequal.
        return sInstance.getPackageName().equals(current);
    }

    private String getCurrentProcessName(Context context) {
        // From API 28 the platform reports the name directly; earlier versions scan the running
        // processes.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : getProcessNameByPid(context);
    }

    private String getProcessNameByPid(Context context) {
        // Stays empty if no running process matches this pid or the lookup throws, and
        // checkProcess then returns false.
        String processName = "";
        int pid = android.os.Process.myPid();
        try {
            ActivityManager activityManager = (ActivityManager)
                    context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
                if (process.pid == pid)
                    processName = process.processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    private void registerActivityListener() {
        // Only the Started and Stopped callbacks do any work; all the others are empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(@NonNull Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityPostCreated(@NonNull Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityPreStarted(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity mActivity) {
                // mActivity becomes the activity that has just started.
                activityAount++;
                if (activityAount > 0) {
                    BaseApplication.this.mActivity = mActivity;
                }
            }

            @Override
            public void onActivityPostStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPreResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity mActivity) {

            }

            @Override
            public void onActivityPostResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPrePaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityPostPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPreStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When the last started activity stops, the reference is dropped, so getCActivity
                // returns null and the activity is not held while the app is in the background.
                --activityAount;
                if (activityAount == 0) {
                    mActivity = null;
                }
            }

            @Override
            public void onActivityPostStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPreSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityPostSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityPreDestroyed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityPostDestroyed(@NonNull Activity activity) {

            }
        });
    }
}
