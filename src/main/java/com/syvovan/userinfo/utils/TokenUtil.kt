/*
 * Saves and reads a token string under the fixed key SP_TOKEN through the SPUtils singleton.
 */
package com.syvovan.userinfo.utils

import com.syvovan.saas.common.utils.SPUtils

object TokenUtil {
    const val SP_KEY_TOKEN = "SP_TOKEN"

    fun saveToken(token: String) {
        SPUtils.getInstance().put(SP_KEY_TOKEN, token)
    }

    fun getToken(): String {
        return SPUtils.getInstance().getString(SP_KEY_TOKEN)
    }
}
