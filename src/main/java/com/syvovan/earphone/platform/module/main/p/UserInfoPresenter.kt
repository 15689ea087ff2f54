/*
 * Backs the user profile screen. Most public methods show the view's loading dialog and send one
 * request through UserModelImpl on the schedulers from RxSchedulerUtils. On success they store the
 * returned AppUser with UserInfoUtil and notify the IUserInfoView; on failure they toast the
 * server message or the error text. An avatar change takes two steps: upload the image to the user
 * service, then send the same local file through UpdateAvatarReq, either fire-and-forget with
 * mCallback or chained by flatMap. A nickname change also sends the new name through ModifyModel,
 * reporting back via dataProxy. mView is nullable, so every view call is written null-safe.
 */
package com.syvovan.earphone.platform.module.main.p

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.text.TextUtils

import com.norrinor.contro.http.response.CommonHttpResponse
import com.norrinor.contro.http.utils.HandleComResponseUtil
import com.fenrovia.chat.feature.curr.modify.mvp.ModifyModel
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.model.UserModelImpl
import com.syvovan.earphone.platform.module.main.bean.AppItem
import com.syvovan.saas.common.utils.AppUtils
import com.syvovan.saas.common.utils.FileUtils
import com.syvovan.saas.common.utils.ImageUtils
import com.syvovan.saas.common.utils.LogUtils
import com.syvovan.saas.common.utils.RxSchedulerUtils
import com.syvovan.userinfo.bean.AppUser
import com.syvovan.userinfo.utils.TokenUtil
import com.syvovan.userinfo.utils.UserInfoUtil
import com.lzy.okgo.request.base.Request
import com.nortanex.androidutils.mvp.BaseModel
import com.nortanex.androidutils.widget.TioToast
import com.nortanex.androidutils.widget.dialog.progress.SingletonProgressDialog
import com.nortanex.httpclient.callback.TioCallback
import com.nortanex.httpclient.model.BaseResp
import com.nortanex.httpclient.model.request.UpdateAvatarReq

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.IOException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * BasePresenter supplies the nullable mView that every response handler below calls through.
 */
class UserInfoPresenter : BasePresenter<UserInfoPresenter.IUserInfoView>() {

    companion object {
        /**
         * Used only in the missing-file log of toUpdateUserInfoImgWithImRx.
         */
        private val TAG = "UserInfoPresenter"
    }

    /**
     * Source of every Observable request in this presenter: profile fields, user info, image
     * upload, unregister and app update.
     */
    val userModel: UserModelImpl = UserModelImpl()
    /**
     * Used only by toChangeNameByNet, to send the new nickname a second time through
     * updateNickReq.
     */
    val model = ModifyModel()
    /**
     * Result handler for ModifyModel. A success message is toasted only when it is non-empty, so a
     * null or "" result shows nothing, while a failure always toasts its msg.
     */
    private val dataProxy: BaseModel.DataProxy<String> =
        object : BaseModel.DataProxy<String>() {
            override fun onSuccess(s: String?) {
                super.onSuccess(s)
                if (!TextUtils.isEmpty(s)) {
                    TioToast.showShort(s)
                }
            }

            override fun onFailure(msg: String) {
                super.onFailure(msg)
                TioToast.showShort(msg)
            }
        }


    /**
     * Shared callback for the fire-and-forget avatar request in toHandleImImg; it only toasts the
     * outcome and never touches mView.
     */
    private val mCallback: TioCallback<Void> = object : TioCallback<Void>() {

        /**
         * 异步请求 准备开始
         */
        override fun onStart(request: Request<BaseResp<Void?>?, out Request<*, *>?>?) {
            super.onStart(request)
        }

        /**
         * 请求成功
         */
        override fun onTioSuccess(aVoid: Void?) {
            ToastMgr.show("成功")
        }

        /**
         * 请求失败
         *
         * @param msg 失败原因
         */
        override fun onTioError(msg: String?) {
            TioToast.showShort(msg)
        }

        /**
         * 请求完成
         */
        override fun onFinish() {
            super.onFinish()
            // onFinish runs after both success and error, so the global progress dialog is
            // dismissed either way.
            SingletonProgressDialog.dismiss()
        }

    }


