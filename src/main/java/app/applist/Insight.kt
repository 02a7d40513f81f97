package app.applist

/**
 * 사용 권한 여부, 사용량이 많은 앱 목록, 주간 절약 가능 시간을 담은 요약.
 */
data class Insight(
    val hasUsagePermission: Boolean,
    val heavyApps: List<AppUsage>,
    val potentialSaveMsPerWeek: Long,
) {
    /**
     * Milliseconds to hours: 5,400,000 ms gives 1.5 hours.
     */
    val potentialSaveHoursPerWeek: Double
        get() = potentialSaveMsPerWeek / (1000.0 * 60.0 * 60.0)
}
