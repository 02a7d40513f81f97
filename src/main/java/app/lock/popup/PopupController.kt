/*
 * Shows a dialog for one package and stores the user's choice as a UserAppRealm row, with the
 * popup flag on or off. openPopup closes any open dialog, builds a new one wired to the two click
 * listeners, and keeps it in notificationDialog. Each listener calls saveNewAppToRealm with its
 * own flag. That method loads the package label, inserts a row only when no row with the same
 * package exists, then closes the dialog and, for the popup choice, shows a toast naming the app.
 * Every path clears the shared dialog field after dismissing it.
 */
package app.lock.popup

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.view.View
import app.lock.applist.AppNotificationDialog
import app.strings.StringResources
import app.toast.ToastHelper
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appcommon.realm.UserAppRealm
import io.realm.Realm

object PopupController {

    /**
     * Holds the dialog that is showing, or null. openPopup dismisses it before showing a new one,
     * so only one stays referenced.
     */
    var notificationDialog: AppNotificationDialog? = null

    class SaveWithPopupListener(private val packageName: String) : View.OnClickListener {
        override fun onClick(view: View) {
            saveNewAppToRealm(packageName, true)
        }
    }

    class SaveWithoutPopupListener(private val packageName: String) : View.OnClickListener {
        override fun onClick(view: View) {
            saveNewAppToRealm(packageName, false)
        }
    }

    private fun saveNewAppToRealm(packageName: String, popupOn: Boolean) {

        // The name starts empty so the toast still has text if the context or package manager is
        // null and the lookup is skipped.
        var appNewUserApp = UserAppRealm()
        appNewUserApp.setAppName("")

        val context = App.instance.applicationContext
        val packageManager: PackageManager? = context?.packageManager
        if (context != null && packageManager != null) {
            try {
                val appInfo: ApplicationInfo =
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                appNewUserApp.setAppName(appInfo.loadLabel(packageManager).toString())
                appNewUserApp.setAppPackage(appInfo.packageName)
                appNewUserApp.setPopupOn(popupOn)
                appNewUserApp.setDisguiseOn(false)
            } catch (ex: PackageManager.NameNotFoundException) {
                ex.printStackTrace()
                // An unknown package is not stored; the dialog is closed and no toast is shown.
                notificationDialog?.dismiss()
                notificationDialog = null
                return
            }

            // Only insert the app if it is not stored yet
            Realm.getDefaultInstance().use { realm ->
                realm.where(UserAppRealm::class.java)
                    .equalTo("appPackage", packageName).findFirst().also { appRealm ->
                        if (appRealm == null) {
                            // Cancels any transaction left open on this instance, because Realm
                            // transactions cannot nest.
                            if (realm.isInTransaction) {
                                realm.cancelTransaction()
                            }
                            realm.beginTransaction()
                            realm.insertOrUpdate(appNewUserApp)
                            realm.commitTransaction()
                        }
                    }
            }
        }

        notificationDialog?.dismiss()
        notificationDialog = null

        if (popupOn) {
            var text: String =
                StringResources.instance.getStringValue(
                    App.instance.applicationContext,
                    R.string.SBUA0194
                )
            // For example, a package labelled Notes turns every _value_ in the string into Notes.
            text = text.replace("_value_", appNewUserApp.appName)
            ToastHelper.showWithLockIcon(text)
        }
    }

    fun openPopup(packageName: String) {
        notificationDialog?.dismiss()
        notificationDialog = null

        val dlg = AppNotificationDialog(
            App.instance,
            packageName,
            SaveWithPopupListener(packageName),
            SaveWithoutPopupListener(packageName)
        )
        dlg.show()

        notificationDialog = dlg
    }
}
