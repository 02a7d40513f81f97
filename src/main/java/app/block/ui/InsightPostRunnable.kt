/*
 * Builds data for the block fragment and posts the result through the fragment's uiHandler,
 * passing `index` along with it. Mode 0 snapshots the app list against the currently blocked
 * packages, together with whether the cache is warm. Any other mode turns the weekly insight
 * snapshot into a stats text and a forecast text for the fragment.
 */
package app.block.ui

import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper

import app.applist.AppListCache
import app.applist.BlockScheduleRepository
import app.task.SwitchTaskRunnable

class InsightPostRunnable(
    val host: AppBlockFragment,
    val index: Int,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {

                val apps = AppListCache.snapshot(
                    host.baseActivity,
                    BlockScheduleRepository.blockedPackageSet()
                )
                val hasScanData = AppListCache.isWarm()
                host.uiHandler.post(ListRefreshRunnable(index, host, apps, hasScanData))
            }

            else -> {

                val insight = BlockScheduleRepository.loadInsightSnapshot()
                val weekScheduleCount = insight.weekBlockCount
                val estimatedMinutes = insight.estimatedMinutesThisWeek
                val projectedMinutes = insight.projectedMinutesNextWeek
                // A week count of zero selects the fixed empty texts. Otherwise the placeholders
                // are filled in. For example, 4 schedules and 90 estimated minutes replace
                // _value1_ and _value2_, and a projection of 120 fills _value_ in the forecast
                // text.
                val statsTextStr = if (weekScheduleCount == 0) {
                    SRMapper.instance.getStringValue(
                        host.baseActivity, R.string.SBUA1922
                    )
                } else {
                    SRMapper.instance.getStringValue(
                        host.baseActivity, R.string.SBUA1923
                    )
                        .replace("_value1_", weekScheduleCount.toString())
                        .replace("_value2_", estimatedMinutes.toString())
                }
                val forecastText = if (weekScheduleCount == 0) {
                    SRMapper.instance.getStringValue(
                        host.baseActivity, R.string.SBUA1924
                    )
                } else {
                    SRMapper.instance.getStringValue(
                        host.baseActivity, R.string.SBUA1925
                    )
                        .replace("_value_", projectedMinutes.toString())
                }
                host.uiHandler.post(
                    SwitchTaskRunnable(
                        index,
                        host,
                        statsTextStr,
                        forecastText
                    )
                )
            }
        }
    }
}
