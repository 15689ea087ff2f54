/*
 * Groups URI scheme prefixes for other apps under AppTypeConstants.
 */
package com.syvovan.earphone.platform.module.main.constant

object AllAppsConstants {
    object AppTypeConstants {
        /**
         * 淘宝
         */
        const val TAO_BAO = "taobao://"
    }
}
