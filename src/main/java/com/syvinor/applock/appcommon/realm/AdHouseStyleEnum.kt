/*
 * Maps house-ad style codes to enum values, by number through sparseArray or by CodeId string
 * through getEnumByCodeId.
 */
package com.syvinor.applock.appcommon.realm

import android.util.SparseArray

enum class AdHouseStyleEnum(val No: Int, val CodeId: String) {
    Dummy(0, ""),
    Rect(1, "HOUSE_AD_RECT"),
    Native(2, "HOUSE_AD_NATIVE"),
    ;

    companion object {
        val sparseArray: SparseArray<AdHouseStyleEnum> = SparseArray<AdHouseStyleEnum>()

        init {
            for (enumValue in AdHouseStyleEnum.values()) {
                val noValue = enumValue.No
                sparseArray.put(noValue, enumValue)
            }
        }

        /**
         * Compares against Rect and Native CodeIds by equality, so null or any unrecognised string
         * returns Dummy.
         */
        fun getEnumByCodeId(codeId: String?): AdHouseStyleEnum {
            if (codeId == Rect.CodeId) {
                return AdHouseStyleEnum.Rect
            } else if (codeId == Native.CodeId) {
                return AdHouseStyleEnum.Native
            } else {
                return AdHouseStyleEnum.Dummy
            }
        }
    }
}
