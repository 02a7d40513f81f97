package com.syvinor.applock.feature.usagestats

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

/**
 * Policy used to decide which packages are visible in the usage-stats list.
 *
 * Policy:
 *   1. User-installed apps (non-system) → always included.
 *   2. Updated system apps → always included.
 *   3. Other system apps → included only if they have a launcher entry.
 */
internal object PackageFilter {

    /**
     * Checks run from cheapest to costliest; the launcher query only runs for system apps that are
     * not updated.
     */
    fun shouldInclude(pm: PackageManager, info: ApplicationInfo): Boolean {
        val isSystem = (info.flags and ApplicationInfo.FLAG_SYSTEM) != 0
        if (!isSystem) return true
        val isUpdatedSystem = (info.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
        if (isUpdatedSystem) return true
        val launchIntent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(info.packageName)
        // Any activity in the package that answers MAIN/LAUNCHER is enough.
        return pm.queryIntentActivities(launchIntent, 0).isNotEmpty()
    }
}
