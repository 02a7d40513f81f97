package home

import app.callback.ActionCallback
import com.syvinor.applock.business.main.ui.MainActivity

/**
 * Runs after a home dialog closes. Kind 0 follows the SmartCare dialog: it frees the slot for the
 * next dialog, then continues the celebration, or else the update campaign. Kind 1 follows the
 * protect-app dialog: the FAB coach is asked for again when due, then the chain goes on.
 */
class SmartCareAfterDismiss private constructor(
    private val activity: MainActivity,
    private val next: ActionCallback?,
    private val flag: Boolean,
    private val kind: Int
) : () -> Unit {

    constructor(activity: MainActivity, onCelebrationComplete: ActionCallback?, isRetry: Boolean) :
        this(activity, onCelebrationComplete, isRetry, 0)

    constructor(shouldShowFabCoach: Boolean, activity: MainActivity, onProtectDialogDone: ActionCallback) :
        this(activity, onProtectDialogDone, shouldShowFabCoach, 1)

    override fun invoke() {
        when (kind) {
            0 -> {
                activity.smartCareDialogShowing = false
                if (next != null) next.invoke() else activity.showUpdateCampaignOrSync()
            }
            else -> {
                if (flag) activity.requestHomeFabCoach()
                next?.invoke()
            }
        }
    }
}
