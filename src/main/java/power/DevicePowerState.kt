package power

import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import android.os.PowerManager

/** The app's power restrictions at one moment, for failure reports. */
class DevicePowerState(
    val appStandbyBucket: Int,
    val isBackgroundRestricted: Boolean,
    val isIgnoringBatteryOptimizations: Boolean,
) {
    companion object {
        /** Reads the standby bucket (API 28+), background restriction (API 28+) and battery-optimization exemption. */
        fun snapshot(context: Context): DevicePowerState {
            val usage = context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
            val activity = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val power = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            val bucket = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) usage?.appStandbyBucket ?: -1 else -1
            val restricted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity?.isBackgroundRestricted == true
            val ignoring = power?.isIgnoringBatteryOptimizations(context.packageName) == true
            return DevicePowerState(bucket, restricted, ignoring)
        }
    }
}
