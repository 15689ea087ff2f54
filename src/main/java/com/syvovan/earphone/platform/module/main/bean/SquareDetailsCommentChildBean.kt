/*
 * Mutable, serializable record for one reply under a comment; every field starts at zero, false or
 * null, and toString lists each field.
 */
package com.syvovan.earphone.platform.module.main.bean

import java.io.Serializable

class SquareDetailsCommentChildBean : Serializable {
    var id: Int = 0
    var uid: Int = 0
    var childCommentHeadImageUrl : String? = null
    var childCommentNickName : String? = null
    /**
     * This like flag and the count below are separate fields; nothing here keeps them in step.
     */
    var isLike : Boolean = false
    var childCommentLikeCount : Int = 0
    var childCommentContent : String? = null
    var childCommentTime : String? = null
    override fun toString(): String {
        return "SquareDetailsCommentChildBean(id=$id, uid=$uid, childCommentHeadImageUrl=$childCommentHeadImageUrl, childCommentNickName=$childCommentNickName, isLike=$isLike, childCommentLikeCount=$childCommentLikeCount, childCommentContent=$childCommentContent, childCommentTime=$childCommentTime)"
    }


}
