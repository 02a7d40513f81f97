/*
 * Lists the unlock methods with numeric codes 0 to 4. The companion fills a SparseArray so a code
 * finds its type; for example, sparseArray.get(3) gives Pin.
 */
package app.lock.security

import android.util.SparseArray

enum class SecurityType(val no: Int ) {

    //none
    None(0) ,

    //FingerPrint
    FingerPrint(1) ,

    //Pattern
    Pattern(2) ,

    //Pin
    Pin(3) ,

    //Password
    Password(4) ;

    companion object {

        val name = SecurityType::class.java.simpleName

        val sparseArray = SparseArray<SecurityType?>()
        init {
            for (index in values()) {
                sparseArray.put(index.no, index)
            }
        }

    }


}
