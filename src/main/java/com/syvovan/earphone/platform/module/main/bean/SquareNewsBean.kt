/*
 * Mutable, serializable record for one square post that also serves as a multi-type list item:
 * getItemType returns squareItemType, so the adapter picks a layout from whatever value the caller
 * stores there.
 */
package com.syvovan.earphone.platform.module.main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 动态 bean
 */
class SquareNewsBean : Serializable, MultiItemEntity {
    var id: Int? = null
    var uid: Int? = null
    var headImageFilePath: String? = null
    var name: String? = null
    var releaseTime: String? = null
    var isAttention: Boolean  = false // 关注一个人
    var releaseContent: String? = null
    var filePathList: List<String>? = null
    var countShare = 0
    var isShare = false
    var countLike = 0
    var isLike = false
    var countComment = 0
    var isComment = false
    /**
     * Starts as an empty list rather than null, so callers can add comments without a null check.
     */
    var commentList: MutableList<SquareDetailsCommentBean> = mutableListOf()
    var isHorizontalImage: Boolean = false
    /**
     * Defaults to 0, which getItemType reports until a caller sets another type.
     */
    var squareItemType = 0
    /**
     * Defaults to true, so a post counts as the viewer's own unless a caller sets it otherwise.
     */
    var isMySelf = true

    override fun getItemType(): Int {
        return squareItemType
    }

    override fun toString(): String {
        return "SquareNewsBean(id=$id, uid=$uid, headImageFilePath=$headImageFilePath, name=$name, releaseTime=$releaseTime, isAttention=$isAttention, releaseContent=$releaseContent, filePathList=$filePathList, countShare=$countShare, isShare=$isShare, countLike=$countLike, isLike=$isLike, countComment=$countComment, isComment=$isComment, commentList=$commentList, isHorizontalImage=$isHorizontalImage, squareItemType=$squareItemType, isMySelf=$isMySelf)"
    }


}
