/*
 * Row kinds for the usage list: a section title, a security service entry with an optional icon,
 * or one app's usage stat.
 */
package com.syvinor.applock.feature.usagestats

import android.graphics.drawable.Drawable
import usage.AppUsageStat

sealed class UsageItem {
    data class SectionHeader(val title: String) : UsageItem()
    data class SecurityService(val appName: String, val icon: Drawable?) : UsageItem()
    data class AppUsage(val stat: AppUsageStat) : UsageItem()
}
