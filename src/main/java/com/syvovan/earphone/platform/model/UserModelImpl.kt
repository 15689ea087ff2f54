/*
 * Implements UserModel by passing every call straight to an ApiCommon service obtained from the
 * shared HttpManager. It adds no mapping, caching, threading or error handling of its own. Each
 * returned Observable is whatever the service returns, so the caller picks the subscribe and
 * observe schedulers and unwraps CommonHttpResponse itself. Several methods forward to service
 * members with different names, so a search of ApiCommon must use those names.
 */
package com.syvovan.earphone.platform.model

import com.norrinor.contro.http.HttpManager
import com.norrinor.contro.http.response.CommonHttpResponse
import com.syvovan.earphone.platform.module.http.ApiCommon
import com.syvovan.earphone.platform.module.main.bean.AppItem
import com.syvovan.earphone.platform.module.main.bean.HomeAdBean
import com.syvovan.earphone.platform.module.main.bean.LoginWithAuthCodeResponseBean
import com.syvovan.earphone.platform.module.main.bean.StartAdBean
import com.syvovan.userinfo.bean.AppUser
import io.reactivex.Observable
import okhttp3.MultipartBody

class UserModelImpl : UserModel {

    /**
     * Created once per instance, when the object is built. As a public var it can be reassigned,
     * and every later call then uses the new service.
     */
    var api = HttpManager.getInstance().createService(ApiCommon::class.java)
    override fun getAuthcode(phoneNum: String): Observable<CommonHttpResponse<Any>> {
        return api.getAuthcode(phoneNum)
    }

    override fun loginWithAuthcode(phoneNum: String, authCode: String): Observable<CommonHttpResponse<LoginWithAuthCodeResponseBean>> {
        return api.loginWithAuthcode(phoneNum, authCode)
    }

    override fun loginWithPhone(phoneNum: String): Observable<CommonHttpResponse<LoginWithAuthCodeResponseBean>> {
        return api.loginWithPhone(phoneNum)
    }

    override fun toRegister(phoneStr: String, authCodeStr: String, passwordStr: String): Observable<CommonHttpResponse<Any>> {
        return api.toRegister(phoneStr, authCodeStr, passwordStr)
    }

    override fun toLoginWithPassword(phoneNum: String, password: String): Observable<CommonHttpResponse<LoginWithAuthCodeResponseBean>> {
        return api.toLoginWithPassword(phoneNum, password)
    }

    override fun getHomeAd(): Observable<CommonHttpResponse<List<HomeAdBean>>> {
        // Read as a property on the service, so no argument is passed; startPageAd and appList are
        // read the same way.
        return api.homeAd
    }

    override fun getStartPageAd(): Observable<CommonHttpResponse<List<StartAdBean>>> {
        return api.startPageAd
    }

    override fun getUserInfo(): Observable<CommonHttpResponse<AppUser>> {
        // Forwards to toGetUserTest, not to a member named after getUserInfo.
        return api.toGetUserTest()
    }

    override fun getAppList(): Observable<CommonHttpResponse<List<AppItem>>> {
        return api.appList
    }

    override fun changePassword(oldPassword: String, password: String): Observable<CommonHttpResponse<Any>> {
        // The old password goes first, matching the argument order of toSetPassword.
        return api.toSetPassword(oldPassword, password)
    }


    override fun changeUserNameByNet(userName: String): Observable<CommonHttpResponse<AppUser>> {
        return api.changeUserNameByNet(userName)
    }

    override fun changeUserSignatureByNet(signatureStr: String): Observable<CommonHttpResponse<AppUser>> {
        return api.changeUserSignatureByNet(signatureStr)
    }

    override fun changeUserSexByNet(sexStr: String): Observable<CommonHttpResponse<AppUser>> {
        return api.changeUserSexByNet(sexStr)
    }

    /**
     * The parameter is birthdayStr here but birthday in UserModel; named arguments follow
     * whichever type the caller holds.
     */
    override fun changeUserBirthdayByNet(birthdayStr: String): Observable<CommonHttpResponse<AppUser>> {
        return api.changeUserBirthdayByNet(birthdayStr)
    }

    override fun uploadImg(multipartBody: MultipartBody.Part): Observable<CommonHttpResponse<AppUser>> {
        // Forwards to changeUserImgByNet and yields the AppUser that call returns.
        return api.changeUserImgByNet(multipartBody)
    }

    override fun search(searchIptStr: String): Observable<CommonHttpResponse<List<AppItem>>> {
        return api.toSearch(searchIptStr)
    }

    override fun toResetPassword(inputPhoneStr: String?, inputAuthCodeStr: String, inputPasswordStr: String): Observable<CommonHttpResponse<Any>> {
        return api.toResetPassword(inputPhoneStr, inputAuthCodeStr, inputPasswordStr)
    }

    override fun toUnRegister(token:String,userId: String): Observable<CommonHttpResponse<Any>> {
        // Token and user id are passed to toUnregister unchanged and in the same order.
        return api.toUnregister(token,userId)
    }

    override fun queryRegisterMobiles(phoneNums: String): Observable<CommonHttpResponse<List<String>>> {
        return api.queryRegisterMobiles(phoneNums)
    }

    override fun appUpdate(token: String): Observable<CommonHttpResponse<AppItem>> {
        // Forwards to getUpgrade with the token unchanged.
        return api.getUpgrade(token)
    }
}
