package app.junk.data

import android.util.SparseArray

/**
 * Numbers rise from Stop to Finish in steps of 100, so ordering by no matches declaration order.
 */
enum class ScanState(private val number: Int) {

    /**
     * 처음 상태
     */
    Stop(0),

    /**
     * 대기 상태
     */
    StandBy(100),

    /**
     * 스캔 진행 중 상태
     */
    Running(200),

    /**
     * 스캔 중단
     * 데이터 확인 중 상태
     */
    Scanned(300),

    /**
     * 정크 클리너 처리 완료
     * 처리 완료 화면 상태
     */
    Finish(400)

    ; companion object {
        /**
         * 클래스 이름
         */
        val name: String = ScanState::class.java.simpleName

        /**
         * 고유 번호별 리스트 보관
         */
        val sparseArray: SparseArray<ScanState> = SparseArray()

        init {
            // Unknown numbers such as 150 return null from get.
            values().forEach {
                sparseArray.put(it.number, it)
            }
        }
    }

    /**
     * 고유 번호
     */
    val no: Int
        get() = number
}
