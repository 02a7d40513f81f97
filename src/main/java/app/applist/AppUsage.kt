package app.applist

/**
 * 하나의 앱과 그 앱의 최근 7일 사용 시간을 묶는 데이터.
 *
 * packageName: Android 패키지 식별자.
 * appName: 사용자가 보는 앱 이름.
 * usageMsLast7Days: 최근 7일 동안 포그라운드에 있었던 총 시간(ms).
 * isDefaultRecommendation: true이면 기본 추천 목록에서 온 앱이다.
 */
data class AppUsage(
    val packageName: String,
    val appName: String,
    val usageMsLast7Days: Long,
    val isDefaultRecommendation: Boolean,
)
