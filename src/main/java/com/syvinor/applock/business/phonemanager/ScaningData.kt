/*
 * Parcelable record of scan state: category, current item number, byte size and name.
 * writeToParcel and the Parcel constructor must keep the same order (int, int, long, string); the
 * category travels as its no value and is looked up again in PhoneManagerScanTypeEnum.sparseArray.
 */
package com.syvinor.applock.business.phonemanager

import android.os.Parcel
import android.os.Parcelable

import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum

data class ScaningData(
    var phoneManagerScanTypeEnum: PhoneManagerScanTypeEnum = PhoneManagerScanTypeEnum.Dummy,
    var itemCurrent: Int = 0,
    var size: Long = 0,
    var name: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        phoneManagerScanTypeEnum = PhoneManagerScanTypeEnum.sparseArray.get(parcel.readInt()),
        itemCurrent = parcel.readInt(),
        size = parcel.readLong(),
        name = parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(phoneManagerScanTypeEnum.no)
        parcel.writeInt(itemCurrent)
        parcel.writeLong(size)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android finds the Parcelable factory by that field
     * name.
     */
    companion object CREATOR : Parcelable.Creator<ScaningData> {
        override fun createFromParcel(parcel: Parcel): ScaningData {
            return ScaningData(parcel)
        }

        override fun newArray(size: Int): Array<ScaningData?> {
            return arrayOfNulls(size)
        }
    }
}
