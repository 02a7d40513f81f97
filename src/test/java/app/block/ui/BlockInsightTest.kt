package app.block.ui

import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.applist.UsageInsightLoader
import app.nudge2.NudgeState
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.main.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BlockInsightTest {

    private val app = RuntimeEnvironment.getApplication()
    private val hour = TimeUnit.HOURS.toMillis(1)

    @Before
    fun setUp() {
        for ((pkg, label) in listOf("com.google.android.youtube" to "YouTube", "com.instagram.android" to "Instagram",
            "com.example.notes" to "Notes")) {
            val info = ApplicationInfo().apply { packageName = pkg; name = label; nonLocalizedLabel = label }
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
        }
        NudgeState.markCompleted(app)
    }

    private fun grantUsageAccess(mode: Int = AppOpsManager.MODE_ALLOWED) = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    private fun addUsage(pkg: String, foregroundMs: Long) {
        val usm = app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val now = System.currentTimeMillis()
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
            .setPackageName(pkg).setFirstTimeStamp(now - 2 * hour).setLastTimeStamp(now - hour)
            .setTotalTimeInForeground(foregroundMs).build())
    }

    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view is TextView) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    @After
    fun tearDown() = AppBlockScheduleTest.resetUser()

    @Test
    fun blockFirstStart_onboardingCardShowsTheWeekToSave() {
        grantUsageAccess()
        addUsage("com.google.android.youtube", 3 * hour)
        AppPreference.introPreferBlockFirst = true
        AppPreference.appBlockOnboardingDone = false
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("extra_start_with_block", true)).setup().get()
        val fragment = activity.blockTabFragment!!
        val deadline = System.currentTimeMillis() + 5_000
        var shown: List<String> = emptyList()
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = texts(fragment.requireView().findViewById(R.id.fab_onboarding_host))
            if (shown.any { it.startsWith("Save ") }) break
            Thread.sleep(20)
        }
        assertFalse(fragment.isHidden)
        assertTrue(shown.toString(), shown.any { it.startsWith("Save ") && it.endsWith(" every week") })
        assertTrue(shown.toString(), shown.contains("Block YouTube in focus time to get that time back."))
    }

    @Test
    fun insight_withoutAccessListsDefaults_withAccessOnlyUsedDefaultsAndTheirSum() {
        grantUsageAccess(AppOpsManager.MODE_IGNORED)
        val none = UsageInsightLoader.load(app)
        assertFalse(none.hasUsagePermission)
        assertEquals(0L, none.potentialSaveMsPerWeek)
        assertEquals(setOf("com.google.android.youtube", "com.instagram.android"), none.heavyApps.map { it.packageName }.toSet())

        grantUsageAccess()
        addUsage("com.google.android.youtube", hour)
        addUsage("com.instagram.android", 2 * hour)
        addUsage("com.example.notes", 5 * hour) // not on the default list
        val insight = UsageInsightLoader.load(app)
        assertEquals(listOf("com.instagram.android", "com.google.android.youtube"), insight.heavyApps.map { it.packageName })
        assertEquals(3 * hour, insight.potentialSaveMsPerWeek)
        assertEquals(1, UsageInsightLoader.load(app, maxCount = 1).heavyApps.size)
    }
}
