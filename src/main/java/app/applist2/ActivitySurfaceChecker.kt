/*
 * Reports whether a package is an installer, a settings-family app or a listed bank app; an empty
 * name is always false.
 */
package app.applist2

object ActivitySurfaceChecker {
    fun requiresActivitySurface(pkg: String): Boolean {
        if (pkg.isEmpty()) return false
        return PackageInstallerGuard.pkgInstallerSet.contains(pkg) || SettingsFamilyChecker.isSettingsFamilyPackage(pkg) || BankAppPackages.set.contains(pkg)
    }
}
