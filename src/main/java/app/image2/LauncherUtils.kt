/*
 * Gathers helpers that query the package and activity managers through the App singleton's
 * context, plus one reflection lookup and one home-screen launch. The only state is
 * launcherPackages. isLauncher fills it on a call that finds it empty and reuses it afterwards, so
 * a home app installed after the first non-empty fill is not seen.
 */
package app.image2

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.pm.PackageInfoCompat

import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.business.locker.LockerService

import java.lang.reflect.Field

object LauncherUtils {

    /**
     * Package names that answer a HOME intent. Only isLauncher fills it, and nothing clears it.
     */
    private var launcherPackages: ArrayList<String> = arrayListOf()


    //get the version code
    fun getAppVersionCode(): Long {
        // Queries this app's own package. NameNotFoundException yields 0, which callers cannot
        // tell apart from a real version code of 0.
        try{
            val pInfo = App.instance.applicationContext.packageManager
                .getPackageInfo(App.instance.applicationContext.packageName, 0)
            return PackageInfoCompat.getLongVersionCode(pInfo)
        }catch (e : PackageManager.NameNotFoundException) {
            return 0
        }
    }

    fun getId(resourceName: String, c: Class<*>): Int {
        // Any failure, including a missing field or a field that is not an int, is rethrown as
        // RuntimeException naming the resource and class, so callers never get a fallback value.
        try {
            val idField: Field = c.getDeclaredField(resourceName)
            // For a static field the receiver passed to getInt is ignored, so passing the Field
            // itself works.
            return idField.getInt(idField)
        } catch (e: Exception) {
            throw RuntimeException("No resource ID found for: $resourceName / $c", e)
        }
    }

    fun goToLauncher() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        // NEW_TASK is needed because the start comes from the application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        try {
            // From API 34, a mutable PendingIntent that wraps an implicit intent is rejected
            // unless FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT is added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                PendingIntent.getActivity(App.instance, 0, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT).send()
            } else {
                PendingIntent.getActivity(App.instance, 0, intent, PendingIntent.FLAG_MUTABLE).send()
            }
        } catch (e: Exception) {
            // Failures are only printed, so the caller gets no signal that the home screen was not
            // shown.
            e.printStackTrace()
        }
    }

    fun isLauncher(packageName: String): Boolean {
        // The query runs only while the cache is empty, so an empty result is retried on the next
        // call.
        if (launcherPackages.size == 0) {
            val pm = App.instance.packageManager
            if (pm != null) {
                val intent = Intent(Intent.ACTION_MAIN).apply {
                    addCategory(Intent.CATEGORY_HOME)
                }
                val resolveInfoList = pm.queryIntentActivities(intent, 0)
                resolveInfoList?.forEach { resolveInfo ->
                    val packageName = resolveInfo?.activityInfo?.packageName
                    packageName?.let {
                        launcherPackages.add(it)
                    }
                }
            }
        }
        for (str in launcherPackages) {
            // A match is still rejected when the name contains "android.settings". For example,
            // "com.android.settings" returns false even if it handles HOME.
            if (str == packageName && !packageName.contains("android.settings")) {
                return true
            }
        }

        return false
    }


    fun isLockServiceRunningCheck(): Boolean {
        val context = App.instance.applicationContext
        val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        manager?.let {
            // The check matches only on the LockerService class name, ignoring the package.
            for (service in it.getRunningServices(Int.MAX_VALUE)) {
                if (LockerService::class.java.name == service.service.className) {
                    return true
                }
            }
        }
        return false
    }

    fun isPackageInstalled(packageName: String): Boolean {
        return try {
            val context = App.instance.applicationContext
            val packageManager = context?.packageManager
            if (packageManager != null) {
                // Only whether this call throws matters, and its result is discarded.
                // NameNotFoundException maps to false, while other exceptions propagate.
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } else {
                false
            }
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

}
