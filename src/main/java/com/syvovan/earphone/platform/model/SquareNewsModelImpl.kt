/*
 * Converts server-side feed posts and comment records into the beans the square screens display.
 * Each conversion is wrapped in an Observable, so the mapping runs only when subscribed, on
 * whatever scheduler the caller chooses. Post conversion also reads the attachment JSON into a
 * path list, derives a layout type from how many paths it holds, and compares the poster with the
 * locally stored user. The private helpers serve only that post conversion and keep no state.
 */
package com.syvovan.earphone.platform.model

import android.text.TextUtils
import com.syvovan.earphone.platform.module.main.bean.CommentListResponse
import com.syvovan.earphone.platform.module.main.bean.PublishMessageBean
import com.syvovan.earphone.platform.module.main.bean.SquareDetailsCommentBean
import com.syvovan.earphone.platform.module.main.bean.SquareNewsBean
import com.syvovan.saas.common.utils.CollectionUtils
import com.telrotra.contro.gearphone.utils.GsonUtils
import com.syvovan.userinfo.utils.UserInfoUtil
import io.reactivex.Observable

class SquareNewsModelImpl : SquareNewsModel {
    companion object {
        private const val TAG = "SquareNewsModelImpl"
    }

    /**
     * Emits exactly one list, keeping input order; an empty input gives an empty list rather than
     * an error. Null counts become 0, and the like and follow flags are true only for the value 1,
     * so null and 0 both read as false.
     */
    override fun changeLatesNews(list: List<PublishMessageBean>): Observable<MutableList<SquareNewsBean>> {
        return Observable.just(list)
                .map { list ->
                    val listItem = arrayListOf<SquareNewsBean>()
                    if (list.isEmpty()) return@map listItem
                    list.forEach {
                        val bean = SquareNewsBean()
                        bean.id = it.id
                        bean.uid = it.uid
                        bean.name = it.uname ?: ""
                        bean.headImageFilePath = it.portrait
                        bean.releaseContent = it.content
                        bean.countLike = it.likeCount?.toInt() ?: 0
                        bean.isLike = it.likeSelf == 1
                        bean.countComment = it.commentCount?.toInt() ?: 0
                        // Taken from the count rather than from a server flag, e.g. a commentCount
                        // of 2 gives countComment 2 and isComment true.
                        bean.isComment = bean.countComment > 0
                        bean.releaseTime = it.crt
                        bean.filePathList = getFilePathList(it.attachmentUrl)
                        // Must come after the path list is set, because the type is read from that
                        // list.
                        bean.squareItemType = getSquareItemType(bean.filePathList)

                        bean.isAttention = it.followSelf == 1
                        // Both ids are compared as strings, so the check does not depend on the
                        // ids' numeric or text types.
                        bean.isMySelf = TextUtils.equals(
                                it.uid.toString(),
                                UserInfoUtil.getUserInfoFromLocal()?.id.toString()
                        )
                        listItem.add(bean)
                    }
                    return@map listItem
                }
    }

    /**
     * Chooses by path count: an empty or null list gives 0, two paths give 3, three give 4, and
     * one or four or more give 1; for example, three image paths return 4.
     */
    private fun getSquareItemType(filePathList: List<String>?): Int {
        return when {
            CollectionUtils.isEmpty(filePathList) -> {
                0
            }
            filePathList!!.size == 2 -> {
                3
            }
            filePathList.size == 3 -> {
                4
            }
            else -> {
                1
            }
        }
    }

    /**
     * Returns null for a null string, or for JSON that parses to a null or empty map. Otherwise
     * each non-null map value becomes a path, keys are dropped, and order follows the map's
     * iteration. A map whose values are all null yields an empty list, not null.
     */
    private fun getFilePathList(attachmentUrl: String?): MutableList<String>? {
        val list = arrayListOf<String>()
        //1:返回null
        if (attachmentUrl == null) return null
        val attachMap = GsonUtils.jsonToStringHashMap(attachmentUrl)
        //2:返回null
        if (attachMap == null
                || attachMap.isEmpty()) return null
        //3：返回list
        attachMap.entries.forEach {
            it.value?.run { list.add(it.value!!) }
        }
        return list
    }

    override fun changeCommentList(list: List<CommentListResponse>): Observable<MutableList<SquareDetailsCommentBean>> {
        // A new list instance is built on every subscription, so subscribing twice gives
        // separate lists.
        return Observable.just(list)
                .map { list ->
                    val listItem = arrayListOf<SquareDetailsCommentBean>()
                    if (list.isEmpty()) return@map listItem
                    list.forEach {
                        val bean = SquareDetailsCommentBean()
                        bean.id = it.id
                        bean.uid = it.uid
                        bean.commentNickName = it.uname
                        bean.commentHeadImageUrl = it.portrait
                        bean.commentContent = it.content
                        bean.commentTime = it.crt
                        listItem.add(bean)
                    }
                    return@map listItem
                }
    }
}
