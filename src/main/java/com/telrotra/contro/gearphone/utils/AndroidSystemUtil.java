/*
 * Answers two app-state questions: isInHome checks the activity counter kept on LiteApp, and
 * isBackground looks up this app's process among the running processes and checks its importance.
 */
package com.telrotra.contro.gearphone.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.syvovan.saas.common.utils.AppTrace;
import com.telrotra.contro.gearphone.LiteApp;

import java.util.List;

public class AndroidSystemUtil {
    private static final String TAG = "AndroidSystemUtil";



    /**
     * 判断是否在首页
     */
    public static  boolean  isInHome(){
        // The test is >= 0, so a count of zero also returns true; only a negative count returns
        // false.
        return LiteApp.getInstance().getActivityAount()>=0?true:false;
    }


    /**
     * 判断应用是否在后台运行
     */
    public static boolean isBackground(){
        ActivityManager activityManager = (ActivityManager) AppTrace.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // The first process whose name equals this package decides the result.
        // IMPORTANCE_BACKGROUND gives true and any other importance gives false. If no process
        // matches, the method falls through to false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(AppTrace.getApp().getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    return true;
                } else {
                    Log.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }
}
