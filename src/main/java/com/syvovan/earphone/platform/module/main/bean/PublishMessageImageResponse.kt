/*
 * Parcelable data holder where every field is nullable; attachmentUrl alone has no default, so
 * each constructor call must pass it.
 */
package com.syvovan.earphone.platform.module.main.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PublishMessageImageResponse(
    var id: Int? = null,
    var uid: Long? = null,
    var attachmentUrl: String?,
    var crt: String? = null
) : Parcelable
