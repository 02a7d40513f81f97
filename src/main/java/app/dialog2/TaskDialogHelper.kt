package app.dialog2

import android.app.Activity
import android.app.Dialog
import app.block.ui.ConfirmDialog
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import app.callback.ActionCallback
import java.util.WeakHashMap

/**
 * Confirmation dialog shown while a task is still running.
 *
 * The visible dialog is kept in a WeakHashMap keyed by the host [Activity]
 * so that [taskFinished] can dismiss it later.
 */
object TaskDialogHelper {

    /**
     * Title and message string resources for each task type.
     */
    val JUNK: Pair<Int, Int> = Pair(R.string.SBUA2368, R.string.SBUA2369)
    val LARGE_FILE: Pair<Int, Int> = Pair(R.string.SBUA2370, R.string.SBUA2371)
    val DUPLICATE: Pair<Int, Int> = Pair(R.string.SBUA2372, R.string.SBUA2373)
    val SHRINK: Pair<Int, Int> = Pair(R.string.SBUA2374, R.string.SBUA2375)

    /**
     * Keyed by activity, so at most one dialog is tracked per activity. Showing again overwrites
     * the earlier entry.
     */
    private val dismissedDialogs = WeakHashMap<Activity, Dialog>()

    /**
     * Shows the confirm dialog; [onCancelTask] is handed to the dialog.
     *
     * Returns true if the dialog was just shown.
     */
    fun confirmIfUnfinished(
        activity: Activity,
        copy: Pair<Int, Int>,
        completionAlreadyShown: Boolean,
        onCancelTask: ActionCallback
    ): Boolean {
        // Skip when completion was already shown or the activity is going away.
        if (completionAlreadyShown) return false
        val activityLocal = if (activity.isFinishing || activity.isDestroyed) return false else activity

        // copy.first is the title and copy.second is the message, matching the pairs declared
        // above.
        val titleText = SRMapper.instance.getStringValue(activityLocal, copy.first)
        val messageText = SRMapper.instance.getStringValue(activityLocal, copy.second)
        val cancelText = SRMapper.instance.getStringValue(activityLocal, R.string.SBUA2377)
        val continueText = SRMapper.instance.getStringValue(activityLocal, R.string.SBUA2376)

        val dialog = ConfirmDialog.show(
            activityLocal,
            titleText,
            messageText,
            cancelText,
            true,
            continueText,
            true,
            onCancelTask
        )
        // The dialog is recorded only after show returns, so taskFinished can find and dismiss it.
        dismissedDialogs[activityLocal] = dialog
        return true
    }

    /**
     * Closes any pending confirm dialog tied to [activity].
     */
    fun taskFinished(activity: Activity) {
        // remove() drops the entry even when the user already closed the dialog. An activity with
        // no entry is a no-op.
        dismissedDialogs.remove(activity)?.let { dialog ->
            if (dialog.isShowing) dialog.dismiss()
        }
    }
}
