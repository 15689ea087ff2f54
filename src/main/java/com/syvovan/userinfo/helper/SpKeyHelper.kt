/*
 * Key strings under which the user record and the start-page ad URL are stored.
 */
package com.syvovan.userinfo.helper

object SpKeyHelper {
    val SP_KEY_USER_INFO_BEAN = "SP_KEY_USER_INFO_BEAN"
    val SP_KEY_START_PAGE_AD_URL = "SP_KEY_START_PAGE_AD_URL"
}
