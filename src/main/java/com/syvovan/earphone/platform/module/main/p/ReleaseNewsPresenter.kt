/*
 * Holds the picture list and visibility setting for the post composer and sends the post.
 * addPicture and deletePicture rewrite mListPicture, then isAddDefault may append a placeholder
 * "add" entry (pictureType 0), and the view is refreshed with the same list object. releaseMessage
 * builds a PublishMessageRequest from the local token, user id and isPrivate. It then uploads the
 * non-empty file paths and maps the response to a success callback or one of two failure toasts.
 */
package com.syvovan.earphone.platform.module.main.p

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.norrinor.contro.http.response.CommonHttpResponse
import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.model.ReleaseMessageModelImpl
import com.syvovan.earphone.platform.module.main.bean.PublishMessageImageResponse
import com.syvovan.earphone.platform.module.main.bean.PublishMessageRequest
import com.syvovan.earphone.platform.module.main.bean.ReleaseNewAddPictureBean
import com.syvovan.saas.common.utils.CollectionUtils
import com.syvovan.saas.common.utils.LogUtils
import com.syvovan.saas.common.utils.RxSchedulerUtils
import com.syvovan.userinfo.bean.AppUser
import com.syvovan.userinfo.utils.TokenUtil
import com.syvovan.userinfo.utils.UserInfoUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class ReleaseNewsPresenter : BasePresenter<ReleaseNewsPresenter.IReleaseView>() {

    companion object {
        private const val TAG: String = "ReleaseNewsPresenter"
    }

    /**
     * Mixes real pictures with at most one placeholder entry whose pictureType is 0;
     * getPictureList hands out this same instance, not a copy.
     */
    private val mListPicture = ArrayList<ReleaseNewAddPictureBean>()
    private val mReleaseMessageModel: ReleaseMessageModelImpl = ReleaseMessageModelImpl()

    /**
     * 可见范围 0-广场，1-自己
     */
    private var isPrivate: Int = 0

    fun setPrivate(isPrivate: Int) {
        this.isPrivate = isPrivate
    }

    /**
     * The view receives the live list, so later add or delete calls change what it already holds.
     */
    fun getPictureList(): List<ReleaseNewAddPictureBean?> {
        return mListPicture
    }

    /**
     * 根据路径创建图片bean类并添加到数据集中
     *
     * @param filePathList 图片本地路径集合
     */
    fun addPicture(filePathList: MutableList<ReleaseNewAddPictureBean>) {

        // The map step replaces the whole list with the given beans rather than appending, then
        // the placeholder rule runs on the result.
        Observable.just(filePathList)
            .map {
                mListPicture.clear()
                mListPicture.addAll(filePathList)
                mListPicture
            }
            .doOnNext {
                // 根据规则确定是否需要“添加”按钮
                isAddDefault()
            }
            .compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<List<ReleaseNewAddPictureBean?>> {
                override fun onNext(list: List<ReleaseNewAddPictureBean?>) {
                    LogUtils.d(TAG, "addPicture onNext list = $list")
                    mView.refreshPictureList(list)
                }

                override fun onError(e: Throwable) {
                    LogUtils.d(TAG, "addPicture onError e = ${e.message}")
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                }

            })

        // This refresh runs right after subscribing, separately from the one in onNext, with
        // whatever mListPicture holds at that moment.
        mView.refreshPictureList(mListPicture)
    }

    /**
     * 删除图片，并根据规则确定是否需要“添加”按钮
     *
     * @param position 要删除的条目下标
     */
    fun deletePicture(position: Int) {
        // Throws IndexOutOfBoundsException for a position outside the list; the bean there only
        // supplies the filePath to match.
        val picturePathBean: ReleaseNewAddPictureBean = mListPicture[position]!!

        val iterator: MutableIterator<ReleaseNewAddPictureBean> = mListPicture.iterator()
        // Removes every entry whose filePath equals the chosen one, so two entries for the same
        // file are both deleted by one call.
        while (iterator.hasNext()) {
            val addPictureBean = iterator.next()
            if (picturePathBean.filePath == addPictureBean.filePath) {
                iterator.remove()
            }
        }
        // 根据规则确定是否需要“添加”按钮
        isAddDefault()

        LogUtils.d(TAG, "deletePicture mListPicture = ${mListPicture}")
        mView.refreshPictureList(mListPicture)
    }

    /**
     * 根据规则确定是否需要“添加”按钮
     */
    private fun isAddDefault() {
        // “添加”按钮规则：图片小于三张，“添加”按钮一直存在
        if (mListPicture.size < 3) {
            // The size check counts the placeholder itself. Two pictures and no placeholder become
            // three entries; three real pictures get no placeholder.
            var isHaveAddBean: Boolean = false
            for (addPictureBean in mListPicture) {
                if (addPictureBean!!.pictureType == 0) {
                    isHaveAddBean = true
                    break
                }
            }
            // The check keeps the list to one placeholder however often this rule runs.
            if (!isHaveAddBean) {
                val bean: ReleaseNewAddPictureBean = ReleaseNewAddPictureBean()
                bean.pictureType = 0
                mListPicture.add(bean)
            }
        }
    }

    /**
     * 发布消息
     *
     * @param content 消息内容
     */
    fun releaseMessage(content: String?) {
        val token: String? = TokenUtil.getToken()
        val userInfo: AppUser? = UserInfoUtil.getUserInfoFromLocal()
        // Falls back to uid 0 when no user is stored locally or the stored id is null.
        val id: Int = userInfo?.id?.toInt() ?: 0
        val request = PublishMessageRequest(
            attachmentUrl = null,
            content = content,
            isPrivate = isPrivate,
            location = null,
            token = token,
            uid = id
        )

        val picList: MutableList<String> = ArrayList()
        if (CollectionUtils.isNotEmpty(mListPicture)) {
            for (picturePathBean in mListPicture) {
                // Entries with an empty or null filePath are left out of the upload list.
                if (!TextUtils.isEmpty(picturePathBean.filePath)) {
                    picList.add(picturePathBean.filePath!!)
                }
            }
        }

        mView.showLoadingDialog()

        mReleaseMessageModel.publishMessage(picList, request)
            .compose(RxSchedulerUtils.applyObservableScheduler())
            .subscribe(object : Observer<CommonHttpResponse<PublishMessageImageResponse>> {
                override fun onNext(response: CommonHttpResponse<PublishMessageImageResponse>) {
                    LogUtils.d(TAG, "releaseMessage onNext response = $response")
                    mView?.hideLoadingDialog()
                    if (response.isSuccess) {
                        mView?.releaseSuccess()
                    } else {
                        // Response code 1 selects the violation message; any other failing code,
                        // and every onError, shows the generic release failure.
                        if (response.code == 1) {
                            ToastUtils.showLong(R.string.release_failure_violation)
                        } else {
                            ToastUtils.showLong(R.string.release_failure)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    LogUtils.d(TAG, "releaseMessage onError e = ${e.message}")
                    mView?.hideLoadingDialog()
                    ToastUtils.showLong(R.string.release_failure)
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    interface IReleaseView : IBaseView {

        /**
         * 刷新图片列表
         */
        fun refreshPictureList(list: List<ReleaseNewAddPictureBean?>)

        fun releaseSuccess()
    }
}
