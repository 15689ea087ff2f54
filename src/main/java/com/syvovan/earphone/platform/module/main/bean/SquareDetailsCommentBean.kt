/*
 * Serializable comment entry for a multi-type list. Its fields are mutable and default to zero,
 * false or null. Its item type is derived from how many child entries it holds, so adding or
 * removing children changes its view type.
 */
package com.syvovan.earphone.platform.module.main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class SquareDetailsCommentBean : MultiItemEntity, Serializable {
    var id = 0
    var uid = 0
    var commentHeadImageUrl: String? = null
    var commentNickName: String? = null
    var isLike = false
    var commentLikeCount = 0
    var commentContent: String? = null
    var commentTime: String? = null
    /**
     * Starts empty, so a new comment reports item type 0 until children are added.
     */
    var childContents: MutableList<SquareDetailsCommentChildBean> = mutableListOf()

    /**
     * Caps at 2: no children gives 0, one gives 1, and any larger count, such as 5, gives 2.
     */
    override fun getItemType(): Int = when (childContents.size) {
            0 -> {
                0
            }
            1 -> {
                1
            }
            else -> 2
        }

    override fun toString(): String {
        return "SquareDetailsCommentBean(id=$id, uid=$uid, commentHeadImageUrl=$commentHeadImageUrl, commentNickName=$commentNickName, isLike=$isLike, commentLikeCount=$commentLikeCount, commentContent=$commentContent, commentTime=$commentTime, childContents=$childContents)"
    }

}
