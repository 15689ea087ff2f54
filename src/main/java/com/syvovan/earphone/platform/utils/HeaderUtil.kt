package com.syvovan.earphone.platform.utils

import com.zenlato.http.lib.common.http.header.HttpHeaderManager

/**
 * The session token as a common request header (HeaderInterceptor adds it to every request).
 */
object HeaderUtil {
    const val HEADER_TOKEN = "token"

    @JvmStatic
    fun inputTokenToHeader(token: String) {
        HttpHeaderManager.getInstance().putHeader(HEADER_TOKEN, token)
    }
}
