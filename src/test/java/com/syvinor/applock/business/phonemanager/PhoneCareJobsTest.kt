package com.syvinor.applock.business.phonemanager

import android.Manifest
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.battery.ui.JunkListFragment
import app.battery.ui.PhoneManagerFinishFragment
import app.battery.ui.PhoneManagerAlreadyFragment
import app.junk.JunkScanner
import app.notification.ServiceNotifier
import app.junk.data.ResultScreen
import ad.interstitial.InterstitialAdManager
import app.ads.nativead.NativeAdController
import app.junk.model.PhoneManager
import com.syvinor.applock.R
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity
import com.syvinor.applock.business.phonemanager.ui.CleanManagerActivity
import com.syvinor.applock.feature.onPhoneScreen
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder

/** Each phone-care tool opened the way the program opens it, from the phone-care menu or the tools' own links. */
@RunWith(RobolectricTestRunner::class)
class PhoneCareJobsTest {

    private val app: android.app.Application = RuntimeEnvironment.getApplication()
    private val clock = TestScheduler()

    /** Screens opened by a test; closed after it, as they share the phone-care state objects. */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    private fun <T : FragmentActivity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    /** The cleaners' animations load on the calling thread, so their ends come in step with the clock. */
    private val lottieExecutor = com.airbnb.lottie.LottieTask.EXECUTOR

    @org.junit.Before
    fun loadAnimationsInStep() {
        com.airbnb.lottie.LottieTask.EXECUTOR = java.util.concurrent.Executor { it.run() }
    }

