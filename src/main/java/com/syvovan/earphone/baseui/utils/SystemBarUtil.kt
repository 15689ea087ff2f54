/*
 * Sets the status bar color, icon tone and layout flags on an activity's window. Most changes
 * apply only on API 23 and newer. Below that, the calls do nothing except add showTransBar's
 * translucent flag.
 */
package com.syvovan.earphone.baseui.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * 状态栏工具
 */
object SystemBarUtil {
    fun showWhiteBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity.window
            //状态栏背景颜色
            window.statusBarColor = Color.WHITE
            //浅色主题 状态栏文字变为黑色
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            //去掉沉浸全屏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    fun showBarWithColor(activity: Activity, colorId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity.window
            // colorId is written in directly as a color value, so a resource id must be resolved
            // by the caller first.
            window.statusBarColor = colorId
            //浅色主题 状态栏文字变为黑色
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            //去掉沉浸全屏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Makes the bar transparent and lets content draw beneath it. On API 23 and newer it also
     * calls setFullScreen, which replaces all system UI visibility flags.
     */
    fun showTransBar(activity: Activity) {
        val window = activity.window

        //利用系统特性达到沉浸状态
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //状态栏背景颜色用系统自带的透明色 否则为纯色
            window.statusBarColor = Color.TRANSPARENT
            setFullScreen(activity)
        }
    }

    fun setFullScreen(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity.window
            // The value is assigned, not added, so it replaces any flags set before, such as the
            // light status bar flag.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        }

    }


}
