/*
 * Defines the server operations for user-published posts: publishing with images, paged feed and
 * follow lists, likes, comments, following users, deleting and reporting. Each call returns an
 * RxJava Observable wrapping a CommonHttpResponse, so callers choose when to subscribe and on
 * which scheduler. Posts are addressed by fcid (an Int) for likes and comments, and by fcmId (a
 * String) for deletion.
 */
package com.syvovan.earphone.platform.model

import com.norrinor.contro.http.response.CommonHttpResponse
import com.syvovan.earphone.platform.module.main.bean.CommentListResponse
import com.syvovan.earphone.platform.module.main.bean.PublishMessageBean
import com.syvovan.earphone.platform.module.main.bean.PublishMessageImageResponse
import com.syvovan.earphone.platform.module.main.bean.PublishMessageRequest

import io.reactivex.Observable

interface ReleaseMessageModel {
    /**
     * Takes local file paths for the attached images together with the post fields; the
     * implementation turns both into one multipart upload.
     */
    fun publishMessage(
        filePathList: List<String>,
        request: PublishMessageRequest
    ): Observable<CommonHttpResponse<PublishMessageImageResponse>>

    /**
     * 获取发布消息列表
     */
    fun getPublishMessageList(
        pageNum: Int,
        pageSize: Int
    ): Observable<CommonHttpResponse<List<PublishMessageBean>>>

    /**
     * 获取关注的发布消息列表
     */
    fun getFollowMessageList(
        pageNum: Int,
        pageSize: Int
    ): Observable<CommonHttpResponse<List<PublishMessageBean>>>

    /**
     * 点赞
     */
    fun addLike(fcid: Int): Observable<CommonHttpResponse<Any>>

    /**
     * 取消点赞
     */
    fun cancelLike(fcid: Int): Observable<CommonHttpResponse<Any>>

    /**
     * 添加评论
     */
    fun addComment(fcid: Int, comment: String): Observable<CommonHttpResponse<Any>>

    /**
     * 评论列表
     */
    fun commentList(
        fcid: Int, pageNum: Int,
        pageSize: Int
    ): Observable<CommonHttpResponse<List<CommentListResponse>>>

    /**
     * 关注用户
     */
    fun followUser(followUid: String): Observable<CommonHttpResponse<Any>>

    /**
     * 取消关注用户
     */
    fun cancelFollowUser(followUid: String): Observable<CommonHttpResponse<Any>>

    /**
     * 删除发布内容
     */
    fun deleteMessage(fcmId: String): Observable<CommonHttpResponse<Any>>

    /**
     * 举报用户
     */
    fun reportUser(reportId: String, reportReason: String, reportType: String): Observable<CommonHttpResponse<Any>>
}
