/*
 * Holds a menu entry as a string resource id plus a string and passes it between Android
 * components as a Parcelable, so the parcel constructor and writeToParcel must keep the same field
 * order.
 */
package com.syvinor.applock.business.menu

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

import com.syvinor.applock.R

data class MenuData(@param:StringRes var resId: Int = R.string.SBUA0167, var resString: String = "") :
    Parcelable {
    /**
     * Reads the int and then the string, in the order writeToParcel writes them; a null string
     * read back becomes "", so resString is never null after a round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resId)
        parcel.writeString(resString)
    }

    companion object CREATOR : Parcelable.Creator<MenuData> {
        override fun createFromParcel(parcel: Parcel): MenuData {
            return MenuData(parcel)
        }

        override fun newArray(size: Int): Array<MenuData?> {
            return arrayOfNulls(size)
        }
    }
}
