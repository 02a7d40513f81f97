/*
 * Enumerates trim levels by number and builds a lookup from number to level.
 */
package app.memory.level

import android.util.SparseArray

enum class TrimLevel (val no: Int) {
    Dummy(-1),
    PROCESS(0),
    CACHE(1),
    FILE(2),
    SERVICE(3);

    companion object {
        val name : String = TrimLevel::class.java.simpleName
        // Levels indexed by their number
        val sparseArray = SparseArray<TrimLevel>()

        /**
         * Filled once when the companion loads, so sparseArray.get(2) gives FILE and get(-1) gives
         * Dummy.
         */
        init {
            for (level in values()) {
                sparseArray.put(level.no, level)
            }
        }
    }
}
