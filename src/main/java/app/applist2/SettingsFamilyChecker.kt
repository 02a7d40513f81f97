/*
 * Decides whether a package counts as settings-related, by a substring test for android.settings,
 * an exact list, or Samsung settings and biometrics prefixes.
 */
package app.applist2

object SettingsFamilyChecker {

    private val settingsFamilyPackages =
        setOf("com.miui.securitycenter",
            "com.coloros.safecenter", "com.oplus.safecenter",
            "com.samsung.android.lool",
            "com.samsung.android.app.routines",
            "com.samsung.android.biometrics.app.setting")

    fun isSettingsFamilyPackage(pkg: String): Boolean {
        if (pkg.isEmpty()) return false

        // A substring test, so com.android.settings and com.samsung.android.settings.x both match
        // here, before the exact list is consulted.
        if (pkg.contains("android.settings")) return true
        if (settingsFamilyPackages.contains(pkg)) return true


        //samsung
        if (pkg.startsWith("com.samsung.android.settings")) return true
        if (pkg.startsWith("com.samsung.android.biometrics")) return true
        return false
    }

}
