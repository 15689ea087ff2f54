/*
 * Keeps the current AppUser in SPUtils under SP_KEY_USER_INFO_BEAN and reads it back by class; the
 * property and getUserInfoFromLocal return the same stored value.
 */
package com.syvovan.userinfo.utils

import com.syvovan.saas.common.utils.SPUtils
import com.syvovan.userinfo.bean.AppUser
import com.syvovan.userinfo.helper.SpKeyHelper

object UserInfoUtil {

    fun getUserInfoFromLocal(): AppUser? {
        return SPUtils.getInstance().get(SpKeyHelper.SP_KEY_USER_INFO_BEAN, AppUser::class.java)
    }

    val userInfoFromLocal: AppUser?
        @JvmName("userInfoFromLocalProp") get() = getUserInfoFromLocal()

    fun upPassword(password: String) {
        // If no user is stored, the password change is dropped without notice.
        getUserInfoFromLocal()?.let {
            it.password = password
            saveUserInfo(it)
        }
    }

    /**
     * A null user clears the saved one.
     */
    fun saveUserInfo(userIndo: AppUser?) {
        SPUtils.getInstance().put(SpKeyHelper.SP_KEY_USER_INFO_BEAN, userIndo)
    }
}
