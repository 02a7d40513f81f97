package app.applist

import android.app.Activity

/**
 * One row of the app-block permission checklist: its label, whether it was granted when the list
 * was built, and what a tap opens.
 */
class ListItem(
    val labelRes: Int,
    val granted: Boolean,
    val action: (Activity) -> Unit,
)
