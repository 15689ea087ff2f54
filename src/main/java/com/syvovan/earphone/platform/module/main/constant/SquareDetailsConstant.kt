/*
 * Constants for the post detail screen: comment item types 0 to 2, and intent keys for passing the
 * released bean and nickname.
 */
package com.syvovan.earphone.platform.module.main.constant

object SquareDetailsConstant {
    object CommentItemType {
        const val ITEM_TYPE_DEFAULT = 0
        const val ITEM_TYPE_ONE = 1
        const val ITEM_TYPE_MORE = 2
    }

    object IntentKey {
        const val KEY_RELEASE_BEAN = "releaseBean"
        const val KEY_RELEASE_NICK = "releaseNick"
    }


}
