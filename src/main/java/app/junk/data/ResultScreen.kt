package app.junk.data

import android.graphics.Color
import android.util.SparseArray
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syvinor.applock.R

/**
 * Numbers group screens by feature in the tens digit: 1x battery, 2x memory, 3x cooler, 4x junk.
 * Units 8 and 9 are the already-processed variants. Dark text on a white bar goes with the silver
 * back icon, and white text on a colored bar goes with the white icon.
 */
enum class ResultScreen(
        /**
         * 고유 번호
         */
        private val number: Int,

        /**
         * 타이틀
         */
        @StringRes val title: Int,

        /**
         * 타이틀 글자 색상
         */
        val titleTextColor: Int,

        /**
         * 타이틀 배경 색상
         */
        val titleBackgroundColor: Int,

        /**
         * 좌측 버튼 아이콘 리소스
         */
        @DrawableRes val backIconResourceId: Int,

        /**
         * 처리 결과 메세지
         */
        @StringRes val subTitle: Int,

        /**
         * Lottie Json 애니메이션 파일 이름
         */
        val lottieFileName: String
) {

    /**
     * 더미
     */
    Dummy(-1, R.string.SBUA0167, Color.parseColor("#4c4c4c"), Color.parseColor("#ffffff"), R.drawable.back_silver_icon, R.string.SBUA0167, ""),

    /**
     * 배터리 스캔 시작
     */
    Battery(10, R.string.SBUA0099, Color.parseColor("#4c4c4c"), Color.parseColor("#ffffff"), R.drawable.back_silver_icon, R.string.SBUA0104, "battery_saver_finish.json"),

    /**
     * 배터리 절전 처리
     */
    BatteryFinish(11, R.string.SBUA0099, Color.parseColor("#ffffff"), Color.parseColor("#687bd5"), R.drawable.back_white_icon, R.string.SBUA0104, "battery_saver_finish.json"),

    /**
     * 배터리 스캔 이미 처리 완료
     */
    BatteryAlready(18, R.string.SBUA0099, Color.parseColor("#ffffff"), Color.parseColor("#687bd5"), R.drawable.back_white_icon, R.string.SBUA0104, "battery_saver_finish.json"),

    /**
     * 배터리 절전 이미 처리 완료
     */
    BatteryAlreadyFinish(19, R.string.SBUA0099, Color.parseColor("#ffffff"), Color.parseColor("#687bd5"), R.drawable.back_white_icon, R.string.SBUA0104, "battery_saver_finish.json"),

    /**
     * 메모리 스캔 시작
     */
    MemoryIntro(20, R.string.SBUA0082, Color.parseColor("#4c4c4c"), Color.parseColor("#ffffff"), R.drawable.back_silver_icon, R.string.SBUA0115, "phone_boost_finish.json"),

    /**
     * 메모리 부스트 처리
     */
    MemoryClean(21, R.string.SBUA0082, Color.parseColor("#4c4c4c"), Color.parseColor("#ffffff"), R.drawable.back_silver_icon, R.string.SBUA0115, "phone_boost_finish.json"),

    /**
     * 메모리 부스트 처리 완료
     */
    MemoryFinish(22, R.string.SBUA0082, Color.parseColor("#ffffff"), Color.parseColor("#687bd5"), R.drawable.back_white_icon, R.string.SBUA0115, "phone_boost_finish.json"),

    /**
     * 메모리 스캔 이미 처리 완료
     */
    MemoryAlready(28, R.string.SBUA0082, Color.parseColor("#ffffff"), Color.parseColor("#687bd5"), R.drawable.back_white_icon, R.string.SBUA0115, "phone_boost_finish.json"),

    /**
     * 메모리 부스트 이미 처리 완료
     */
    MemoryAlreadyFinish(29, R.string.SBUA0082, Color.parseColor("#ffffff"), Color.parseColor("#687bd5"), R.drawable.back_white_icon, R.string.SBUA0115, "phone_boost_finish.json"),

    /**
     * 쿨러 스캔 시작
     */
    Cooler(30, R.string.SBUA0086, Color.parseColor("#4c4c4c"), Color.parseColor("#ffffff"), R.drawable.back_silver_icon, R.string.SBUA0088, "cpu_cooler_finish.json"),

    /**
     * 쿨러 다운 처리 완료
     */
    CoolerFinish(31, R.string.SBUA0086, Color.parseColor("#ffffff"), Color.parseColor("#687bd5"), R.drawable.back_white_icon, R.string.SBUA0088, "cpu_cooler_finish.json"),

    /**
     * 쿨러 스캔 이미 처리 완료
     */
    CoolerAlready(38, R.string.SBUA0086, Color.parseColor("#ffffff"), Color.parseColor("#687bd5"), R.drawable.back_white_icon, R.string.SBUA0088, "cpu_cooler_finish.json"),

    /**
     * 쿨러 다운 이미 처리 완료
     */
    CoolerAlreadyFinish(39, R.string.SBUA0086, Color.parseColor("#ffffff"), Color.parseColor("#687bd5"), R.drawable.back_white_icon, R.string.SBUA0088, "cpu_cooler_finish.json"),

    /**
     * 정크 스캔 시작
     */
    JunkIntro(40, R.string.SBUA0090, Color.parseColor("#4c4c4c"), Color.parseColor("#ffffff"), R.drawable.back_silver_icon, R.string.SBUA0097, "junk_cleaner_finish.json"),

    /**
     * 정크 스캔 처리 이전 테이블 확인 단계
     */
    JunkList(41, R.string.SBUA0090, Color.parseColor("#ffffff"), Color.parseColor("#3c477d"), R.drawable.back_white_icon, R.string.SBUA0097, "junk_cleaner_finish.json"),

    /**
     * 정크 스캔 처리 중
     */
    JunkClean(42, R.string.SBUA0090, Color.parseColor("#4c4c4c"), Color.parseColor("#ffffff"), R.drawable.back_silver_icon, R.string.SBUA0097, "junk_cleaner_finish.json"),

    /**
     * 정크 스캔 처리 완료
     */
    JunkFinish(43, R.string.SBUA0090, Color.parseColor("#ffffff"), Color.parseColor("#687bd5"), R.drawable.back_white_icon, R.string.SBUA0097, "junk_cleaner_finish.json"),

    /**
     * 정크 스캔 이미 처리 완료
     */
    JunkAlready(48, R.string.SBUA0090, Color.parseColor("#ffffff"), Color.parseColor("#687bd5"), R.drawable.back_white_icon, R.string.SBUA0097, "junk_cleaner_finish.json"),

    /**
     * 정크 스캔 이미 처리 완료
     */
    JunkAlreadyFinish(49, R.string.SBUA0090, Color.parseColor("#ffffff"), Color.parseColor("#687bd5"), R.drawable.back_white_icon, R.string.SBUA0097, "junk_cleaner_finish.json")

    /**
     * Read as ResultScreen.name. Each entry's own name property is still the constant name, not
     * this value.
     */
    ; companion object {
        /**
         * 클래스 이름
         */
        val name: String = ResultScreen::class.java.simpleName

        /**
         * 고유 번호별 리스트 보관
         */
        val sparseArray: SparseArray<ResultScreen> = SparseArray()

        /**
         * Every Color.parseColor above runs once, when the enum class initializes. A malformed
         * color string throws at that point, not when the screen is shown.
         */
        init {
            values().forEach {
                // Numbers must stay unique because put replaces an earlier entry with the same
                // key. Dummy's -1 sits outside every feature range, and unknown numbers return
                // null from get.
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
