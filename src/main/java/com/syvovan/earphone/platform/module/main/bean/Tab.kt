/*
 * Data class for a tab's name, with an optional type defaulting to null.
 */
package com.syvovan.earphone.platform.module.main.bean

    data class Tab(
        var name: String?,
        var type: String? = null
    )
