package app.junk.data

import android.util.SparseArray

/**
 * 작업 우선 순위
 */
enum class PriorityLevel(private val value: Int) {

    /**
     * 최대
     */
    Maximum(1),

    /**
     * 중간
     */
    Medium(2),

    /**
     * 최소
     */
    Minimum(3)

    ; companion object {
        /**
         * 고유 번호별 리스트 보관
         */
        val sparseArray: SparseArray<PriorityLevel> = SparseArray()

        init {
            // Keys run from 1 to 3. Looking up any other number, including 0, returns null.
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
