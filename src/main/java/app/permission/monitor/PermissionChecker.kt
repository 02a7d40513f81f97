/*
 * Reads the current state of three kinds of grant for this app: usage-stats access through
 * AppOpsManager, overlay drawing, and a set of camera and storage runtime permissions. Each method
 * checks again on every call and stores nothing. Below API 23 the overlay and camera checks return
 * true without asking the system.
 */
package app.permission.monitor

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.syvinor.applock.appbase.application.App

object PermissionChecker {
    fun hasPermissionsForAppOpsManager(): Boolean {
        return try {
            val activity = App.instance.applicationContext ?: return false
            val packageManager: PackageManager = activity.packageManager ?: return false
            val applicationInfo = packageManager.getApplicationInfo(activity.packageName, 0)

            val appOpsManager = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
                    ?: return false

            // Q and later use unsafeCheckOpNoThrow because checkOpNoThrow is deprecated there.
            // Both branches check the app's own uid and package name.
            var mode = -1
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                mode = appOpsManager.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid,
                    applicationInfo.packageName
                )
            } else {
                mode = appOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid,
                    applicationInfo.packageName
                )
            }

            // Only MODE_ALLOWED counts as granted. MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED
            // give false, and so does any exception thrown above.
            mode == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            false
        }
    }

    fun hasPermissionsForOverlays(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(App.instance.applicationContext)
        } else true
    }

    fun hasCameraPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // All three permissions must be granted. For example, camera granted but
            // READ_EXTERNAL_STORAGE denied gives false.
            ContextCompat.checkSelfPermission(
                App.instance.applicationContext,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                App.instance.applicationContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                App.instance.applicationContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } else true
    }
}
