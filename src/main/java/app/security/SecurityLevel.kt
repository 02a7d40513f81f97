/*
 * Defines four security levels numbered 100 to 400 in steps of 100, and builds a lookup from a
 * number back to its level.
 */
package app.security

import android.util.SparseArray

enum class SecurityLevel(val no: Int) {

    Perfect(100),
    Good(200),
    Weak(300),
    None(400);

    companion object {
        val name = SecurityLevel::class.java.simpleName
        // Levels looked up by their number
        val sparseArray = SparseArray<SecurityLevel>()

        init {
            for (l in SecurityLevel.values()) {
                // For example, sparseArray.get(300) returns Weak, and a number not in the list
                // returns null.
                sparseArray.put(l.no, l)
            }
        }

    }

}
