/*
 * Keeps the stored list of monitored apps in step with package broadcasts. A full removal deletes
 * that app's saved record. A new launchable install can lead to a category nudge dialog or to an
 * overlay prompt asking whether to monitor the app. This only happens when a lock is set and the
 * usage-access and overlay permissions are granted. Both prompt buttons end in addMonitoredApp,
 * which saves the app if it has no record yet, closes the prompt and, when popups are on, shows a
 * toast.
 */
package app.jalnobex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Handler
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.business.lock.ConstLockScreen
import com.syvinor.applock.nudge.NudgeDialog
import com.syvinor.applock.nudge.NudgeHistory
import com.syvinor.applock.nudge.NudgeInstallCounter
import com.syvinor.applock.nudge.NudgeItem
import com.syvinor.applock.nudge.NudgePolicy
import app.nudge.NudgeSettings
import app.config.RemoteConfigReader
import app.monitor.PermissionChecker
import app.protection.NotificationOverlayDialog
import app.toast.ToastHelper as Toaster
import io.realm.Realm

class PackageChangeReceiver : BroadcastReceiver() {

    companion object {
        private val logTag: String = PackageChangeReceiver::class.java.simpleName
    }

    /**
     * The prompt currently on screen. showPrompt replaces it and addMonitoredApp closes and clears
     * it, so this receiver has at most one prompt open at a time.
     */
    private var dialog: NotificationOverlayDialog? = null

    private fun showPrompt(packageName: String) {
        // dismiss dialog just in case if other is exist
        dialog?.dismiss()
        dialog = null

        // The two callbacks differ only in the popup flag saved with the app: the first stores it
        // with popups on, the second with popups off.
        val newDialog = NotificationOverlayDialog(
            App.getInstance(),
            packageName,
            { addMonitoredApp(packageName, true) },
            { addMonitoredApp(packageName, false) }
        )

        // show dialog
        newDialog.show()
        dialog = newDialog
    }

    private fun addMonitoredApp(packageName: String, popupOn: Boolean) {
        // Starts with an empty name so the later toast still has a value when the package lookup
        // fails and nothing is saved.
        val realmObject = UserAppRealm().setAppName("")

        // without a context or package manager the app is not saved, but the prompt is still closed
        run saveApp@{
            try {
                val context = App.getInstance().applicationContext ?: return@saveApp
                val pm = context.packageManager ?: return@saveApp
                val pInfo: ApplicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)

                realmObject.apply {
                    setAppName(pInfo.loadLabel(pm).toString())
                    setAppPackage(pInfo.packageName)
                    setPopupOn(popupOn)
                    setDisguiseOn(false)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                // Like the labelled returns above, this skips saving but still closes the prompt.
                return@saveApp
            }

            // The record is inserted only when no record for this package exists, so an app
            // already stored keeps its saved settings. The Realm instance is closed by use.
            Realm.getDefaultInstance().use { realm ->
                realm.where(UserAppRealm::class.java).equalTo("appPackage", packageName).findFirst()?.run {

                } ?: apply {
                    // Any transaction left open on this instance is discarded, not committed, so
                    // beginTransaction starts fresh.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction()
                    }
                    realm.beginTransaction()
                    realm.insertOrUpdate(realmObject)
                    realm.commitTransaction()
                }
            }
        }

        // dismiss the prompt
        dialog?.dismiss()
        dialog = null

        // notify user
        if (popupOn) {
            // The _value_ placeholder becomes the app's label, or an empty string when the lookup
            // failed.
            val stringValue =
                SRMapper.instance
                    .getStringValue(App.getInstance().applicationContext, R.string.SBUA0194)
                    .replace("_value_", realmObject.appName)

            Toaster.showWithLockIcon(stringValue)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.run { action } ?: "") {
            Intent.ACTION_PACKAGE_FULLY_REMOVED -> {
                // Broadcast data has the form package:<name>. Stripping the scheme leaves the bare
                // package name, or an empty string when there is no data.
                val packageName = intent?.data?.toString()?.replace("package:", "") ?: ""

                Realm.getDefaultInstance().use { realm ->
                    realm.where(UserAppRealm::class.java).equalTo("appPackage", packageName).findFirst()?.run {
                        realm.beginTransaction()
                        deleteFromRealm()
                        realm.commitTransaction()
                    }
                }
            }
            Intent.ACTION_PACKAGE_ADDED -> {
                val packageName = intent?.data?.toString()?.replace("package:", "") ?: ""
                // An update of an installed app is no new install.
                if (intent?.getBooleanExtra(Intent.EXTRA_REPLACING, false) == true) return
                // Only packages that have a launch intent are offered for monitoring.
                if (context?.packageManager?.getLaunchIntentForPackage(packageName) == null)
                    return

                val isMonitoredApp = Realm.getDefaultInstance().use { realm ->
                    realm.where(UserAppRealm::class.java)
                        .equalTo("appPackage", packageName)
                        .findFirst() != null
                }
                val lockType = SP.instance.getLockscreen_lockType(context)

                // getting permissions status
                val isUsageAccessGranted = PermissionChecker.hasPermissionsForAppOpsManager()
                val isDisplayOverOtherAppsGranted = PermissionChecker.hasPermissionsForOverlays()

                // Prompts only for apps other than this one that are not yet monitored. A lock
                // type other than none must be set, and both permissions must be granted.
                if (packageName != context!!.packageName
                    && !isMonitoredApp
                    && lockType != ConstLockScreen.LOCK_TYPE.none.NUM
                    && isUsageAccessGranted
                    && isDisplayOverOtherAppsGranted
                ) {
                    // Ensures the nudge and the monitor prompt never both appear for one install.
                    // The nudge wins when every check passes; otherwise the prompt is shown.
                    // Because of short-circuit evaluation, the install counter is incremented only
                    // when the package matches a category.
                    var dialogShown = false
                    val history = NudgeHistory(context)
                    val policy = NudgePolicy(RemoteConfigReader, history, context)
                    val category = policy.detectCategory(packageName)

                    if (category != null &&
                        NudgeInstallCounter.incrementAndShouldShowNudge(context) &&
                        NudgeSettings(context).isHomeModalEnabled()
                    ) {
                        // Falls back to the package name when the label cannot be read.
                        val appLabel = runCatching {
                            context.packageManager.getApplicationLabel(
                                context.packageManager.getApplicationInfo(packageName, 0)
                            ).toString()
                        }.getOrDefault(packageName)

                        val item = NudgeItem.AppInstalled(
                            packageName = packageName,
                            appName = appLabel,
                            category = category
                        )
                        // Beyond the policy's own check, the nudge needs an allowed hour and no
                        // nudge for this category earlier today.
                        val canShow = policy.shouldShow(item) &&
                            policy.isAllowedHour() &&
                            !policy.isCategoryShownToday(category)
                        if (canShow) {
                            dialogShown = true
                            val appContext = context.applicationContext
                            // The dialog is created inside a task posted to the main looper, using
                            // the application context rather than the receiver's context.
                            Handler(context.mainLooper).post {
                                val nudgeDialog = NudgeDialog(appContext, item)
                                nudgeDialog.show()
                            }
                        }
                    }

                    if (!dialogShown) {
                        Handler(context.mainLooper).post {
                            showPrompt(packageName)
                        }
                    }
                }
            }
        }
    }
}
