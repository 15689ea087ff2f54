/*
 * Persists one integer flag in shared preferences under a fixed key, using the application context
 * from Utils, so writes and reads agree on one key.
 */
package com.syvovan.earphone.platform.helper

import android.content.Context

import com.syvovan.saas.common.utils.SharedPreferencesUtils
import com.syvovan.saas.common.utils.Utils

object SpLegalInfoHelper {
    private const val SP_NEED_SHOW_POP_YSXY = "SP_NEED_SHOW_POP_YSXY"
    fun saveShowState(showState: Int) {
        SharedPreferencesUtils.setParam(Utils.getApp(), SP_NEED_SHOW_POP_YSXY, showState)
    }

    /**
     * Returns 0 until saveShowState has stored a value, and the cast expects that stored value to
     * be an Int.
     */
    fun getShowState() = SharedPreferencesUtils.getParam(Utils.getApp(), SP_NEED_SHOW_POP_YSXY, 0) as Int
}
