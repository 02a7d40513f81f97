/*
 * Replaces the foreground package with a fixed virtual package while the recents overview is
 * showing, so the overview is handled as a package of its own. Mapping happens only on Samsung
 * devices running Android 15 or later with the lock-recent-apps setting on. Otherwise the real
 * package passes through unchanged.
 */
package app.jalnobex

import android.os.Build
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.device.DeviceGroupProvider

object RecentAppsRemapper {
    const val VIRTUAL_PACKAGE = "virtual.recent-apps"

    fun isSupportedDevice(): Boolean = DeviceGroupProvider.isSamsung && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM

    fun isEnabled(): Boolean = isSupportedDevice() && SP.instance.getLockRecentApps(App.getInstance().applicationContext)

    fun isOverview(
        className: String,
        isRecentAppsViewActive: Boolean,
    ): Boolean = isRecentAppsViewActive && className.contains("RecentsActivity")

    fun mapForeground(
        pkg: String,
        className: String,
        isRecentAppsViewActive: Boolean,
    ): String {
        if (!isEnabled() || !isOverview(className, isRecentAppsViewActive)) return pkg
        return VIRTUAL_PACKAGE
    }
}
