/*
 * Drives permission onboarding: it checks which special permissions and device-group background
 * settings are granted, builds the ordered list of onboarding rows, and opens the matching system
 * or vendor settings screen when a row is tapped. Each open method arms a return watch through
 * startReturnWhenGranted, which keeps at most one pending ReturnWatchTask on a main-thread
 * handler. The usage-access and overlay paths also begin a settings flow and a permission monitor.
 * stopReturnWatch is the shared teardown for all of these: it cancels the task, drops the
 * notification-listener observer, stops both monitors and ends the flow. The notification-listener
 * path also records that a return is expected, so onReturnedFromNotificationListenerSettings acts
 * only after openNotificationListenerSettings has run.
 */
package app.applist

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.config.RemoteConfigReader
import app.monitor.ActivityReturnWatcher
import app.monitor.PermissionChecker
import app.monitor.PermissionMonitorManager
import app.monitor.ReturnToHostWatcher as ReturnWatchTask
import app.power.PowerSaveHelper
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.business.appblock.AppBlockNotificationListener
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import com.syvinor.applock.business.permission.ui.PermissionAutoStartDescriptionActivity
import com.syvinor.applock.business.permission.ui.PermissionBatteryOptimizationDescriptionActivity
import com.syvinor.applock.business.permission.ui.PermissionHwaweiAutoStartDescriptionActivity
import com.syvinor.applock.business.permission.ui.PermissionMotorolaBatteryDescriptionActivity
import com.syvinor.applock.business.permission.ui.PermissionOppoBatteryDescriptionActivity
import com.syvinor.applock.business.permission.ui.PermissionOverlayDescriptionActivity
import com.syvinor.applock.business.permission.ui.PermissionUsageAccessDescriptionActivity
import com.syvinor.applock.device.DeviceGroup
import com.syvinor.applock.device.DeviceGroupProvider
import notification2.OemComponentProvider
import java.util.Locale

object OemPermissionGuide {

    /**
     * Main-looper handler shared by every return watch, so the watch task runs on the UI thread
     * and can be removed through the same handler in stopReturnWatch and startReturnWhenGranted.
     */
    private val mainHandler = ActivityReturnWatcher.mainHandler
    /**
     * The single pending watch task. A new one replaces the old, never runs beside it, because
     * startReturnWhenGranted removes the previous callback before posting.
     */
    private var returnWatch: ReturnWatchTask? = null
    /**
     * Observer that openNotificationListenerSettings registers on the enabled-listeners secure
     * setting. It is kept so that stopReturnWatch, or a later opening, can unregister it.
     */
    private var notificationObserver: NotificationListenerObserver? = null
    /**
     * True only between openNotificationListenerSettings and the next
     * onReturnedFromNotificationListenerSettings or markNotificationListenerOnboardingDone. A
     * resume that did not follow that settings screen therefore returns false.
     */
    private var awaitingNotificationListenerReturn = false

    /**
     * Undoes everything a settings round trip arms. Each field is null-checked, so calling it when
     * nothing is armed only reaches the monitor and flow stop calls.
     */
    fun stopReturnWatch() {
        returnWatch?.let { mainHandler.removeCallbacks(it) }
        returnWatch = null
        // The field is cleared before unregistering, so a second call does not try the same
        // observer again. runCatching discards any exception from unregistering.
        notificationObserver?.let { o ->
            notificationObserver = null
            runCatching {
                App.instance.applicationContext.contentResolver.unregisterContentObserver(o)
            }
        }
        // Also rolls back the monitors and the settings flow begun by openUsageAccess and
        // openOverlay. A failed launch there goes through this method and leaves no monitor
        // started by it.
        PermissionMonitorManager.stopUsagePermissionMonitor()
        PermissionMonitorManager.stopOverlayPermissionMonitor()
        ForegroundLockMonitor.endSettingsPermissionFlow()
    }

    /**
     * Builds the component of the app's own listener service. Its flattened "package/class" form
     * is what the secure setting lists.
     */
    fun notificationListenerComponent(context: Context): ComponentName {
        return ComponentName(context, AppBlockNotificationListener::class.java)
    }

