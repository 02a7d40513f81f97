package com.syvinor.applock.feature.usagestats

import android.app.AppOpsManager
import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.robolectric.RuntimeEnvironment
import com.syvinor.applock.R
import com.syvinor.applock.feature.onPhoneScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UsageStatsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val day = TimeUnit.DAYS.toMillis(1)
    private val min = TimeUnit.MINUTES.toMillis(1)
    private val todayStart = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Before
    fun installApps() {
        for (pkg in listOf("com.example.chat", "com.example.game", "com.example.maps", "com.example.video")) {
            val info = ApplicationInfo().apply { packageName = pkg; name = pkg; flags = 0 }
            shadowOf(app.packageManager).installPackage(
                PackageInfo().apply { packageName = pkg; applicationInfo = info },
            )
        }
    }

    private fun grantUsageAccess(mode: Int = AppOpsManager.MODE_ALLOWED) {
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode,
        )
    }

    /** One day's foreground time for [pkg], [daysAgo] days before today. */
    private fun addDaily(pkg: String, daysAgo: Int, foregroundMs: Long) {
        val usm = app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val start = todayStart - daysAgo * day
        shadowOf(usm).addUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(start)
                .setLastTimeStamp(start + day - 1).setTotalTimeInForeground(foregroundMs).build(),
        )
    }

    private fun totals(items: List<UsageItem>) =
        items.map { (it as UsageItem.AppUsage).stat.let { s -> s.packageName to s.usageTimeMs } }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun fragment_withUsageAccess_listsAppsMostUsedFirst_barsFollowTimesOnEachTab() {
        grantUsageAccess()
        addDaily("com.example.game", 0, 120 * min)
        addDaily("com.example.chat", 0, 540 * min)
        addDaily("com.example.maps", 3, 720 * min)
        addDaily("com.example.video", 20, 1440 * min)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, UsageStatsFragment.newInstance()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.fus_recycler_view)
        fun settle(shown: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 5_000
            while (!shown() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fus_ll_permission).visibility)
        val adapter = list.adapter as UsageStatsAdapter
        assertEquals("com.example.chat", (adapter.currentList[0] as UsageItem.AppUsage).stat.packageName)
        onPhoneScreen(activity, list)
        // The longest time fills its bar; 2 h of 9 h fills 222 of 1000.
        val bars = (0..1).map { list.getChildAt(it).findViewById<ProgressBar>(R.id.iau_progress).progress }
        assertEquals(listOf(1000, 222), bars)
        // On each tab the longest time fills its bar and the rows already shown follow it: 7 days
        // maps 12 h, chat 9 h, game 2 h; 30 days video 24 h ahead of those; then back to today.
        // One stat per app and period: the shadow's stored stats are summed in place.
        val tabs = activity.findViewById<TabLayout>(R.id.fus_tab_layout)
        for ((tab, want) in listOf(1 to listOf(1000, 750, 166), 2 to listOf(1000, 500, 375, 83),
                1 to listOf(1000, 750, 166), 0 to listOf(1000, 222))) {
            tabs.getTabAt(tab)!!.view.performClick()
            settle { adapter.currentList.size == want.size }
            onPhoneScreen(activity, list)
            assertEquals(want, want.indices.map {
                list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<ProgressBar>(R.id.iau_progress).progress })
        }
    }

    @Test
    fun fragment_withoutUsageAccess_showsGrantPanel() {
        grantUsageAccess(AppOpsManager.MODE_IGNORED)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, UsageStatsFragment.newInstance()).commitNow()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fus_ll_permission).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fus_tab_bar).visibility)
    }

    @Test
    fun totalsPerTab_sumDaysInsideThePeriodOnly() {
        addDaily("com.example.chat", 0, 30 * min)
        addDaily("com.example.chat", 3, 60 * min)
        addDaily("com.example.game", 0, 10 * min)
        addDaily("com.example.game", 40, 500 * min)
        val vm = UsageStatsViewModel(app)
        val now = System.currentTimeMillis()
        assertEquals(
            listOf("com.example.chat" to 30 * min, "com.example.game" to 10 * min),
            totals(vm.loadItems(UsageStatsViewModel.Tab.TODAY, now)),
        )
        assertEquals(
            listOf("com.example.chat" to 90 * min, "com.example.game" to 10 * min),
            totals(vm.loadItems(UsageStatsViewModel.Tab.SEVEN_DAYS, now)),
        )
    }

    @Test
    fun loadStats_withoutPermission_isDenied_andEmptyPeriodIsEmpty() {
        grantUsageAccess(AppOpsManager.MODE_DEFAULT)
        val vm = UsageStatsViewModel(app)
        vm.loadStats()
        assertTrue(vm.uiState.value is UsageStatsViewModel.UiState.PermissionDenied)
        assertTrue(vm.loadItems(UsageStatsViewModel.Tab.THIRTY_DAYS, System.currentTimeMillis()).isEmpty())
    }
}
