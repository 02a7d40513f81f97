package com.syvinor.applock.feature.usagestats

import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.syvinor.applock.R
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity
import com.syvinor.applock.widget.UsageStatsWidget
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UsageStatsEntryTest {

    private val app = RuntimeEnvironment.getApplication()
    private val min = TimeUnit.MINUTES.toMillis(1)
    private val day = TimeUnit.DAYS.toMillis(1)
    private val todayStart = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Before
    fun setUp() {
        for ((pkg, label) in listOf("com.example.chat" to "Chat", "com.example.game" to "Game", "com.example.map" to "Map")) {
            val info = ApplicationInfo().apply { packageName = pkg; name = label; nonLocalizedLabel = label }
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
        }
        shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    private fun addDaily(pkg: String, daysAgo: Int, foregroundMs: Long) {
        val start = todayStart - daysAgo * day
        shadowOf(app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).addUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(start)
                .setLastTimeStamp(start + day - 1).setTotalTimeInForeground(foregroundMs).build(),
        )
    }

    private fun waitForItems(list: RecyclerView, count: Int) {
        val deadline = System.currentTimeMillis() + 5_000
        while (list.adapter?.itemCount != count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun packages(list: RecyclerView) =
        (list.adapter as UsageStatsAdapter).currentList.map { (it as UsageItem.AppUsage).stat.packageName }

    @Test
    fun phoneManagerMenu_opensUsageStats_andTheSevenDayTabAddsEarlierDays() {
        addDaily("com.example.chat", 0, 20 * min)
        addDaily("com.example.game", 0, 5 * min)
        addDaily("com.example.game", 4, 90 * min)
        val menu = Robolectric.buildActivity(PhoneManageMenuActivity::class.java).setup().get()
        menu.findViewById<android.view.View>(R.id.apmm_feature_usage_stats).performClick()
        val next = shadowOf(menu).nextStartedActivity
        assertEquals(UsageStatsFeature::class.java.name, next.component!!.className)

        val feature = Robolectric.buildActivity(UsageStatsFeature::class.java, next).setup().get()
        val list = feature.findViewById<RecyclerView>(R.id.fus_recycler_view)
        waitForItems(list, 2)
        assertEquals(listOf("com.example.chat", "com.example.game"), packages(list))
        feature.findViewById<TabLayout>(R.id.fus_tab_layout).getTabAt(1)!!.select()
        val deadline = System.currentTimeMillis() + 5_000
        while (packages(list).firstOrNull() != "com.example.game" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("com.example.game", "com.example.chat"), packages(list))
    }

    @Test
    fun rotatingTheScreenIsNotANewEntry() {
        val prefs = app.getSharedPreferences("inter_ad_cnt", Context.MODE_PRIVATE)
        val screen = Robolectric.buildActivity(UsageStatsFeature::class.java).setup()
        val entries = prefs.getLong("cnt_usage_stats", 0)
        screen.recreate()
        assertEquals(entries, prefs.getLong("cnt_usage_stats", 0))
    }

    @Test
    fun widget_showsTodaysTopThreeOverAMinute() {
        addDaily("com.example.chat", 0, 95 * min)
        addDaily("com.example.game", 0, 30 * min)
        addDaily("com.example.map", 0, min) // one minute exactly is left out
        val manager = AppWidgetManager.getInstance(app)
        val id = shadowOf(manager).createWidget(UsageStatsWidget::class.java, R.layout.widget_usage_stats)
        val view = shadowOf(manager).getViewFor(id)
        val text = { res: Int -> view.findViewById<TextView>(res).text.toString() }
        assertEquals("Chat", text(R.id.wus_app1_name))
        assertEquals("1h 35m", text(R.id.wus_app1_time))
        assertEquals("Game", text(R.id.wus_app2_name))
        assertEquals("30m", text(R.id.wus_app2_time))
        assertEquals("", text(R.id.wus_app3_name))
    }
}
