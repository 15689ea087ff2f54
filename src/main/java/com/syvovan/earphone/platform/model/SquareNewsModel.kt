/*
 * Declares conversions that turn server post and comment records into view-side lists,
 * SquareNewsBean and SquareDetailsCommentBean, each returned as an RxJava Observable so callers
 * can chain them after network results.
 */
package com.syvovan.earphone.platform.model

import com.syvovan.earphone.platform.module.main.bean.CommentListResponse
import com.syvovan.earphone.platform.module.main.bean.PublishMessageBean
import com.syvovan.earphone.platform.module.main.bean.SquareDetailsCommentBean
import com.syvovan.earphone.platform.module.main.bean.SquareNewsBean

import io.reactivex.Observable

interface SquareNewsModel {
    /**
     * 放回最新动态列表
     */
    fun changeLatesNews(list: List<PublishMessageBean>): Observable<MutableList<SquareNewsBean>>

    /**
     * 转换评论列表
     */
    fun changeCommentList(list: List<CommentListResponse>): Observable<MutableList<SquareDetailsCommentBean>>
}
