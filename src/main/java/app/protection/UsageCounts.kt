/*
 * Holds two counts: resumed packages and exposed locked ones.
 */
package app.protection

data class UsageCounts(val resumedPackages: Int, val exposedLocked: Int) {
    override fun toString(): String = "Usage(resumedPackages=$resumedPackages, exposedLocked=$exposedLocked)"
}
