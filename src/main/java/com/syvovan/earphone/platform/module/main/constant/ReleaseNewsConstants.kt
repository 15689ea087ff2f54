/*
 * Constants for releasing a post: picture item types, the visible-range intent key, a result code,
 * and visibility values for everyone (0) or only oneself (1).
 */
package com.syvovan.earphone.platform.module.main.constant

object ReleaseNewsConstants {
    object ItemPictureType {
        const val ITEM_TYPE_DEFAULT = 0
        const val ITEM_TYPE_SHOW_PICTURE = 1
    }

    object IntentKey {
        const val KEY_VISIBLE_RANGE = "key_visible_range"
    }

    object ResultCode {
        const val RESULT_CODE = 16
    }

    object VisibleRangeType {
        // 所有人
        const val TYPE_WATCH_SQUARE = 0
        // 自己
        const val TYPE_WATCH_ONLY_MYSELF = 1
    }
}
