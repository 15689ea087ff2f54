/*
 * Holds one published message with its author, content, attachment, location, counters and flags,
 * and moves it through a Parcel. Each nullable Int is written as a 0/1 presence flag followed by
 * the value, and strings are written directly. createFromParcel must read the values in exactly
 * the order that writeToParcel writes them.
 */
package com.syvovan.earphone.platform.module.main.bean

import android.os.Parcel
import android.os.Parcelable

data class PublishMessageBean(
    var id: Int? = null,
    var uid: Int? = null,
    var uname: String? = null,
    var portrait: String? = null,
    var content: String? = null,
    var attachmentUrl: String? = null,
    var location: String? = null,
    var likeCount: Int? = null,
    var commentCount: Int? = null,
    var messageType: Int? = null,
    var likeSelf: Int? = null,
    var crt:String?=null,
    var  followSelf:Int=0,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, id = 7 writes 1 and then 7, while id = null writes only 0, so the reader
        // skips the value read.
        if (id == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(id!!)
        }
        if (uid == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(uid!!)
        }
        // Parcel.writeString encodes null itself, so no presence flag comes before the strings.
        dest.writeString(uname)
        dest.writeString(portrait)
        dest.writeString(content)
        dest.writeString(attachmentUrl)
        dest.writeString(location)

        if (likeCount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(likeCount!!)
        }
        if (commentCount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(commentCount!!)
        }
        if (messageType == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(messageType!!)
        }
        if (likeSelf == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(likeSelf!!)
        }
        dest.writeString(crt)
        // followSelf is non-null, so it is written without a flag, and it comes last to match the
        // reader.
        dest.writeInt(followSelf)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PublishMessageBean> =
            object : Parcelable.Creator<PublishMessageBean> {
                override fun createFromParcel(source: Parcel): PublishMessageBean {
                    // Kotlin evaluates the arguments from left to right, so each read takes the
                    // next written value. In every flagged Int, the second readInt runs only when
                    // the flag is nonzero.
                    return PublishMessageBean(
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else source.readInt(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else source.readInt(),
                        source.readString(),
                        source.readInt(),
                    )
                }

                override fun newArray(size: Int): Array<PublishMessageBean?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
