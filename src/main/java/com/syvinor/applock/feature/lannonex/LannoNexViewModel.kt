package com.syvinor.applock.feature.lannonex

import android.app.AppOpsManager
import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Process
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.lannonex.UnusedAppItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 사용하지 않는 앱 목록을 로드하고 관리하는 ViewModel.
 *
 * 1개월 이상 사용하지 않은 사용자 설치 앱을 찾아 화면의 State(상태)로 변환합니다.
 */
class LannoNexViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Idle is the starting state and Success always holds at least one app, because an empty
     * result becomes Empty. Error covers any exception thrown during a scan.
     */
    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        data class Success(val apps: List<UnusedAppItem>, val totalSizeBytes: Long) : UiState()
        object Empty : UiState()
        object Error : UiState()
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    // ── 앱 목록 로드 ─────────────────────────────────────────────────────────────

    /**
     * 미사용 앱 목록을 로드합니다.
     * 이미 로딩 중인 경우 중복 실행을 하지 않습니다.
     *
     * 동작 흐름:
     * 1. 현재 시스템의 UsageStats(사용량 통계) 로드
     * 2. 기기에 설치된 모든 앱 목록 수집
     * 3. 시스템 앱 제외 후 앱별 사용 기록 및 크기 매핑
     */
    fun load() {
        // A call made while Loading is ignored, so two scans never run at once from this check.
        // Any other state, including Error, starts a new scan.
        if (_uiState.value is UiState.Loading) return

        _uiState.value = UiState.Loading
        // Listing packages, querying usage and reading file lengths are blocking calls, so the
        // scan runs on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // 1. Application 기본 컨텍스트 획득
                val application = getApplication<Application>()
                // 2. 패키지 매니저 및 UsageStats 매니저 인스턴스 획득
                val pm = application.packageManager
                val usageStatsManager = application.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

                // 3. 현재 시간을 기준으로 30일 전 날짜 계산
                val now = System.currentTimeMillis()
                // The L suffix keeps the product in Long. 30 days is 2,592,000,000 ms, which is
                // more than Int.MAX_VALUE (2,147,483,647). The three-year query window below is
                // 94,608,000,000 ms.
                val oneMonthAgo = now - 1000L * 60 * 60 * 24 * 30

                // 4. 3년 전부터의 앱 사용 통계 데이터(Map) 쿼리
                val stats = usageStatsManager.queryAndAggregateUsageStats(
                    now - 1000L * 60 * 60 * 24 * 365 * 3, now
                )

                // 5. 기기에 설치된 앱 목록 가져오기
                val installedApps = pm.getInstalledApplications(PackageManager.GET_META_DATA)

                // 6. 시스템 앱 및 자기 자신 제외
                val appList = installedApps
                    .filter { (it.flags and ApplicationInfo.FLAG_SYSTEM) == 0 } // 일반 설치 앱만 허용(시스템 앱 제외)
                    .filter { (it.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 } // 업데이트된 시스템 앱 제외
                    .filter { it.packageName != application.packageName } // 현재 앱(AppLock) 자신은 제외

                    .map { appInfo ->
                        // 7. 앱별 최근 사용 시간 추출
                        val usage = stats[appInfo.packageName]
                        // A package with no usage entry gets 0. An app is kept when lastUsed is 0
                        // or is older than 30 days.
                        val lastUsed = usage?.lastTimeUsed ?: 0L

                        // 임계치(1달) 이내에 사용한 앱은 null 반환하여 필터링 제거 예정
                        if (lastUsed != 0L && lastUsed >= oneMonthAgo) return@map null

                        // 8. 용량 계산 (apkFile 탐색 실패 시 0)
                        val size = try {
                            // Only the file at sourceDir is measured. File.length() returns 0 for
                            // a missing file, and the catch turns a thrown error into 0 as well.
                            java.io.File(appInfo.sourceDir).length()
                        } catch (e: Exception) { 0L }

                        // 9. 계산된 값으로 UI 렌더링을 위한 모델(UnusedAppItem) 생성
                        UnusedAppItem(
                            packageName = appInfo.packageName,
                            appName = pm.getApplicationLabel(appInfo).toString(),
                            lastUsedMs = TimestampNormalizer.INSTANCE.normalize(lastUsed),
                            sizeBytes = size
                        )
                    }
                    .filterNotNull() // null(최근 사용한 앱) 필터링
                    .sortedWith(LastUsedComparator())

                // 10. 가공된 최종 리스트 기반 UI 상태 갱신
                val totalSize = appList.sumOf { it.sizeBytes }
                // totalSize is computed before the empty check, so it is 0 exactly when Empty is
                // emitted.
                _uiState.value = if (appList.isEmpty()) {
                    UiState.Empty
                } else {
                    UiState.Success(appList, totalSize)
                }
            } catch (e: Exception) {
                // The state always leaves Loading here, so load() can be called again after a
                // failure.
                _uiState.value = UiState.Error
            }
        }
    }

    /**
     * 사용 내역 접근 권한(PACKAGE_USAGE_STATS)이 부여되었는지 확인합니다.
     */
    fun hasUsageStatsPermission(): Boolean {
        val application = getApplication<Application>()
        val appOps = application.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow returns a mode instead of throwing for an unknown op or package.
        val mode = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(),
            application.packageName
        )
        // Only MODE_ALLOWED counts as granted. MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all
        // return false.
        return mode == AppOpsManager.MODE_ALLOWED
    }
}
