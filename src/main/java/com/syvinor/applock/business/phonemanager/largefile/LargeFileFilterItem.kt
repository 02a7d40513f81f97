package com.syvinor.applock.business.phonemanager.largefile

import com.syvinor.applock.R

data class LargeFileFilterItem(val type: LargeFileType?) {
    var isSelected: Boolean = false

    // A null type has its own label; the others follow the enum order.
    val nameResId: Int
        get() = when (type?.ordinal) {
            null -> R.string.SBUA1252
            0 -> R.string.SBUA1253
            1 -> R.string.SBUA1254
            2 -> R.string.SBUA1255
            3 -> R.string.SBUA1256
            4 -> R.string.SBUA1257
            else -> throw NoWhenBranchMatchedException()
        }
}