    /**
     * 修改个人信息 名字
     */
    @SuppressLint("CheckResult")
    public fun toChangeNameByNet(inputName: String) {
        // The dialog is shown before subscribing, and both onNext and onError hide it, so it
        // closes whether the server answers with success, failure or an exception.
        mView?.showLoadingDialog()
        // The Disposable handed to onSubscribe is never kept, which is why CheckResult is
        // suppressed on these methods.
        userModel.changeUserNameByNet(inputName).compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<AppUser>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(commonResponse: CommonHttpResponse<AppUser>) {
                    mView?.hideLoadingDialog()
                    if (HandleComResponseUtil.isSuccess(commonResponse)) {
                        // The server's updated AppUser replaces the local copy before the view is
                        // told, so the view can read fresh data in getUserInfoSuccess.
                        UserInfoUtil.saveUserInfo(commonResponse.data)
                        // The nickname request is started but not awaited: getUserInfoSuccess
                        // fires right away, and its own result only appears as a dataProxy toast.
                        model.updateNickReq(inputName, dataProxy)
                        mView?.getUserInfoSuccess()

                    } else {
                        // On a non-success response the local user is left unchanged and only the
                        // server message is shown.
                        ToastMgr.show(commonResponse.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    // Transport or parsing errors surface as the throwable's message; nothing is
                    // saved.
                    ToastMgr.show(e.message)
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * 修改个人信息 签名
     */
    @SuppressLint("CheckResult")
    public fun changeUserSignatureByNet(inputStr: String) {
        mView?.showLoadingDialog()
        // Same flow as the name change, without the extra ModifyModel step.
        userModel.changeUserSignatureByNet(inputStr).compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<AppUser>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(commonResponse: CommonHttpResponse<AppUser>) {
                    mView?.hideLoadingDialog()
                    if (HandleComResponseUtil.isSuccess(commonResponse)) {
                        UserInfoUtil.saveUserInfo(commonResponse.data)
                        mView?.getUserInfoSuccess()

                    } else {
                        ToastMgr.show(commonResponse.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    ToastMgr.show(e.message)
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * 修改个人信息 性别
     */
    @SuppressLint("CheckResult")
    public fun changeUserSexByNet(inputStr: String) {
        mView?.showLoadingDialog()
        // The sex value is passed through exactly as given; the presenter does no mapping or
        // validation.
        userModel.changeUserSexByNet(inputStr).compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<AppUser>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(commonResponse: CommonHttpResponse<AppUser>) {
                    mView?.hideLoadingDialog()
                    if (HandleComResponseUtil.isSuccess(commonResponse)) {
                        UserInfoUtil.saveUserInfo(commonResponse.data)
                        mView?.getUserInfoSuccess()
                    } else {
                        ToastMgr.show(commonResponse.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    ToastMgr.show(e.message)
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * 修改个人信息 生日
     */
    @SuppressLint("CheckResult")
    public fun changeUserBirthdayByNet(inputStr: String) {
        mView?.showLoadingDialog()
        // The birthday string is sent as-is, so its format is whatever the caller and
        // UserModelImpl agree on.
        userModel.changeUserBirthdayByNet(inputStr).compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<AppUser>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(commonResponse: CommonHttpResponse<AppUser>) {
                    mView?.hideLoadingDialog()
                    if (HandleComResponseUtil.isSuccess(commonResponse)) {
                        UserInfoUtil.saveUserInfo(commonResponse.data)
                        mView?.getUserInfoSuccess()
                    } else {
                        ToastMgr.show(commonResponse.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    ToastMgr.show(e.message)
                }

                override fun onComplete() {

                }
            })
    }


    @SuppressLint("CheckResult")
    public fun getUserInfo() {
        // Re-fetches the current user and overwrites the local copy on success, with the same
        // success, failure and error handling as the edit methods.
        mView?.showLoadingDialog()

        userModel.getUserInfo()
            .compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<AppUser>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(comResponse: CommonHttpResponse<AppUser>) {
                    mView?.hideLoadingDialog()
                    if (HandleComResponseUtil.isSuccess(comResponse)) {
                        UserInfoUtil.saveUserInfo(comResponse.data)
                        mView?.getUserInfoSuccess()
                    } else {
                        ToastMgr.show(comResponse.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    ToastMgr.show(e.message)
                }

                override fun onComplete() {

                }
            })


    }

    @SuppressLint("CheckResult")
    public fun toUpdateUserInfoImg(realPathFromURI: String?) {
        // A null path ends the call before any request or dialog.
        if (realPathFromURI == null) {
            return
        }
        val file = File(realPathFromURI)
        //把文件封装成RequestBody对象
        val requestFile = RequestBody.create("image/*".toMediaTypeOrNull(), file)
        //最后创建一个MultipartBody.Part实例 第一个参数是 服务器接收的key
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        // This path sends the file uncompressed under part name "file" and shows no loading
        // dialog, although onNext and onError still hide one.
        userModel.uploadImg(body)
            .compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<AppUser>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(comResponse: CommonHttpResponse<AppUser>) {
                    mView?.hideLoadingDialog()
                    if (HandleComResponseUtil.isSuccess(comResponse)) {
                        UserInfoUtil.saveUserInfo(comResponse.data)
                        // After the server accepts the upload, the same local file is sent through
                        // UpdateAvatarReq; getUserInfoSuccess does not wait for that second
                        // request, whose result only shows through mCallback toasts.
                        toHandleImImg(realPathFromURI)
                        mView?.getUserInfoSuccess()
                    } else {
                        ToastMgr.show(comResponse.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    ToastMgr.show(e.message)
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * 取消账号
     */
    @SuppressLint("CheckResult")
    public fun toCancelAccount() {
        mView?.showLoadingDialog()
        // The token and the local user id are read at call time. If no local user exists, the safe
        // call yields null and toString() sends the text "null".
        val token = TokenUtil.getToken()
        val userInfoFromLocal = UserInfoUtil.getUserInfoFromLocal()
        userModel.toUnRegister(token, userInfoFromLocal?.id.toString()).compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<Any>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(comResponse: CommonHttpResponse<Any>) {
                    mView?.hideLoadingDialog()
                    if (HandleComResponseUtil.isSuccess(comResponse)) {
                        // Unregister reports only through the view callbacks, with no toast, so
                        // the view decides what the user sees.
                        mView?.cancelAccountSuccess()
                    } else {
                        mView?.cancelAccountFailed()
                    }
                }

                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    // Transport errors are reported the same way as a rejected response.
                    mView?.cancelAccountFailed()
                }

                override fun onComplete() {

                }
            })
    }

    @SuppressLint("CheckResult")
    fun toUpdateUserInfoImgWithImRx(realPathFromURI: String?) {
        // Both a null path and a missing file return quietly without showing the dialog; only the
        // missing-file case is logged.
        if (realPathFromURI == null) {
            return
        }

        val imageFile = File(realPathFromURI)
        //图片是否不存在
        if (!FileUtils.isFileExists(imageFile)) {
            LogUtils.d(TAG, "toUpdateUserInfoImgWithImRx file not Exists imageFile =$imageFile")
            return
        }

        // Builds a compressed part. A null return means the file was gone by then, and the method
        // stops before the dialog is shown.
        val body = getMultipartBodyPart(realPathFromURI)?:return
        mView?.showLoadingDialog()
        // flatMap runs only on the upload response. On success it saves the user and switches to
        // the UpdateAvatarReq observable; any other response becomes a generic network error.
        userModel.uploadImg(body)
            .compose(RxSchedulerUtils.applyObservableScheduler())
            .flatMap { response ->
                if (HandleComResponseUtil.isSuccess(response)) {
                    UserInfoUtil.saveUserInfo(response.data)
                    toHandleImImgRx(realPathFromURI)
                } else {
                    Observable.error<String>(Exception("当前网络异常"))
                }
            }.subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {

                }

                // Fires only once UpdateAvatarReq reports success, so unlike toUpdateUserInfoImg
                // the view is told after both steps finish.
                override fun onNext(t: String) {
                    mView?.hideLoadingDialog()
                    mView?.getUserInfoSuccess()
                }

                // An error from either the upload or the avatar request lands here, hides the
                // dialog and toasts the message.
                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    mView?.hideLoadingDialog()
                    ToastMgr.show(e.message)
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * Returns null only when the file does not exist. Otherwise it decodes the file and compresses
     * it with ImageUtils into a temp file, limited to 480 by 800 and 300 * 1024 = 307200 bytes. If
     * decoding gives no bitmap, the original file is sent instead. An IOException, for example
     * from createTempFile, also falls back to the original file. The part is always named "file"
     * and carries the original file name.
     */
    private fun getMultipartBodyPart(realPath: String): MultipartBody.Part? {
        val file = File(realPath)
        //图片是否存在
        if (FileUtils.isFileExists(file)) {
            //压缩图片:480*800   300K
            try {
                val bitmap = BitmapFactory.decodeFile(file.getAbsolutePath())
                LogUtils.d("this is update++++up_" + file.name)
                // The temp file's prefix comes from the original name, and deleteOnExit marks it
                // for removal when the VM exits.
                val compressedImageFile = File.createTempFile("up_" + file.name, "")
                compressedImageFile.deleteOnExit()
                if (bitmap != null) {
                    ImageUtils.compressBitmapToFile(bitmap, 480, 800, 300 * 1024, compressedImageFile)
                }
                // The compressed copy is used only when a bitmap was decoded; otherwise the
                // untouched original is uploaded.
                val imageRequestBody = RequestBody.create("image/*".toMediaTypeOrNull(), if (bitmap != null) compressedImageFile else file)
                return MultipartBody.Part.createFormData("file", file.name, imageRequestBody)
            } catch (e: IOException) {
                e.printStackTrace()
                LogUtils.d("this is update++++IOException====$e")
                val imageRequestBody = RequestBody.create("image/*".toMediaTypeOrNull(), file)
                return MultipartBody.Part.createFormData("file", file.name, imageRequestBody)
            }
        }
        return null
    }

    /**
     * Sends the avatar without waiting for it; the cancel tag ties the request to this presenter
     * instance.
     */
    private fun toHandleImImg(realPathFromURI: String) {
        val messageReq = UpdateAvatarReq(realPathFromURI)
        messageReq.setCancelTag(this)
        messageReq.upload(mCallback)
    }

    /**
     * Wraps UpdateAvatarReq so it can be chained. The request is built and sent only when
     * subscribed. Success emits one fixed string, and an error becomes an Exception carrying the
     * message.
     */
    private fun toHandleImImgRx(realPathFromURI: String): Observable<String> {
        return Observable.create<String> { emitter ->
            val messageReq = UpdateAvatarReq(realPathFromURI)
            messageReq.setCancelTag(this)
            messageReq.upload(object : TioCallback<Void>() {
                override fun onTioSuccess(p0: Void?) {
                    emitter.onNext("tl success")
                }

                override fun onTioError(p0: String?) {
                    emitter.onError(Exception(p0))
                }
            })
        }
    }

    /**
     * 更新apk
     */
    @SuppressLint("CheckResult")
    public fun toUpdateApp(token: String?) {
        // A null token ends the check before any request or dialog.
        if (token == null) {
            return
        }
        mView?.showLoadingDialog()
        userModel.appUpdate(token).compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<AppItem>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(comResponse: CommonHttpResponse<AppItem>) {
                    mView?.hideLoadingDialog()
                    if (HandleComResponseUtil.isSuccess(comResponse)) {
                        mView?.hideLoadingDialog()
                        // The server version starts at 0, and a null or non-numeric appVersion
                        // leaves it at 0, so any local version code of 0 or more ends in the
                        // "already latest" toast.
                        var netVerCode = 0;
                        try {
                            netVerCode = comResponse.data.appVersion!!.toInt()
                        } catch (e: Exception) {
                        }
                        val localVer = AppUtils.getAppVersionCode()
                        // Only a strictly newer server version reaches the view. For example,
                        // local 11 with server "12" calls getAppUpdateInfo, while local 12 with
                        // server "12" shows the toast.
                        if (localVer < netVerCode) {
                            mView?.getAppUpdateInfo(comResponse.data)
                        } else {
                            ToastMgr.show("已经是最新版本了")
                        }
                    } else {
                        ToastMgr.show(comResponse.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    mView?.hideLoadingDialog()
                    ToastMgr.show(e.message)
                }

                override fun onComplete() {

                }
            })
    }


    /**
     * Callbacks the presenter invokes on its view, on top of the loading-dialog methods from
     * IBaseView.
     */
    interface IUserInfoView : IBaseView {

        /**
         * Called after a successful fetch and after every successful profile or avatar change,
         * once the new AppUser is saved locally.
         */
        fun getUserInfoSuccess()

        /**
         * Receives the server's AppItem only when its version is above the installed one.
         */
        fun getAppUpdateInfo(data: AppItem)

        /**
         * Called only when the unregister response reports success.
         */
        fun cancelAccountSuccess()

        /**
         * Called both for a rejected unregister response and for a request error.
         */
        fun cancelAccountFailed()
    }
}
