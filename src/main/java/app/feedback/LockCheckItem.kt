package app.feedback

import android.app.Activity

/** One row of the lock-check screen: its label, whether it is granted, and whether that can be verified. */
class LockCheckItem(
    val labelRes: Int,
    val granted: Boolean,
    val verifiable: Boolean,
    val item: LockCheckAction,
)

/** Opens the settings screen that grants a lock-check row. */
class LockCheckAction(private val action: (Activity) -> Unit) {
    fun open(activity: Activity) = action(activity)
}
