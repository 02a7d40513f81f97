package usage

import android.graphics.drawable.Drawable

/** One app's foreground time over the selected period, as a usage-list row shows it. */
data class AppUsageStat(
    val packageName: String,
    val appName: String,
    val icon: Drawable?,
    val usageTimeMs: Long,
    val displayTime: String,
)
