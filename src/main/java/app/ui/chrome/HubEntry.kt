package app.ui.chrome

import android.app.Activity

/**
 * One Smart Hub entry: its key, icon and label resources, and its launch action.
 */
data class HubEntry(
    val key: String,
    val iconRes: Int,
    val labelRes: Int,
    val launch: (Activity) -> Unit,
) {
    /**
     * Printed as "Entry(...)". launch shows the lambda's own toString.
     */
    override fun toString(): String =
        "Entry(key=$key, iconRes=$iconRes, labelRes=$labelRes, launch=$launch)"
}
