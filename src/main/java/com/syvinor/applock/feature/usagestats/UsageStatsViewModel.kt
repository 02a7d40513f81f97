package com.syvinor.applock.feature.usagestats

import android.app.AppOpsManager
import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.applist.DurationFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import usage.AppUsageStat
import java.util.Calendar

class UsageStatsViewModel(application: Application) : AndroidViewModel(application) {

    /** Order matches the fragment's tabs: today, 7 days, 30 days. */
    enum class Tab(val days: Int) { TODAY(1), SEVEN_DAYS(7), THIRTY_DAYS(30) }

    abstract class UiState {
        object Idle : UiState()
        object Loading : UiState()
        object Empty : UiState()
        object PermissionDenied : UiState()
        data class Error(val message: String?) : UiState()
        data class Success(val items: List<UsageItem>) : UiState()
        data class Loaded(val items: List<UsageItem>, val maxUsageMs: Long) : UiState()
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    private val _tab = MutableStateFlow(Tab.TODAY)
    val tab: StateFlow<Tab> = _tab

    fun selectTab(tab: Tab) {
        if (_tab.value == tab && _uiState.value !is UiState.Idle) return
        _tab.value = tab
        loadStats()
    }

    fun hasUsageStatsPermission(): Boolean {
        val ctx = getApplication<Application>()
        val appOps = ctx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return appOps.unsafeCheckOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.packageName,
        ) == AppOpsManager.MODE_ALLOWED
    }

    fun usageStatsSettingsIntent(): Intent =
        Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            .setData(Uri.parse("package:" + getApplication<Application>().packageName))

    fun loadStats() {
        if (!hasUsageStatsPermission()) {
            _uiState.value = UiState.PermissionDenied
            return
        }
        val tab = _tab.value
        _uiState.value = UiState.Loading
        viewModelScope.launch {
            val state = try {
                val items = withContext(Dispatchers.IO) { loadItems(tab, System.currentTimeMillis()) }
                if (items.isEmpty()) UiState.Empty
                else UiState.Loaded(items, items.maxOf { (it as UsageItem.AppUsage).stat.usageTimeMs })
            } catch (e: Exception) {
                UiState.Error(e.message)
            }
            // A result for a tab that is no longer selected is dropped; the newer load wins.
            if (_tab.value == tab) _uiState.value = state
        }
    }

    /** Local midnight [Tab.days] - 1 days before [nowMs]: today only, or today and the days before. */
    fun periodStart(tab: Tab, nowMs: Long): Long =
        Calendar.getInstance().apply {
            timeInMillis = nowMs
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_YEAR, -(tab.days - 1))
        }.timeInMillis

    /** Apps with foreground time in the tab's period, most used first; this app is left out. */
    fun loadItems(tab: Tab, nowMs: Long): List<UsageItem> {
        val ctx = getApplication<Application>()
        val usm = ctx.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val pm = ctx.packageManager
        return UsageStatsQuery.query(usm, periodStart(tab, nowMs), nowMs).statsByPackage.values
            .filter { it.totalTimeInForeground > 0L && it.packageName != ctx.packageName }
            .mapNotNull { stat ->
                val info = runCatching { pm.getApplicationInfo(stat.packageName, 0) }.getOrNull()
                    ?: return@mapNotNull null
                if (!PackageFilter.shouldInclude(pm, info)) return@mapNotNull null
                AppUsageStat(
                    packageName = stat.packageName,
                    appName = pm.getApplicationLabel(info).toString(),
                    icon = runCatching { pm.getApplicationIcon(info) }.getOrNull(),
                    usageTimeMs = stat.totalTimeInForeground,
                    displayTime = DurationFormatter.formatFromMs(ctx, stat.totalTimeInForeground),
                )
            }
            .sortedWith(UsageTimeComparator())
            .map { UsageItem.AppUsage(it) }
    }
}
