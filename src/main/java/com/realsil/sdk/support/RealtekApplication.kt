/*
 * Keeps a static application context, logs device details at startup and before passing crashes on
 * to the prior handler, and tracks whether any activity is visible. A lifecycle callback
 * registered in onCreate counts started minus stopped activities and flips isForeground, calling
 * the open hooks onEnterForeground and onEnterBackground only on a real transition so subclasses
 * can react. RtkSupport is initialized last, after the context is stored.
 */
package com.realsil.sdk.support

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.webkit.WebView
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.utilities.RootHelper
import java.io.File
import java.util.Arrays
import java.util.Locale

open class RealtekApplication : Application() {

    companion object {

        /**
         * Stays null until onCreate runs, so getRealtekApplicationContext returns null if called
         * earlier.
         */
        private var appContext: Context? = null

        /**
         * is in foreground
         */
        @JvmStatic
        var isForeground = false
            private set

        /**
         * Scans the running processes for a matching pid and returns an empty string when the list
         * is null or no entry matches.
         */
        fun getProcessName(cxt: Context, pid: Int): String {
            val am = cxt.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningApps = am.runningAppProcesses ?: return ""
            for (procInfo in runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName
                }
            }
            return ""
        }

        fun getRealtekApplicationContext(): Context? {
            return appContext
        }
    }

    /**
     * Number of activities started but not yet stopped; only the lifecycle callbacks change it.
     */
    private var activeActivityCount = 0

    private val activityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
        // The first start takes the count from 0 to 1 and fires onEnterForeground once; later
        // starts find isForeground already true and skip the hook.
        override fun onActivityStarted(activity: Activity) {
            activeActivityCount++
            if (activeActivityCount > 0) {
                if (!isForeground) {
                    onEnterForeground()
                }
                isForeground = true
            } else {
                if (isForeground) {
                    onEnterBackground()
                }
                isForeground = false
            }
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        // Moving from activity A to B starts B before A stops, so the count goes 1 to 2 to 1 and
        // stays foreground; only a drop to 0 fires onEnterBackground.
        override fun onActivityStopped(activity: Activity) {
            activeActivityCount--
            if (activeActivityCount > 0) {
                if (!isForeground) {
                    onEnterForeground()
                }
                isForeground = true
            } else {
                if (isForeground) {
                    onEnterBackground()
                }
                isForeground = false
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {}
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        ZLogger.d(true, deviceInfo)
        // The previous handler is captured before it is replaced, so after logging, the crash
        // still reaches it and the usual handling runs.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            e.printStackTrace()
            ZLogger.w("UncaughtException: $e")
            ZLogger.d(true, deviceInfo)
            previousHandler?.uncaughtException(t, e)
        }

        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)

        RtkSupport.initialize(this, true)
    }

    open fun onEnterBackground() {
        ZLogger.v("onEnterBackground")
    }

    open fun onEnterForeground() {
        ZLogger.v("onEnterForeground")
    }

    override fun onLowMemory() {
        ZLogger.v("onLowMemory")
        super.onLowMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
        ZLogger.d("onTerminate")
        // Removes the same callback instance registered in onCreate, so no further counting or
        // hooks run after termination.
        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    override fun onTrimMemory(level: Int) {
        ZLogger.d("onTrimMemory, level=$level")
        super.onTrimMemory(level)
    }

    /**
     * Rebuilt on every read, including the file listing of the native library directory, so it is
     * not cheap.
     */
    val deviceInfo: String
        get() {
            val sb = StringBuilder()
            sb.append("{")
            sb.append(
                String.format(
                    Locale.US,
                    "\n\tSDK_INT: %d\n\tDevice name: %s\n\tAndroid Version:%s\n\tManufacture: %s\n\tModel: %s ",
                    Build.VERSION.SDK_INT, Build.DEVICE, Build.VERSION.RELEASE,
                    Build.MANUFACTURER, Build.MODEL
                )
            )
            // SUPPORTED_ABIS exists only from API 21; older devices report the single CPU_ABI
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sb.append("\n\tsupportedABIS: " + Arrays.toString(Build.SUPPORTED_ABIS))
            } else {
                sb.append("\n\tcpuABI: " + Build.CPU_ABI)
            }
            sb.append("\n\tisRooted:" + RootHelper.isRooted())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Available from API 26; when no WebView package is found the version line is left
                // out.
                val webViewPackage: PackageInfo? = WebView.getCurrentWebViewPackage()
                if (webViewPackage != null) {
                    sb.append("\n\tWebView version: " + webViewPackage.versionName)
                }
            }
            val info = applicationInfo
            sb.append("\n\tnativeLibraryDir=" + info.nativeLibraryDir)
            // listFiles returns null if the directory is missing or unreadable, in which case no
            // library names are listed.
            val nativeLibraries = File(info.nativeLibraryDir).listFiles()
            if (nativeLibraries != null) {
                for (f in nativeLibraries) {
                    sb.append("\n\t\t" + f.name)
                }
            }
            sb.append("\n\tpermission=" + info.permission)
            // Process.myProcessName exists only from API 33, so earlier devices omit the process
            // line.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                sb.append("\n\tprocess=(" + Process.myPid() + ")/" + Process.myProcessName())
            }
            sb.append("\n}")
            return sb.toString()
        }
}
