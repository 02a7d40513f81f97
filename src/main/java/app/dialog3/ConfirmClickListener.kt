package app.dialog3

import android.view.View

/** [index] 0 keeps setting up, any other index exits; the dialog closes first either way. */
class ConfirmClickListener(private val dialog: SetupExitDialog, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        if (index == 0) dialog.onKeepSettingUp.invoke() else dialog.onExit.invoke()
    }
}
