/*
 * Stores the launch-screen advert URL in preferences under one key and reads it back, so a URL
 * saved during one launch can be read on the next.
 */
package com.syvovan.earphone.platform.utils

import com.syvovan.saas.common.utils.PreferencesHelper
import com.syvovan.userinfo.helper.SpKeyHelper

/**
 *
 * 启动页广告
 */
object StartPageAdUtil {

    /**
     * 保存启动页广告链接
     */
    fun saveStartPageAdUrl(url:String) {
        PreferencesHelper.saveData(SpKeyHelper.SP_KEY_START_PAGE_AD_URL,url)
    }

    /**
     * 获取启动页广告链接
     */
    fun getStartPageAdUrl():String{
        val startPageAdUrl = PreferencesHelper.getData(SpKeyHelper.SP_KEY_START_PAGE_AD_URL)
        return startPageAdUrl
    }

}