    @After
    fun close() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        RxJavaPlugins.reset()
        com.airbnb.lottie.LottieTask.EXECUTOR = lottieExecutor
    }

    /** Clicks a phone-care menu entry and starts the screen it asks for. */
    private fun fromMenu(entry: Int): FragmentActivity {
        val menu = Robolectric.buildActivity(PhoneManageMenuActivity::class.java).setup().get()
        menu.findViewById<View>(entry).performClick()
        val next = shadowOf(menu).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<FragmentActivity>
        return open(type, next)
    }

    /** Lets the scan's 25 ms ticks and the screens' delays run until [done]. */
    private fun tick(done: () -> Boolean) {
        var steps = 0
        while (!done()) {
            assertTrue("screen did not move on (${PhoneManager.phoneManagerEnum.value} ${InterstitialAdManager.adStateEnum.value} ${NativeAdController.adStateEnum.value})", steps++ < 4000)
            clock.advanceTimeBy(25, TimeUnit.MILLISECONDS)
            opened.lastOrNull()?.get()?.let { showAnimations((it as android.app.Activity).window.decorView) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        }
    }

    /** Runs the main looper with its clock moving (the screens post delayed steps) while IO work finishes. */
    private fun waitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out on ${opened.lastOrNull()?.get()?.let { (it as FragmentActivity).supportFragmentManager.fragments }}", System.currentTimeMillis() < end)
            opened.lastOrNull()?.get()?.let { showAnimations((it as android.app.Activity).window.decorView) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** Robolectric's windows never report themselves visible, so an animation's drawable is shown by hand. */
    private fun showAnimations(view: View) {
        if (view is com.airbnb.lottie.LottieAnimationView) view.drawable?.takeIf { !it.isVisible }?.setVisible(true, false)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) showAnimations(view.getChildAt(i))
    }

    private fun FragmentActivity.shows(type: Class<*>) = supportFragmentManager.fragments.any { type.isInstance(it) }

    private fun storageFile(path: String, bytes: Int): File =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }

    private fun grantAllFilesAccess() {
        ShadowEnvironment.addExternalDir("sdcard")
        for (uid in setOf(Process.myUid(), app.applicationInfo.uid)) {
            shadowOf(app.packageManager).setPackagesForUid(uid, app.packageName)
            shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun junkClean_scansStorageListsJunkAndDeletesItOnClean() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Files.createTempDirectory("sdcard"))
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val apk = storageFile("Download/old.apk", 3000)
        val log = storageFile("logs/run.log", 1000)
        val photo = storageFile("Pictures/photo.jpg", 500)

        val clean = fromMenu(R.id.apmm_feature_junk)
        tick { clean.shows(JunkListFragment::class.java) }
        assertEquals(ResultScreen.JunkList, PhoneManager.phoneManagerEnum.value)
        // The groups open expanded: a tap on a group's row folds its files away, a second shows them again.
        val list = clean.findViewById<RecyclerView>(R.id.fjl_rv)
        fun rows(): List<View> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            onPhoneScreen(clean, list)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
        fun files() = rows().count { it.findViewById<View>(R.id.jcliv_constraint_layout) != null }
        val all = files()
        val group = rows().first().findViewById<View>(R.id.jclgv_constraint_layout)
        assertTrue(onPhoneScreen(clean, group))
        group.performClick()
        assertTrue(files() < all)
        rows().first().findViewById<View>(R.id.jclgv_constraint_layout).performClick()
        assertEquals(all, files())
        // A tap on the log's row deselects it.
        val logRow = rows().single { it.findViewById<android.widget.TextView>(R.id.jclcv_ast_name)?.text == "run.log" }
        assertTrue(onPhoneScreen(clean, logRow))
        logRow.findViewById<View>(R.id.jcliv_constraint_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        clean.findViewById<View>(R.id.fjl_ast_clean).performClick()
        tick { clean.shows(PhoneManagerFinishFragment::class.java) }

        assertFalse(apk.exists())
        assertTrue(log.exists() && photo.exists())
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun largeFiles_listsDeletesAndEndsOnResultCardsThatOpenOtherTools() {
        grantAllFilesAccess()
        com.syvinor.applock.appbase.storage.AppPreference.memberShipStatus = true
        val (big, kept) = listOf("trip.mp4", "talk.mp4").map { name ->
            File(Environment.getExternalStorageDirectory(), "Movies/$name").apply {
                parentFile!!.mkdirs(); java.io.RandomAccessFile(this, "rw").use { it.setLength(12L * 1024 * 1024) }
            }
        }
        val small = storageFile("Movies/small.mp4", 2000)

        val screen = fromMenu(R.id.apmm_feature_large_file)
        val list = screen.findViewById<RecyclerView>(R.id.flf_rv)
        waitMain { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, list.adapter!!.itemCount)
        // Both files show on the phone's screen at once.
        onPhoneScreen(screen, list)
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertTrue(rows.all { onPhoneScreen(screen, it) })
        rows.single { it.findViewById<android.widget.TextView>(R.id.ilf_tv_name).text == big.name }.performClick()
        screen.findViewById<View>(R.id.flf_btn_delete).performClick()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.dlfd_btn_delete).performClick()
        waitMain { screen.shows(com.syvinor.applock.business.phonemanager.ui.PhoneManagerFinishFragment::class.java) }
        assertFalse(big.exists())
        assertTrue(kept.exists() && small.exists())

        assertEquals("Run Large Files again", screen.findViewById<android.widget.TextView>(R.id.fpmf_btn_clean_again).text.toString())
        // The result screen suggests other tools; a suggestion opens one.
        assertTrue(screen.findViewById<View>(R.id.fpmf_suggest_item1).isShown)
        screen.findViewById<View>(R.id.fpmf_suggest_item1).performClick()
        assertTrue(shadowOf(screen).nextStartedActivity.component!!.className.startsWith("com.syvinor.applock"))
    }

    /** Lays [view] out [widthDp] wide (and [heightDp] high, or as high as it wants) and returns it. */
    private fun lay(view: View, widthDp: Int, heightDp: Int?): View {
        val px = app.resources.displayMetrics.density
        view.measure(View.MeasureSpec.makeMeasureSpec((widthDp * px).toInt(), View.MeasureSpec.EXACTLY),
            if (heightDp == null) View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) else View.MeasureSpec.makeMeasureSpec((heightDp * px).toInt(), View.MeasureSpec.EXACTLY))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view
    }

    /** The text [id] of [screen], laid out at a phone's size, is shown on screen with a height and reads [word]. */
    private fun readsOnPhone(screen: FragmentActivity, id: Int, word: String) {
        val root = lay(screen.window.decorView.rootView, 411, 891)
        val text = screen.findViewById<android.widget.TextView>(id)
        val at = IntArray(2).also { text.getLocationInWindow(it) }
        assertTrue(text.isShown && text.height > 0 && at[1] + text.height <= root.height)
        assertEquals(word, text.text.toString())
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun largeFilesAndDuplicates_withNothingToFindSaySo() {
        grantAllFilesAccess()
        val large = fromMenu(R.id.apmm_feature_large_file)
        waitMain { large.findViewById<View>(R.id.flf_layout_empty).isShown }
        readsOnPhone(large, R.id.isec_tv_title, "No large files found")

        val duplicates = fromMenu(R.id.apmm_feature_duplicate_file)
        waitMain { duplicates.findViewById<View>(R.id.fdf_layout_empty).isShown }
        readsOnPhone(duplicates, R.id.isec_tv_title, "No duplicate files found")
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun duplicateFiles_groupsCopiesFoundFromTheMenuAndTheirMarksFollowSelectAll() {
        grantAllFilesAccess()
        val bytes = ByteArray(20000) { (it % 97).toByte() }
        storageFile("WhatsApp/Media/a.jpg", 0).writeBytes(bytes)
        storageFile("WhatsApp/Media/Sent/a.jpg", 0).writeBytes(bytes)

        val screen = fromMenu(R.id.apmm_feature_duplicate_file)
        val list = screen.findViewById<RecyclerView>(R.id.fdf_rv)
        waitMain { (list.adapter?.itemCount ?: 0) > 0 }

        assertTrue(list.adapter!!.itemCount >= 1)
        // The copy's mark follows Deselect all and Select all.
        fun marks(): List<Int> {
            onPhoneScreen(screen, list)
            return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<android.widget.ImageView>(R.id.idfi_iv_check) }
                .filter { it.isShown }.map { shadowOf(it.drawable).createdFromResId }
        }
        screen.findViewById<View>(R.id.fdf_btn_deselect_all).performClick()
        assertEquals(listOf(R.drawable.ic_lf_unchecked), marks())
        screen.findViewById<View>(R.id.fdf_btn_select_all).performClick()
        assertEquals(listOf(R.drawable.ic_lf_checked), marks())
    }

    /** [screen]'s title shows on its bar and reads on the bar's colour (4.5:1 at least). */
    private fun titleReads(screen: FragmentActivity) {
        val bar = screen.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        val title = (0 until bar.childCount).map { bar.getChildAt(it) }.single { it is android.widget.TextView && it.text == bar.title } as android.widget.TextView
        val fill = (screen.findViewById<View>(R.id.appbar).background as com.google.android.material.shape.MaterialShapeDrawable).fillColor!!.defaultColor
        assertTrue(onPhoneScreen(screen, title) && androidx.core.graphics.ColorUtils.calculateContrast(title.currentTextColor, fill) >= 4.5)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun unusedApps_listsAppsIdleForThirtyDaysCountsThemOnTheButtonAndOpensTheirSettings() {
        val day = TimeUnit.DAYS.toMillis(1)
        val now = System.currentTimeMillis()
        val usm = app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        for ((pkg, lastUsed) in listOf("com.example.old" to now - 40 * day, "com.example.daily" to now - day)) {
            val info = ApplicationInfo().apply { packageName = pkg; name = pkg; flags = 0 }
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
            shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName(pkg)
                .setFirstTimeStamp(lastUsed - 1000).setLastTimeStamp(lastUsed).setLastTimeUsed(lastUsed).build())
        }
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)

        val screen = fromMenu(R.id.apmm_feature_unused_apps)
        // The titles "Unused Apps" and "All tools" (the menu) read on their bars.
        titleReads(screen)
        titleReads(open(PhoneManageMenuActivity::class.java, Intent()))
        val list = screen.findViewById<RecyclerView>(R.id.fua_recycler_view)
        waitMain { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        val bulkClean = screen.findViewById<android.widget.TextView>(R.id.fua_btn_bulk_clean)
        assertEquals("Uninstall 1 apps", bulkClean.text.toString())
        assertTrue(bulkClean.isEnabled)
        // On a Xiaomi phone the bulk clean first shows that maker's delete guide; closing it opens the settings.
        org.robolectric.shadows.ShadowBuild.setBrand("Redmi")
        screen.findViewById<View>(R.id.fua_btn_bulk_clean).performClick()
        val guide = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.SBUA1169), guide.findViewById<android.widget.TextView>(R.id.ddg_tv_step1).text.toString())
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        assertEquals("OK", guide.findViewById<android.widget.TextView>(R.id.ddg_btn_confirm).text.toString())
        guide.findViewById<View>(R.id.ddg_btn_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val settings = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.example.old", settings.dataString)
    }

    /** Presses a button of a home-screen or notification view and returns the activity it asks for. */
    private fun press(views: android.widget.RemoteViews, button: Int): Intent {
        val shown = views.apply(app, android.widget.FrameLayout(app))
        shown.findViewById<View>(button).performClick()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun memoryBoostBatteryAndCooler_runFromTheServiceNotificationToTheirResult() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // A member gets no ads, so no AdMob request (which nobody answers here) holds up the results.
        com.syvinor.applock.appbase.storage.AppPreference.memberShipStatus = true
        val notice = notification.PhoneManagerNotifier.createNotification(app).contentView!!
        for ((button, finish) in listOf(
            R.id.ll_boost to ResultScreen.MemoryFinish, R.id.ll_battery to ResultScreen.BatteryFinish, R.id.ll_cpu to ResultScreen.CoolerFinish)) {
            val care = open(CleanManagerActivity::class.java, press(notice, button))
            // The screen's title sits on top, in the app bar the screen colours.
            val bar = care.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
            assertTrue(onPhoneScreen(care, bar) && bar.parent === care.findViewById(R.id.appbar) && !bar.title.isNullOrEmpty())
            tick { care.shows(PhoneManagerFinishFragment::class.java) }
            assertEquals(finish, PhoneManager.phoneManagerEnum.value)
            // This result fills no cross-sell or suggestion, so none of them shows blank.
            assertFalse(listOf(R.id.fpmf_card_cross_sell, R.id.fpmf_btn_clean_again, R.id.fpmf_suggest_item1).any { care.findViewById<View>(it).isShown })
            opened.removeAt(opened.size - 1).pause().stop().destroy()
        }
        // A second boost within five minutes shows the "already done" screen and then its result.
        val again = open(CleanManagerActivity::class.java, press(notice, R.id.ll_boost))
        assertTrue(again.shows(PhoneManagerAlreadyFragment::class.java))
        tick { again.shows(PhoneManagerFinishFragment::class.java) }
        assertEquals(ResultScreen.MemoryAlreadyFinish, PhoneManager.phoneManagerEnum.value)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun serviceNotification_collapsedShowsEveryEntrysWordWithinItsHeight() {
        // The system's decorated template leaves the custom view about 271 dp of the phone's width; text is measured in real fonts.
        val shown = lay(notification.PhoneManagerNotifier.createNotification(app).contentView!!.apply(app, android.widget.FrameLayout(app)), 271, null)
        // A collapsed notification is at most 64 dp high.
        assertTrue(shown.height <= 64 * app.resources.displayMetrics.density)
        val words = listOf(R.id.ll_junk, R.id.ll_boost, R.id.ll_battery, R.id.ll_cpu, R.id.ll_lock, R.id.ll_folder_clean, R.id.ll_health, R.id.ll_tool).map { entry ->
            val group = shown.findViewById<android.view.ViewGroup>(entry)
            val word = (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<android.widget.TextView>().last()
            // The word fits its entry: lines break only between words.
            (0 until word.layout.lineCount - 1).forEach { assertTrue(word.text[word.layout.getLineEnd(it) - 1].isWhitespace()) }
            word.text.toString()
        }
        assertEquals(listOf("Junk", "Phone Boost", "Battery", "CPU", "App lock", "Large files", "Health manager", "Documents"), words)
    }

    @Test
    fun deviceCareWidget_showsNeverCleanedAndItsJunkButtonUnlocksIntoTheCleaner() {
        val widgets = android.appwidget.AppWidgetManager.getInstance(app)
        val id = shadowOf(widgets).createWidget(com.syvinor.applock.widget.DeviceCareWidget::class.java, R.layout.widget_device_care)
        val shown = shadowOf(widgets).getViewFor(id)
        assertEquals(app.getString(R.string.SBUA1541), shown.findViewById<android.widget.TextView>(R.id.wdc_tv_days).text.toString())
        assertEquals(app.getString(R.string.pmm_feature_junk), shown.findViewById<android.widget.TextView>(R.id.wdc_btn_junk).text.toString())

        shown.findViewById<View>(R.id.wdc_btn_junk).performClick()
        val unlock = shadowOf(app).nextStartedActivity
        val lock = Robolectric.buildActivity(com.syvinor.applock.business.lock.LockScreenUnlockActivity::class.java, unlock).create().get()
        val next = shadowOf(lock).nextStartedActivity

        assertEquals(CleanManagerActivity::class.java.name, next.component!!.className)
        assertEquals(ResultScreen.JunkIntro.no, next.getIntExtra(PhoneManagerEnum.name, -1))
    }

    @Test
    fun allInOneWidget_showsEachToolByNameAndItsHealthEntryUnlocksIntoTheHub() {
        val widgets = android.appwidget.AppWidgetManager.getInstance(app)
        val id = shadowOf(widgets).createWidget(com.syvinor.applock.widget.AllInOneWidget::class.java, R.layout.widget_all_in_one)
        val shown = shadowOf(widgets).getViewFor(id) as android.view.ViewGroup
        val names = (0 until shown.childCount).map { ((shown.getChildAt(it) as android.view.ViewGroup).getChildAt(1) as android.widget.TextView).text.toString() }
        assertEquals(10, names.filter { it.isNotBlank() }.distinct().size)

        shown.findViewById<View>(R.id.w_ll_health).performClick()
        val lock = Robolectric.buildActivity(com.syvinor.applock.business.lock.LockScreenUnlockActivity::class.java, shadowOf(app).nextStartedActivity).create().get()
        assertEquals(com.syvinor.applock.business.health.ui.HealthManagerActivity::class.java.name, shadowOf(lock).nextStartedActivity.component!!.className)
    }

    @Test
    fun serviceNotification_keepsItsSizeOverRepeatedUpdates() {
        fun size() = android.os.Parcel.obtain().run {
            ServiceNotifier.getNoti(app)!!.contentView.writeToParcel(this, 0)
            dataSize().also { recycle() }
        }
        ServiceNotifier.notificationUpdate(app, false)
        val once = size()
        repeat(3) { ServiceNotifier.notificationUpdate(app, false) }
        assertEquals(once, size())
    }

    @Test
    fun junkReminder_theServiceNotificationPostsItWhenJunkPassesTenMegabytes() {
        val prefs = com.syvinor.applock.appbase.storage.AppPreference
        prefs.isJunkNotification = true
        prefs.junkNotiLastTimestamp = System.currentTimeMillis() / 1000 - 3 * 24 * 60 * 60
        JunkScanner.workerScanSize = 11L * 1024 * 1024

        ServiceNotifier.notificationUpdate(app, false)

        val manager = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        val reminder = manager.allNotifications.mapNotNull { it.contentIntent }.map { shadowOf(it) }
            .single { it.savedIntent.component?.className == CleanManagerActivity::class.java.name }
        // Read as the clean manager reads it: the ResultScreen key first, then the PhoneManagerEnum one.
        val intent = reminder.savedIntent
        assertEquals(ResultScreen.JunkIntro.no, intent.getIntExtra(ResultScreen.name, intent.getIntExtra(PhoneManagerEnum.name, -1)))
    }
}
