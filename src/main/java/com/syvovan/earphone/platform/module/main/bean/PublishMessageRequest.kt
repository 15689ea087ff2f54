/*
 * Parcelable data holder; callers must supply every field but messageType, which defaults to 1,
 * and only uid and messageType can't be null.
 */
package com.syvovan.earphone.platform.module.main.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PublishMessageRequest (
    var attachmentUrl: String?,
    var content: String?,
    var isPrivate: Int?,
    var location: String?,
    var messageType: Int = 1,
    var token: String?,
    var uid: Int
) : Parcelable
