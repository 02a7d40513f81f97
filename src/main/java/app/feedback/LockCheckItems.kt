package app.feedback

import android.content.Context
import app.applist.OemPermissionGuide
import com.syvinor.applock.R

/**
 * Builds the lock-check rows from the permissions the lock needs. The OEM background step can't be
 * read back from the system, so its row is never verifiable.
 */
object LockCheckItems {

    /** Labels of the rows still open when the screen is opened. */
    fun initialVisibleLabels(context: Context): Set<Int> =
        allItems(context).filter { !it.granted || !it.verifiable }.map { it.labelRes }.toSet()

    /** Current rows, limited to [labels] unless that set is empty. */
    fun refresh(context: Context, labels: Set<Int>): List<LockCheckItem> {
        val all = allItems(context)
        return if (labels.isEmpty()) all else all.filter { it.labelRes in labels }
    }

    private fun allItems(context: Context): List<LockCheckItem> {
        val list = mutableListOf(
            LockCheckItem(R.string.SBUA1988, OemPermissionGuide.hasUsageAccess(), true,
                LockCheckAction { OemPermissionGuide.openUsageAccess(it) }),
            LockCheckItem(R.string.SBUA1989, OemPermissionGuide.hasOverlay(), true,
                LockCheckAction { OemPermissionGuide.openOverlay(it) }),
            LockCheckItem(R.string.SBUA2003, OemPermissionGuide.hasBatteryOptimizationIgnored(), true,
                LockCheckAction { OemPermissionGuide.openBatteryOptimization(it) }),
        )
        val motorola = OemPermissionGuide.needsMotorolaBatteryCare(context)
        if (motorola || OemPermissionGuide.needsOemAutostart()) {
            list.add(
                LockCheckItem(
                    if (motorola) R.string.SBUA1991 else R.string.SBUA1990,
                    OemPermissionGuide.hasOemBackgroundDone(context), false,
                    LockCheckAction { OemPermissionGuide.openOemBackground(it) })
            )
        }
        return list
    }
}
