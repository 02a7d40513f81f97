/*
 * Device and package queries built on App.instance: sending the user home, reading a static int
 * field by name, the app's version code, whether LockerService is among running services, whether
 * a package is a home app, and whether a package is installed. homeAppPackages is the only state
 * kept across calls.
 */
package app.util.device

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.business.locker.LockerService

object SystemUtils {
    private val homeAppPackages = ArrayList<String>()


    fun goToLauncher() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        // NEW_TASK is needed because the start does not come from an activity. A cancelled
        // PendingIntent is only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        val pi: PendingIntent = PendingIntent.getActivity(App.instance, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        try {
            pi.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }
    }

    fun getId(resourceName: String, c: Class<*>): Int {
        try {
            val idField = c.getDeclaredField(resourceName)
            // getInt ignores its argument for static fields, so this reads a static int. A missing
            // or non-static field, or any other failure, becomes a RuntimeException that names
            // both inputs.
            return idField.getInt(idField)
        } catch (e: Exception) {
            throw RuntimeException("No resource ID found for: $resourceName / $c", e)
        }
    }

    fun getAppVersionCode(): Long {
        try {
            val info =
                App.instance.applicationContext.packageManager.getPackageInfo(
                    App.instance.applicationContext.packageName,
                    0
                )
            return PackageInfoCompat.getLongVersionCode(info)
        } catch (e: PackageManager.NameNotFoundException) {
            return 0
        }
    }

    fun isLockServiceRunningCheck(): Boolean {
        val manager =
            App.instance.applicationContext?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        return manager?.getRunningServices(Int.MAX_VALUE)?.any { service ->
            LockerService::class.java.name == service.service.className
        } ?: false
    }

    fun isLauncher(packageName: String): Boolean {
        // The list is filled only while it is empty. Once any home package is stored, the list is
        // reused by every later call. An empty query leaves it empty, so the next call queries
        // again.
        if (homeAppPackages.count() == 0) {
            val pm = App.instance.packageManager
            if (pm != null) {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                val resolveInfos = pm.queryIntentActivities(intent, 0)
                if (resolveInfos != null) {
                    for (resolveInfo in resolveInfos) {
                        resolveInfo?.activityInfo?.packageName?.let {
                            homeAppPackages.add(it)
                        }
                    }
                }
            }
        }

        return homeAppPackages.any { home ->
            (home == packageName) && (!packageName.contains("android.settings"))
        }
    }

    fun isPackageInstalled(packageName: String): Boolean {
        return try {
            val packageManager = App.instance.applicationContext?.packageManager ?: return false
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
