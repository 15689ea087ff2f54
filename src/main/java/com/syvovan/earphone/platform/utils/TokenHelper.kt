/*
 * Saves the login token under SP_TOKEN, where ImageNetUtil reads it, passes it to HeaderUtil, then
 * registers a HeaderInterceptor on the shared HttpManager.
 */
package com.syvovan.earphone.platform.utils

import com.norrinor.contro.http.HttpManager
import com.zenlato.http.lib.common.http.interceptor.HeaderInterceptor
import com.syvovan.saas.common.utils.SPUtils

object TokenHelper {

    /**
     * 保存token
     */
     fun saveToken(token:String){
        SPUtils.getInstance().put("SP_TOKEN", token)
        HeaderUtil.inputTokenToHeader(token)
        //添加请求拦截器，每次请求都将token添加到请求参数中
        HttpManager.getInstance().addInterceptor(HeaderInterceptor())
    }
}
