package com.syvinor.applock.business.clean.model

import android.util.SparseArray

enum class PhoneManagerScanTypeEnum(val no: Int) {
    Dummy(-1),
    CACHE(0),
    FILE(1);

    companion object {
        /** Looks a type up by its no, as ScaningData reads it back from a Parcel. */
        val sparseArray = SparseArray<PhoneManagerScanTypeEnum>().apply {
            values().forEach { put(it.no, it) }
        }
    }
}
