package com.syvinor.applock.business.phonemanager

import android.util.SparseArray
import androidx.annotation.StringRes
import com.syvinor.applock.R

/**
 * The clean-manager screens. [no] is the code carried in intents under [name]; the tens digit
 * groups a feature (4x junk, 5x large files) and 8/9 are the already-processed variants.
 * [subTitle] is the result message shown when the screen finishes.
 */
enum class PhoneManagerEnum(val no: Int, @StringRes val subTitle: Int) {
    Dummy(-1, R.string.SBUA0097),
    JunkIntro(40, R.string.SBUA0097),
    JunkList(41, R.string.SBUA0097),
    JunkClean(42, R.string.SBUA0097),
    JunkFinish(43, R.string.SBUA0097),
    JunkAlready(48, R.string.SBUA0097),
    JunkAlreadyFinish(49, R.string.SBUA0097),
    LargeFileFinish(53, R.string.SBUA0097),
    ;

    companion object {
        /** The intent extra key: the class's simple name. */
        val name: String = PhoneManagerEnum::class.java.simpleName

        val sparseArray: SparseArray<PhoneManagerEnum> = SparseArray()

        init {
            for (item in values()) {
                sparseArray.put(item.no, item)
            }
        }
    }
}
