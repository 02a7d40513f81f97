/*
 * Looks up an installer package from a fixed candidate list and stores it as a lock record whose
 * popup flag mirrors the saved lock-when-deleting-apps setting. The package name and its label are
 * found on first use and cached in lateinit fields. setPkgInstaller writes the Realm record, then
 * saves the preference, then refreshes the locked-app count.
 */
package app.applist2

import android.content.pm.PackageManager
import app.catalog.AppLockManager
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.device.DeviceGroup
import io.realm.Realm

object PackageInstallerGuard {

    /**
     * Also read by ActivitySurfaceChecker; its order decides which installed candidate
     * getPkgInstallerPkgName picks.
     */
    val pkgInstallerSet = setOf(
        "com.oplus.appdetail",
        "com.google.android.packageinstaller",
        "com.huawei.android.packageinstaller",
        "com.lge.packageinstaller",
        "com.android.packageinstaller",
        "com.miui.packageinstaller",
        "com.miui.securitycenter",
    )

    fun getExceptDevice(): Set<DeviceGroup> {
        return setOf(DeviceGroup.XIAOMI, DeviceGroup.VIVO)
    }

    /**
     * Re-applies the stored setting, so the Realm record and the preference stay in step.
     */
    fun check() {
        if (SP.instance.getLockWhenDeleteApp(App.getInstance())) {
            setPkgInstaller(true)
        } else {
            setPkgInstaller(false)
        }
    }

    private lateinit var pkgInstallerPkgName: String
    private lateinit var pkgInstallerAppName: String

    fun getPkgInstallerAppName(): String {
        // A blank label makes this call getPkgInstallerPkgName again, but once the name is cached
        // that call returns at once, so the label stays blank.
        if (!::pkgInstallerAppName.isInitialized || pkgInstallerAppName.isBlank()) {
            getPkgInstallerPkgName()
        }
        return pkgInstallerAppName
    }

    fun getPkgInstallerPkgName(): String {
        if (::pkgInstallerPkgName.isInitialized) {
            return pkgInstallerPkgName
        }

        // Candidates are tried in set order; a failed lookup is swallowed and the next one is
        // tried, and the first that resolves sets both the label and the name.
        pkgInstallerSet.toList().forEach {
            try {
                val info = App.getInstance().packageManager?.getApplicationInfo(
                    it, PackageManager.GET_META_DATA)
                pkgInstallerAppName = info?.loadLabel(App.getInstance().packageManager)?.toString() ?: ""
                pkgInstallerPkgName = it
                return it
            } catch (e: Exception) {

            }
        }

        // Reached only when no candidate resolves, so check and setPkgInstaller throw on such
        // devices.
        throw Exception("No packageInstaller")
    }

    fun setPkgInstaller(popupOn: Boolean) {
        val appRealm = UserAppRealm()
        appRealm.setAppPackage(getPkgInstallerPkgName())
        appRealm.setAppName(getPkgInstallerAppName())
        appRealm.setPopupOn(popupOn)
        // Disguise is always switched off for this record, whatever the popup flag.
        appRealm.setDisguiseOn(false)

        Realm.getDefaultInstance().use {
            it.beginTransaction()
            it.insertOrUpdate(appRealm)
            it.commitTransaction()
        }

        SP.instance.setLockWhenDeleteApp(App.getInstance(), popupOn)
        AppLockManager.refreshLockedSize()
    }

}
