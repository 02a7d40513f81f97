package app.applist

import android.app.Activity
import com.syvinor.applock.business.appblock.AppBlockSettingsRows

/**
 * Runs after a block setting was saved from [activity]; kind 0 binds the block setting rows again
 * so they show the saved value.
 */
class ActivityAction(private val activity: Activity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (kind == 0 && !activity.isFinishing) {
            AppBlockSettingsRows.bind(activity)
        }
        return Unit
    }
}
