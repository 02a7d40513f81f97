/*
 * Defines fixed time spans, each carrying the same length in minutes, seconds and milliseconds,
 * and an index that finds a span by its minute count.
 */
package app.junk.data

import android.util.SparseArray

enum class Duration(val minute: Int, val sec: Int, val millisecond: Int) {

    /**
     * 1분
     */
    OneMinute(1, 60, 1000*60),

    /**
     * 5분
     */
    FiveMinute(5, 60*5, 1000*60*5),

    /**
     * 10분
     */
    TenMinute(10, 60*10, 1000*60*10),

    /**
     * 30분
     */
    HalfHour(30, 60*30, 1000*60*30),

    /**
     * 1시간
     */
    OneHour(60, 60*60, 1000*60*60)

    ; companion object {
        /**
         * 클래스 이름
         */
        val name: String = Duration::class.java.simpleName

        /**
         * 분 단위 값별 리스트 보관
         */
        val sparseArray: SparseArray<Duration> = SparseArray()

        /**
         * Fills the index once when the companion loads; for example sparseArray.get(30) gives
         * HalfHour, and a minute count with no entry, such as 2, gives null.
         */
        init {
            values().forEach {
                sparseArray.put(it.minute, it)
            }
        }
    }
}