    /**
     * Returns false when there is no application context. The compat listener-package check runs
     * first, and the raw secure setting is the fallback, read as a colon-separated list of
     * flattened component names.
     */
    fun hasNotificationListener(): Boolean {
        val ctx = App.instance.applicationContext ?: return false
        if (NotificationManagerCompat.getEnabledListenerPackages(ctx).contains(ctx.packageName)) {
            return true
        }
        val raw =
            Settings.Secure.getString(ctx.contentResolver, "enabled_notification_listeners")
                ?: return false
        val pkg = ctx.packageName
        val flat = notificationListenerComponent(ctx).flattenToString()
        // An entry counts as this app's if it equals the flattened component or starts with "pkg/",
        // both compared case-insensitively. For example, with package
        // a.b the entry "A.B/x.Listener" matches by prefix.
        return raw.split(':').any {
            it.equals(flat, ignoreCase = true) ||
                it.startsWith("$pkg/", ignoreCase = true)
        }
    }
    /**
     * Returns false on leanback, watch and automotive devices even if the intent would resolve.
     * Otherwise it returns true only when some activity handles the listener-settings action.
     */
    fun canOpenNotificationListenerSettings(context: Context): Boolean {
        val pm = context.packageManager ?: return false
        if (pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
            pm.hasSystemFeature("android.hardware.type.watch") ||
            pm.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)
        ) {
            return false
        }
        return Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
            .resolveActivity(pm) != null
    }
    /**
     * Adds device checks on top of canOpenNotificationListenerSettings, and any rule that fires
     * returns false. The final check excludes devices where DeviceGroupProvider.isAmazonFire() is
     * true.
     */
    fun canRequestNotificationListener(context: Context): Boolean {
        if (!canOpenNotificationListenerSettings(context)) {
            return false
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return false
        val lowRam = am.isLowRamDevice
        // The three build strings are joined with '|' and lowercased with Locale.ROOT, so the
        // checks below ignore case and locale. The regex needs "go" as a whole token, bounded by
        // the start, the end, '-', '_' or '/'. For example "x_go/y" matches, while "google" at the
        // start does not, because 'o' follows.
        val fingerprint =
            (Build.DISPLAY + "|" + Build.PRODUCT + "|" + Build.FINGERPRINT).lowercase(Locale.ROOT)
        // Android Go builds are recognised from the build identifiers
        val isAndroidGoProduct =
            fingerprint.contains("android_go") ||
                fingerprint.contains("androidgo") ||
                fingerprint.contains("qgo") ||
                Regex("(?:^|[\\-_/])go(?:[\\-_/]|$)").containsMatchIn(fingerprint)
        // Q is API 29, so this holds on API 29 and lower.
        val atLowestAndroid = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
        // Worked cases: API 29 with low RAM returns false here. API 30 with low RAM passes this
        // check but returns false at the next one if the build looks like Go. API 30 without low
        // RAM on a Go build passes both checks.
        if (atLowestAndroid && lowRam) {
            return false
        }
        if (isAndroidGoProduct && (lowRam || atLowestAndroid)) {
            return false
        }
        // TRANSSION devices are refused when any single one of the three signals holds, which is
        // stricter than the rules for other groups.
        if (DeviceGroup.TRANSSION == DeviceGroupProvider.deviceGroup &&
            (lowRam || atLowestAndroid || isAndroidGoProduct)
        ) {
            return false
        }
        return !DeviceGroupProvider.isAmazonFire()
    }

    /**
     * Satisfied whenever the listener is enabled. Otherwise, if remote config requires it,
     * onboarding stays unsatisfied whatever the stored flag says. Failing both, the stored
     * onboarding-done flag decides.
     */
    fun isNotificationListenerOnboardingSatisfied(context: Context): Boolean {
        if (hasNotificationListener()) {
            return true
        }
        if (RemoteConfigReader.isAppBlockNotificationListenerRequired()) {
            return false
        }
        return AppPreference.appBlockNotificationListenerOnboardingDone
    }

    /**
     * Persists that onboarding is finished or skipped, and clears the pending-return flag so a
     * later onReturnedFromNotificationListenerSettings returns false.
     */
    fun markNotificationListenerOnboardingDone() {
        AppPreference.appBlockNotificationListenerOnboardingDone = true
        awaitingNotificationListenerReturn = false
    }

    /**
     * Returns false at once unless openNotificationListenerSettings set the awaiting flag.
     * Otherwise it tears the watch down and clears the flag, so it acts once per opening. It
     * returns true, marking onboarding done, when the listener is now enabled or remote config
     * does not require it; it returns false when the listener is required but still off.
     */
    fun onReturnedFromNotificationListenerSettings(): Boolean {
        if (!awaitingNotificationListenerReturn) {
            return false
        }
        stopReturnWatch()
        awaitingNotificationListenerReturn = false
        if (hasNotificationListener()) {
            markNotificationListenerOnboardingDone()
            return true
        }
        if (!RemoteConfigReader.isAppBlockNotificationListenerRequired()) {
            markNotificationListenerOnboardingDone()
            return true
        }
        return false
    }
    /**
     * Below API 33 there is no runtime POST_NOTIFICATIONS permission, so it reports granted. With
     * no application context it reports false.
     */
    fun hasPostNotifications(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        val ctx = App.instance.applicationContext ?: return false
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
    }

    /**
     * Serves both as the done flag of the usage row and as the predicate of the usage-access
     * return watch.
     */
    fun hasUsageAccess(): Boolean = PermissionChecker.hasPermissionsForAppOpsManager()

    fun hasOverlay(): Boolean = PermissionChecker.hasPermissionsForOverlays()

    /**
     * Below API 31 exact alarms need no special access, so it returns true. A missing context or
     * alarm service gives false.
     */
    fun hasExactAlarm(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        val ctx = App.instance.applicationContext ?: return false
        val am = ctx.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return false
        return am.canScheduleExactAlarms()
    }

    fun hasBatteryOptimizationIgnored(): Boolean {
        val ctx = App.instance.applicationContext ?: return false
        return PowerSaveHelper.isIgnoringOptimizations(ctx)
    }

    /**
     * Resets post_noti_resolved in the app_block_perms preferences. buildOnboardingItems reads
     * that same flag as the done state of the notification-permission row.
     */
    fun clearPostNotiResolved(context: Context) {
        context.getSharedPreferences("app_block_perms", Context.MODE_PRIVATE)
            .edit().putBoolean("post_noti_resolved", false).apply()
    }

    /**
     * Reads smart_care_shown from nudge_onboarding, defaulting to false. When it is true,
     * buildOnboardingItems leaves out the notification-permission row.
     */
    fun isSmartCareOnboardingDone(context: Context): Boolean {
        return context.getSharedPreferences("nudge_onboarding", Context.MODE_PRIVATE)
            .getBoolean("smart_care_shown", false)
    }

    /**
     * True only for the MOTOROLA group, and only when PowerSaveHelper reports that its
     * background-app screen can be opened. hasOemBackgroundDone and oemBackgroundPathRes check
     * this before needsOemAutostart.
     */
    fun needsMotorolaBatteryCare(context: Context): Boolean {
        return DeviceGroup.MOTOROLA == DeviceGroupProvider.deviceGroup &&
            PowerSaveHelper.canOpenMotorolaBackgroundAppManagement(context)
    }

    /**
     * MOTOROLA is not in this set, so Motorola devices get a background row only through
     * needsMotorolaBatteryCare.
     */
    fun needsOemAutostart(): Boolean {
        return when (DeviceGroupProvider.deviceGroup) {
            DeviceGroup.XIAOMI,
            DeviceGroup.VIVO,
            DeviceGroup.IQOO,
            DeviceGroup.ONEPLUS,
            DeviceGroup.OPPO,
            DeviceGroup.TRANSSION,
            DeviceGroup.HUAWEI,
            DeviceGroup.REALME,
            DeviceGroup.HONOR,
            -> true
            else -> false
        }
    }

    /**
     * Does nothing below API 31. The package: URI points the request at this app's own entry.
     */
    fun openExactAlarmSettings(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
            data = Uri.parse("package:${activity.packageName}")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
        // The watch is armed after the settings activity starts, whereas the usage, overlay,
        // battery and listener paths arm it first.
        startReturnWhenGranted(activity) { hasExactAlarm() }
    }

    /**
     * The label is SBUA1991 when needsMotorolaBatteryCare holds and SBUA1990 otherwise. The done
     * state comes from hasOemBackgroundDone, and a tap goes to openOemBackground.
     */
    private fun createOemBackgroundItem(ctx: Context): ListItem {
        val labelId =
            if (needsMotorolaBatteryCare(ctx)) {
                R.string.SBUA1991
            } else {
                R.string.SBUA1990
            }
        return ListItem(labelId, hasOemBackgroundDone(ctx)) { activity ->
            openOemBackground(activity)
        }
    }

    /**
     * Builds rows in display order and takes a snapshot of each grant state at call time, so the
     * list must be rebuilt to show changes. requestPostNotifications is the only row action not
     * handled in this object, and it is called without the activity.
     */
    fun buildOnboardingItems(
        context: Context,
        requestPostNotifications: () -> Unit,
    ): List<ListItem> {
        val list = mutableListOf<ListItem>()

        // On XIAOMI the background row comes first. The later autostart check excludes XIAOMI and
        // needsMotorolaBatteryCare is false there, so the row appears exactly once.
        if (DeviceGroup.XIAOMI == DeviceGroupProvider.deviceGroup) {
            list.add(createOemBackgroundItem(context))
        }

        list.add(
            ListItem(R.string.SBUA1988, hasUsageAccess()) { activity ->
                openUsageAccess(activity)
            },
        )
        list.add(
            ListItem(R.string.SBUA1989, hasOverlay()) { activity ->
                openOverlay(activity)
            },
        )

        // For the other autostart groups the row follows the overlay row. MOTOROLA is not in
        // needsOemAutostart, so at most one of this check and the next adds the row.
        if (needsOemAutostart() && DeviceGroup.XIAOMI != DeviceGroupProvider.deviceGroup) {
            list.add(createOemBackgroundItem(context))
        }

        if (needsMotorolaBatteryCare(context)) {
            list.add(createOemBackgroundItem(context))
        }

        // Added on every device group and API level.
        list.add(
            ListItem(R.string.SBUA2003, hasBatteryOptimizationIgnored()) { activity ->
                openBatteryOptimization(activity)
            },
        )

        // When the listener cannot be requested, no row is shown and onboarding is marked done
        // once. isNotificationListenerOnboardingSatisfied then returns true unless remote config
        // requires the listener.
        when {
            canRequestNotificationListener(context) -> {
                list.add(
                    ListItem(R.string.SBUA1972, isNotificationListenerOnboardingSatisfied(context)) { activity ->
                        openNotificationListenerSettings(activity)
                    },
                )
            }
            !AppPreference.appBlockNotificationListenerOnboardingDone -> {
                markNotificationListenerOnboardingDone()
            }
        }

        // Shown only on API 33 and up, while the permission is missing and smart care was not
        // shown. Its done state is the post_noti_resolved flag, not the permission itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !hasPostNotifications() &&
            !isSmartCareOnboardingDone(context)
        ) {
            list.add(
                ListItem(
                    R.string.SBUA1974,
                    context.getSharedPreferences("app_block_perms", Context.MODE_PRIVATE)
                        .getBoolean("post_noti_resolved", false),
                ) { _ ->
                    requestPostNotifications()
                },
            )
        }

        // Added only on API 31 and up, the same range in which openExactAlarmSettings acts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            list.add(
                ListItem(R.string.SBUA1973, hasExactAlarm()) { activity ->
                    openExactAlarmSettings(activity)
                },
            )
        }

        return list
    }

    /**
     * Motorola is checked before the autostart groups, and each reads its SP first-visit flag.
     * Those flags are written by setIsFirstMotorolaBatteryCare and setIsFirstAutoStart when the
     * screens are opened. Groups with no background step count as done.
     */
    fun hasOemBackgroundDone(context: Context): Boolean {
        return when {
            needsMotorolaBatteryCare(context) ->
                !SP.instance.getIsFirstMotorolaBatteryCare(context)
            needsOemAutostart() ->
                !SP.instance.getIsFirstAutoStart(context)
            else -> true
        }
    }

    /**
     * The watch is armed before the request. If the request throws, the watch stays armed, the
     * optimization list opens instead, and the XIAOMI description is skipped.
     */
    fun openBatteryOptimization(activity: Activity) {
        startReturnWhenGranted(activity) { hasBatteryOptimizationIgnored() }
        try {
            PowerSaveHelper.requestIgnoreBatteryOptimizations(activity)
            if (DeviceGroup.XIAOMI == DeviceGroupProvider.deviceGroup) {
                startDescriptionActivity(
                    activity,
                    PermissionBatteryOptimizationDescriptionActivity::class.java,
                )
            }
        } catch (e: Exception) {
            PowerSaveHelper.openIgnoreBatteryOptimizationList(activity)
        }
    }

    /**
     * The flow, the monitor and the watch all start before the settings activity, so a grant can
     * be noticed while the user is still in settings. Any exception rolls all three back through
     * stopReturnWatch.
     */
    fun openUsageAccess(activity: Activity) {
        try {
            ForegroundLockMonitor.beginSettingsPermissionFlow()
            PermissionMonitorManager.startUsagePermissionMonitor(
                UsagePermissionListener(activity),
            )
            startReturnWhenGranted(activity) { hasUsageAccess() }
            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                .addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                        Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY,
                )
            // From API 29 the package URI is attached, so settings can open this app's entry
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent.data = Uri.fromParts("package", activity.packageName, null)
            }
            activity.startActivity(intent)
            // On XIAOMI a description activity is started after the settings screen.
            if (DeviceGroup.XIAOMI == DeviceGroupProvider.deviceGroup) {
                startDescriptionActivity(
                    activity,
                    PermissionUsageAccessDescriptionActivity::class.java,
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            stopReturnWatch()
        }
    }

    /**
     * Uses the same arm-then-launch order as openUsageAccess, with the overlay monitor, and the
     * same rollback on failure.
     */
    fun openOverlay(activity: Activity) {
        try {
            ForegroundLockMonitor.beginSettingsPermissionFlow()
            PermissionMonitorManager.startOverlayPermissionMonitor(
                OverlayPermissionListener(activity),
            )
            startReturnWhenGranted(activity) { hasOverlay() }
            activity.startActivity(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${activity.packageName}"),
                ).addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                        Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY,
                ),
            )
            // XIAOMI, VIVO and OPPO get the overlay description. On REALME the calling activity is
            // finished 300 ms later through a new main-looper handler, not mainHandler, so
            // stopReturnWatch does not cancel it.
            when (DeviceGroupProvider.deviceGroup) {
                DeviceGroup.XIAOMI,
                DeviceGroup.VIVO,
                DeviceGroup.OPPO,
                ->
                    startDescriptionActivity(
                        activity,
                        PermissionOverlayDescriptionActivity::class.java,
                    )
                DeviceGroup.REALME ->
                    Handler(Looper.getMainLooper())
                        .postDelayed({ activity.finish() }, 300)
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
            stopReturnWatch()
        }
    }

    /**
     * When the listener cannot be requested, onboarding is marked done and nothing opens.
     */
    fun openNotificationListenerSettings(activity: Activity) {
        if (!canRequestNotificationListener(activity)) {
            markNotificationListenerOnboardingDone()
            return
        }
        // Set before the observer and watch, so onReturnedFromNotificationListenerSettings will
        // recognise the resume that follows.
        awaitingNotificationListenerReturn = true
        // An observer from an earlier opening is unregistered first, so at most one is registered
        // at a time.
        notificationObserver?.let { o ->
            notificationObserver = null
            runCatching {
                App.instance.applicationContext.contentResolver.unregisterContentObserver(o)
            }
        }
        val obs = NotificationListenerObserver(activity, mainHandler)
        notificationObserver = obs
        // Watches only the exact enabled_notification_listeners URI, because notifyForDescendants
        // is false. If registration fails, the field is nulled so stopReturnWatch does not
        // unregister an observer that was never added, and the return watch still runs.
        runCatching {
            activity.applicationContext.contentResolver.registerContentObserver(
                Settings.Secure.getUriFor("enabled_notification_listeners"),
                false,
                obs,
            )
        }.onFailure {
            notificationObserver = null
        }
        startReturnWhenGranted(activity) { hasNotificationListener() }
        activity.startActivity(
            Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    /**
     * Cancels any previous watch first. If the permission is already granted, the host is brought
     * to the front at once and no task is posted. Otherwise a ReturnWatchTask is posted 200 ms
     * later on mainHandler.
     */
    fun startReturnWhenGranted(activity: Activity, isGranted: () -> Boolean) {
        returnWatch?.let { mainHandler.removeCallbacks(it) }
        returnWatch = null
        if (isGranted()) {
            ActivityReturnWatcher.bringHostToFront(activity)
            return
        }
        val task = ReturnWatchTask(activity, isGranted, System.currentTimeMillis() + 120_000L)
        returnWatch = task
        mainHandler.postDelayed(task, 200)
    }

    /**
     * setIsFirstAutoStart is written before any launch, so hasOemBackgroundDone changes even if
     * every launch fails. Components are tried in list order, and the first one that starts
     * without throwing ends the method.
     */
    private fun launchAutoStartComponents(activity: Activity, intents: List<ComponentName>) {
        SP.instance.setIsFirstAutoStart(activity)
        for (component in intents) {
            try {
                activity.startActivity(
                    Intent().apply {
                        this.component = component
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    },
                )
                // Only XIAOMI and OPPO get the autostart description from here. The other groups
                // get theirs from openOemBackground after this method returns.
                if (DeviceGroup.XIAOMI == DeviceGroupProvider.deviceGroup ||
                    DeviceGroup.OPPO == DeviceGroupProvider.deviceGroup
                ) {
                    startDescriptionActivity(
                        activity,
                        PermissionAutoStartDescriptionActivity::class.java,
                    )
                }
                return
            } catch (e: Exception) {
                continue
            }
        }
        // Reached when the list is empty or every component threw. It opens this app's details
        // page, and if that throws too, the general settings screen, whose own failure is not
        // caught.
        try {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", activity.packageName, null)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                },
            )
        } catch (e: Exception) {
            activity.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    /**
     * Maps the device group to candidate vendor components and a description activity, and groups
     * outside the when do nothing. IQOO, ONEPLUS and HONOR take their components from
     * OemComponentProvider. Each description starts after launchAutoStartComponents returns,
     * whichever fallback it reached.
     */
    fun openOemBackground(activity: Activity) {
        when (DeviceGroupProvider.deviceGroup) {
            DeviceGroup.XIAOMI ->
                launchAutoStartComponents(
                    activity,
                    listOf(
                        ComponentName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity",
                        ),
                    ),
                )

            // The candidates span several packages, and the first that starts, in this order,
            // wins.
            DeviceGroup.VIVO -> {
                launchAutoStartComponents(
                    activity,
                    listOf(
                        ComponentName(
                            "com.vivo.permissionmanager",
                            "com.vivo.permissionmanager.activity.BgStartUpManagerActivity",
                        ),
                        ComponentName(
                            "com.iqoo.secure",
                            "com.iqoo.secure.ui.shortcurt.SoftPermissionDetailActivity",
                        ),
                        ComponentName(
                            "com.iqoo.secure",
                            "com.iqoo.secure.safeguard.PurviewTabActivity",
                        ),
                        ComponentName(
                            "com.vivo.abe",
                            "com.vivo.abe.activities.StartupAppControlActivity",
                        ),
                    ),
                )
                startDescriptionActivity(
                    activity,
                    PermissionAutoStartDescriptionActivity::class.java,
                )
            }

            DeviceGroup.IQOO -> {
                launchAutoStartComponents(
                    activity,
                    OemComponentProvider.forGroup(DeviceGroup.IQOO),
                )
                startDescriptionActivity(
                    activity,
                    PermissionAutoStartDescriptionActivity::class.java,
                )
            }

            DeviceGroup.ONEPLUS -> {
                launchAutoStartComponents(
                    activity,
                    OemComponentProvider.forGroup(DeviceGroup.ONEPLUS),
                )
                startDescriptionActivity(
                    activity,
                    PermissionOppoBatteryDescriptionActivity::class.java,
                )
            }

            DeviceGroup.OPPO -> {
                launchAutoStartComponents(
                    activity,
                    listOf(
                        ComponentName(
                            "com.coloros.safecenter",
                            "com.coloros.safecenter.permission.startup.StartupAppListActivity",
                        ),
                        ComponentName(
                            "com.coloros.safecenter",
                            "com.coloros.safecenter.startupapp.StartupAppListActivity",
                        ),
                        ComponentName(
                            "com.oppo.safe",
                            "com.oppo.safe.permission.startup.StartupAppListActivity",
                        ),
                    ),
                )
                startDescriptionActivity(
                    activity,
                    PermissionOppoBatteryDescriptionActivity::class.java,
                )
            }

            DeviceGroup.TRANSSION -> {
                launchAutoStartComponents(
                    activity,
                    listOf(
                        ComponentName(
                            "com.transsion.phonemaster",
                            "com.cyin.himgr.autostart.AutoStartActivity",
                        ),
                        ComponentName(
                            "com.transsion.phonemaster",
                            "com.transsion.phonemaster.fuelgauge.PowerConsumptionActivity",
                        ),
                        ComponentName(
                            "com.android.settings",
                            "com.android.settings.Settings\$ManageApplicationsActivity",
                        ),
                        ComponentName(
                            "com.android.settings",
                            "com.android.settings.applications.SpecialAppAccessActivity",
                        ),
                    ),
                )
                startDescriptionActivity(
                    activity,
                    PermissionAutoStartDescriptionActivity::class.java,
                )
            }

            DeviceGroup.HUAWEI -> {
                launchAutoStartComponents(
                    activity,
                    listOf(
                        ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
                        ),
                        ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.systemmanager.optimize.process.ProtectActivity",
                        ),
                        ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity",
                        ),
                    ),
                )
                startDescriptionActivity(
                    activity,
                    PermissionHwaweiAutoStartDescriptionActivity::class.java,
                )
            }

            DeviceGroup.REALME -> {
                launchAutoStartComponents(
                    activity,
                    listOf(
                        ComponentName(
                            "com.oplus.safecenter",
                            "com.oplus.safecenter.startupapp.view.StartupAppListActivity",
                        ),
                        ComponentName(
                            "com.coloros.safecenter",
                            "com.coloros.safecenter.permission.startup.StartupAppListActivity",
                        ),
                        ComponentName(
                            "com.coloros.safecenter",
                            "com.coloros.safecenter.startupapp.StartupAppListActivity",
                        ),
                    ),
                )
                startDescriptionActivity(
                    activity,
                    PermissionOppoBatteryDescriptionActivity::class.java,
                )
            }

            // Skips the component list. It writes its own first-visit flag and falls back to app
            // details when the background screen does not open, then shows the Motorola
            // description.
            DeviceGroup.MOTOROLA -> {
                SP.instance.setIsFirstMotorolaBatteryCare(activity)
                if (!PowerSaveHelper.openMotorolaBackgroundAppManagement(activity)) {
                    PowerSaveHelper.openAppDetails(activity)
                }
                startDescriptionActivity(
                    activity,
                    PermissionMotorolaBatteryDescriptionActivity::class.java,
                )
            }

            DeviceGroup.HONOR -> {
                launchAutoStartComponents(
                    activity,
                    OemComponentProvider.forGroup(DeviceGroup.HONOR),
                )
                startDescriptionActivity(
                    activity,
                    PermissionHwaweiAutoStartDescriptionActivity::class.java,
                )
            }

            else -> {}
        }
    }

    /**
     * Motorola is checked first, as in hasOemBackgroundDone. OPPO, ONEPLUS and REALME share
     * SBUA2205, HONOR uses SBUA2247, and all other groups get SBUA2070.
     */
    fun oemBackgroundPathRes(context: Context): Int {
        if (needsMotorolaBatteryCare(context)) {
            return R.string.SBUA2069
        }
        return when (DeviceGroupProvider.deviceGroup) {
            DeviceGroup.OPPO,
            DeviceGroup.ONEPLUS,
            DeviceGroup.REALME,
            -> R.string.SBUA2205
            DeviceGroup.HONOR -> R.string.SBUA2247
            else -> R.string.SBUA2070
        }
    }

    /**
     * Launch failures are printed and ignored, so a missing description screen does not undo the
     * settings launch that came before it.
     */
    private fun startDescriptionActivity(activity: Activity, cls: Class<*>) {
        try {
            activity.startActivity(
                Intent(activity, cls).addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK,
                ),
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
