/*
 * Carries a menu label and an Int image id through a Parcel. writeToParcel writes the text and
 * then the int, and CREATOR reads them back in that same order.
 */
package com.syvovan.earphone.platform.module.main.bean

import android.os.Parcel
import android.os.Parcelable

data class MoreMenuBean(
    var menuText: String,
    var imgId: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(menuText)
        parcel.writeInt(imgId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoreMenuBean> {
        override fun createFromParcel(parcel: Parcel): MoreMenuBean {
            // The !! throws if the string read back is null. menuText is non-null, so a parcel
            // written by writeToParcel always holds a string here.
            return MoreMenuBean(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<MoreMenuBean?> {
            return arrayOfNulls(size)
        }
    }
}
