/*
 * Parcelable option pairing a numeric type and a label with a mutable selected flag.
 */
package com.syvovan.earphone.platform.module.main.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReleaseVisibleRangeBean(
    var type: Int,
    var labelName: String,
    var selectStatus: Boolean
) : Parcelable
