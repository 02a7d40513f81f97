package ie

import android.app.AppOpsManager
import android.os.Build

object AppOpsCompat {
    /** The app-ops mode of usage-stats access for [uid]/[packageName], without throwing. */
    fun usageStatsMode(appOps: AppOpsManager, uid: Int, packageName: String): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, packageName)
        } else {
            @Suppress("DEPRECATION")
            appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, packageName)
        }
}
