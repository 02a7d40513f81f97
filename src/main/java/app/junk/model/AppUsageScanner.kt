/*
 * Lists user-launchable apps found in recent usage stats, and gathers running services to hand to
 * PhoneManager for termination. Both paths report through the shared PhoneManager.scanStateEnum.
 * The app listing stops early when it reads Stop, and start moves the state from Running to
 * Scanned. Call ready before start, because start adds to the shared service list rather than
 * replacing it.
 */
package app.junk.model

import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.applock.lockrules.AppItem
import app.junk.data.ScanState
import com.syvinor.applock.appbase.application.App

object AppUsageScanner {

    private val runningServices = mutableListOf<ActivityManager.RunningServiceInfo>()

    /**
     * Builds the list from usage stats in a window that ends now and begins 5,000,000 ms (about 83
     * minutes) earlier. It keeps only packages that resolve to a launcher activity. It returns an
     * empty list when the usage stats service is null, and also when the query returns null.
     */
    @TargetApi(23)
    fun getAppListDTArrayList(): ArrayList<AppItem> {
        val linkedList = ArrayList<AppItem>()
        val packageManager = App.instance.applicationContext.packageManager
        val currentTimeMillis = System.currentTimeMillis()
        val mUsageStatsManager = App.instance.applicationContext.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
            ?: return linkedList
        val queryUsageStats = mUsageStatsManager.queryUsageStats(
            UsageStatsManager.INTERVAL_WEEKLY,
            currentTimeMillis - 5000000,
            currentTimeMillis
        )
        if (queryUsageStats != null) {
            for (usageStats in queryUsageStats) {
                // The state is checked once per entry, so setting Stop elsewhere ends the loop
                // early and returns the items collected so far.
                if (PhoneManager.scanStateEnum.value == ScanState.Stop) {
                    break
                }

                // Skip this app, the system and Google/Android packages
                if (App.instance.applicationContext.packageName != usageStats.packageName
                    && "android" != usageStats.packageName
                    && usageStats.packageName.startsWith("com.google.").not()
                    && usageStats.packageName.startsWith("com.android.").not() ) {
                    // A package that is gone, or whose icon cannot be loaded, throws one of the
                    // caught exceptions. The exception is logged and that package is skipped, so
                    // the rest of the list is still built.
                    try {
                        val resolveActivity = packageManager.resolveActivity(
                            Intent().setPackage(usageStats.packageName).addCategory(Intent.CATEGORY_LAUNCHER),
                            0
                        )
                        if (resolveActivity != null) {
                            linkedList.add(
                                AppItem()
                                    .setAppPackge(resolveActivity.activityInfo.packageName)
                                    .setIcon(
                                        packageManager
                                            .getApplicationIcon(resolveActivity.activityInfo.packageName)
                                    )
                            )
                        }
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return linkedList
    }

    fun ready() {
        PhoneManager.scanStateEnum.value = ScanState.StandBy
        runningServices.clear()
    }

    fun start() {
        PhoneManager.scanStateEnum.value = ScanState.Running

        val activityManager = App.instance.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?

        if (activityManager != null) {
            // Integer.MAX_VALUE asks for every running service the system will report.
            runningServices.addAll(activityManager.getRunningServices(Integer.MAX_VALUE))
        }

        PhoneManager.kilRunningServiceInfo(runningServices)

        // The kill step may have changed the state, for example to Stop. Only a state still at
        // Running becomes Scanned, so any other outcome is not overwritten.
        if (PhoneManager.scanStateEnum.value == ScanState.Running) {
            PhoneManager.scanStateEnum.value = ScanState.Scanned
        }
    }
}
