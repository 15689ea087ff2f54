/*
 * Declares the login, registration, password, advertising, app-list, search, profile and upgrade
 * operations, so that callers need not know how requests are made; UserModelImpl implements it.
 * Every method hands back an Observable of CommonHttpResponse, leaving subscription and unwrapping
 * of the response to the caller.
 */
package com.syvovan.earphone.platform.model

import com.norrinor.contro.http.response.CommonHttpResponse
import com.syvovan.earphone.platform.module.main.bean.AppItem
import com.syvovan.earphone.platform.module.main.bean.HomeAdBean
import com.syvovan.earphone.platform.module.main.bean.LoginWithAuthCodeResponseBean
import com.syvovan.earphone.platform.module.main.bean.StartAdBean
import com.syvovan.userinfo.bean.AppUser
import io.reactivex.Observable
import okhttp3.MultipartBody

interface UserModel {
    fun getAuthcode(phoneNum: String): Observable<CommonHttpResponse<Any>>

    fun loginWithAuthcode(phoneNum: String, authCode: String): Observable<CommonHttpResponse<LoginWithAuthCodeResponseBean>>

    fun loginWithPhone(phoneNum: String): Observable<CommonHttpResponse<LoginWithAuthCodeResponseBean>>

    fun toRegister(phoneStr: String, authCodeStr: String, passwordStr: String): Observable<CommonHttpResponse<Any>>

    fun toLoginWithPassword(phoneNum: String, password: String): Observable<CommonHttpResponse<LoginWithAuthCodeResponseBean>>

    fun getHomeAd(): Observable<CommonHttpResponse<List<HomeAdBean>>>

    fun getStartPageAd(): Observable<CommonHttpResponse<List<StartAdBean>>>

    fun getUserInfo(): Observable<CommonHttpResponse<AppUser>>

    fun getAppList(): Observable<CommonHttpResponse<List<AppItem>>>

    fun changePassword(oldPassword: String, password: String): Observable<CommonHttpResponse<Any>>

    fun changeUserNameByNet(userName: String): Observable<CommonHttpResponse<AppUser>>

    fun changeUserSignatureByNet(signatureStr: String): Observable<CommonHttpResponse<AppUser>>

    fun changeUserSexByNet(sexStr: String): Observable<CommonHttpResponse<AppUser>>

    /**
     * An implementation may rename this parameter, but callers who use named arguments through
     * this interface must write birthday.
     */
    fun changeUserBirthdayByNet(birthday: String): Observable<CommonHttpResponse<AppUser>>

    fun uploadImg(multipartBody: MultipartBody.Part): Observable<CommonHttpResponse<AppUser>>

    fun search(searchIptStr: String): Observable<CommonHttpResponse<List<AppItem>>>

    /**
     * The phone argument is the only nullable parameter in the interface, so implementations must
     * accept a missing number here.
     */
    fun toResetPassword(inputPhoneStr: String?, inputAuthCodeStr: String, inputPasswordStr: String): Observable<CommonHttpResponse<Any>>

    /**
     * The token and user id are taken as explicit arguments, in that order, rather than read from
     * stored state.
     */
    fun toUnRegister(token: String,userId:String): Observable<CommonHttpResponse<Any>>

    fun queryRegisterMobiles(phoneNums: String): Observable<CommonHttpResponse<List<String>>>

    /**
     * The token is the only input, and the result is a single AppItem rather than a list.
     */
    fun appUpdate(token: String): Observable<CommonHttpResponse<AppItem>>

}
