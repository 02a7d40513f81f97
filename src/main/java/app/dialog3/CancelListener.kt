package app.dialog3

import android.content.DialogInterface

/** Cancelling the exit prompt means staying in setup. */
class CancelListener(private val dialog: SetupExitDialog) : DialogInterface.OnCancelListener {
    override fun onCancel(d: DialogInterface?) {
        dialog.onKeepSettingUp.invoke()
    }
}
