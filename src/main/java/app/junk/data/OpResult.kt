package app.junk.data

import android.util.SparseArray

/**
 * 처리 결과 정보
 */
enum class OpResult(private val value: Int) {

    /**
     * 처리 결과 오류
     */
    Error(0),

    /**
     * 처리 결과 성공
     */
    Success(1)

    ; companion object {
        /**
         * 고유 번호별 리스트 보관
         */
        val sparseArray: SparseArray<OpResult> = SparseArray()

        init {
            // Error is 0 and Success is 1. Any other number returns null from get.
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
