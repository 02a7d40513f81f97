/*
 * Lists the lock states shared through SecurityController, each with a numeric code, plus a
 * SparseArray that maps each code back to its state.
 */
package app.lock.security

import android.util.SparseArray

enum class SecurityState(val no: Int ) {

    Dummy(-1) ,

    Ready(10) ,

    Correct(100) ,

    Wrong(200) ,

    StateChange(300) ;

    companion object {

        val name = SecurityState::class.java.simpleName

        val sparseArray = SparseArray<SecurityState?>()
        init {
            for (index in values()) {
                sparseArray.put(index.no, index)
            }
        }

    }


}
