/*
 * Enforces how many schedule time ranges a user may keep: 12 with Pro and 2 without. Deletion is
 * allowed only while more than one range exists.
 */
package app.applist

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.toast.ToastHelper as Toaster
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference

object BlockRangeLimits {
    const val MAX_RANGES_FREE = 2
    const val MAX_RANGES_PRO = 12

    fun maxRanges(): Int =
        if (ProStatus.isPro()) MAX_RANGES_PRO else MAX_RANGES_FREE

    fun tryOpenAddRange(activity: FragmentActivity): Boolean {
        // Counts the saved rows now; with the free limit of 2 and 2 rows, it notifies and returns
        // false.
        if (canAddRange(BlockScheduleRepository.getTimeRangeRows().size)) return true
        notifyAddRangeBlocked(activity)
        return false
    }

    fun canAddRange(currentCount: Int): Boolean = currentCount < maxRanges()

    fun canDeleteRange(): Boolean = BlockScheduleRepository.getTimeRangeRows().size > 1

    fun notifyAddRangeBlocked(activity: Activity) {
        // Non-Pro users on a FragmentActivity get the customize promo sheet instead of the toast.
        if (activity is FragmentActivity && !ProStatus.isPro()) {
            CustomizePromoHelper.showCustomizeSheet(activity)
            return
        }
        toastMaxRanges(activity)
    }

    fun toastMaxRanges(activity: Activity) {
        // The _value_ placeholder is replaced with the current limit, 2 or 12.
        val msg = activity.getString(R.string.SBUA2039)
            .replace("_value_", maxRanges().toString())
        Toaster.show(msg)
    }

    fun markUserCustomized() {
        AppPreference.appBlockScheduleUserCustomized = true
    }
}
