/*
 * Constants for the square feed: picture item types 0 to 4, codes for share-dialog item clicks,
 * and string report types for a post ("1") or a comment ("2").
 */
package com.syvovan.earphone.platform.module.main.constant

object SquareConstant {
    object ItemPictureType {
        const val ITEM_TYPE_DEFAULT = 0
        const val ITEM_TYPE_IMAGE_ONE_H = 1
        const val ITEM_TYPE_IMAGE_ONE_V = 2
        const val ITEM_TYPE_IMAGE_TWO = 3
        const val ITEM_TYPE_IMAGE_THREE = 4
    }

    object ShareBottomDialogItemClickType {
        const val ITEM_CLICK_TYPE_WECHAT  = 0
        const val ITEM_CLICK_TYPE_PRIVATE_CHAT = 10
        const val ITEM_CLICK_TYPE_REPORT = 11
    }

    object ReportType {
        const val ITEM_CIRCLE_FRIENDS = "1"
        const val ITEM_COMMENT = "2"
    }
}
