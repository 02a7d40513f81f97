/*
 * Reacts to package install and full-removal broadcasts. On a fresh install of a launchable app
 * other than this one, not yet stored as a UserAppRealm row, it may post a PopupRunnable to the
 * main looper. That happens only when a lock type other than none is set and both app-ops and
 * overlay permissions are granted. The runnable then asks PopupController to open a popup for that
 * package. On full removal the package's UserAppRealm row is deleted inside a write transaction.
 */
package app.intruder.camera

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import app.lock.applist.LockType
import app.lock.popup.PopupController
import app.permission.monitor.PermissionChecker
import app.preferences.AppPreferences2
import com.syvinor.applock.appcommon.realm.UserAppRealm
import io.realm.Realm

class PackageChangeReceiver : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context, intent: Intent?) {

        if(intent!=null){
            val action =intent.action?: ""
            var packageName = ""
            when(action){
                Intent.ACTION_PACKAGE_ADDED->{
                    val uri = intent.data
                    // The data URI has the form "package:<name>", so stripping the scheme leaves
                    // e.g. "com.example.app"; with no data, packageName stays empty.
                    if(uri!=null) packageName =uri.toString().replace("package:","")
                    // EXTRA_REPLACING is true when an update reinstalls an existing package, so
                    // updates are skipped and only new installs go on.
                    if(context!=null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        val pm =context.packageManager
                        if(pm!=null){
                            // Packages with no launch intent, such as those without a launcher
                            // activity, get no popup.
                            val hasLauncher =pm.getLaunchIntentForPackage(packageName)
                            if(hasLauncher!=null){
                                //신규 설치된 app
                                var isLockApp = false
                                // use closes the Realm instance after the lookup, even if the
                                // query throws.
                                Realm.getDefaultInstance().use { realm ->
                                    val userApp = realm.where(UserAppRealm::class.java)
                                        .equalTo("appPackage",packageName).findFirst()

                                    // A stored row means the app is already tracked, so no popup
                                    // is offered for it.
                                    isLockApp = userApp!=null
                                }
                                if( packageName != context.packageName&& !isLockApp && LockType.none.NUM!= AppPreferences2.instance.getLockscreen_lockType(context)){
                                    if( PermissionChecker.hasPermissionsForAppOpsManager()&& PermissionChecker.hasPermissionsForOverlays()){
                                        // The handler runs the popup on the main thread, after
                                        // onReceive has returned.
                                        val handler = Handler( context.mainLooper)
                                        handler.post( PopupRunnable(packageName, context))
                                    }
                                }
                            }
                        }

                    }


                }
                Intent.ACTION_PACKAGE_FULLY_REMOVED->{
                    val uri = intent.data
                    if(uri!=null) packageName =uri.toString().replace("package:","")
                    // If packageName is empty or not stored, findFirst returns null and nothing is
                    // deleted.
                    Realm.getDefaultInstance().use { realm ->
                        val userApp = realm.where(UserAppRealm::class.java)
                            .equalTo("appPackage",packageName).findFirst()

                        userApp?.let {
                            // deleteFromRealm must run inside a write transaction, hence the
                            // begin/commit pair around it.
                            realm.beginTransaction()
                            it.deleteFromRealm()
                            realm.commitTransaction()
                        }
                    }
                }
            }
        }
    }

    /**
     * Posted to the main looper from onReceive; it hands only the package name to PopupController.
     */
    class PopupRunnable(private val packageName: String, context: Context) : Runnable {

        override fun run() {
            PopupController.openPopup( packageName)
        }
    }
}
