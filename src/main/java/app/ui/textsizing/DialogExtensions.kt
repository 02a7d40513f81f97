/*
 * Shows the dialog first so its views exist, then queues the default fixed dp sizes and returns
 * the same dialog.
 */
package app.ui.textsizing

import android.app.Dialog

fun Dialog.showWithFixedTextDp(): Dialog {
    show()
    TextSizeHelper.applyAlertDialogDp(this)
    return this
}
