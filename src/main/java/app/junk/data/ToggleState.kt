package app.junk.data

import android.util.SparseArray

/**
 * ON / OFF 상태 정보
 */
enum class ToggleState(private val value: Int) {

    /**
     * OFF
     */
    False(0),
    /**
     * ON
     */
    True(1)

    ; companion object {
        /**
         * 고유 번호별 리스트 보관
         */
        val sparseArray: SparseArray<ToggleState> = SparseArray()

        init {
            // Maps 0 to False and 1 to True. Any other number returns null from get.
            values().forEach {
                sparseArray.put(it.value, it)
            }
        }
    }

    /**
     * 고유 번호
     */
    val no: Int
        get() = value
}
