/*
 * When an input dialog is cancelled, shows a confirmation alert: its negative button or its own
 * cancellation reopens that dialog, and its positive button just closes.
 */
package com.syvinor.applock.feature.pdftools

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.syvinor.applock.R
import app.ui.textsizing.showWithFixedTextDp

/** Asks for confirmation when the input dialog is cancelled. */
class SaveAsCancelListener(
    private val activity: Activity,
    private val dialog: AlertDialog,
    private val editText: EditText,
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface?) {
        run {
            // Both reopen paths share this lambda, so the dialog returns with focus on its text
            // field.
            val reopen = {
                dialog.show()
                editText.requestFocus()
            }

            // A finishing or destroyed activity can't host a new alert, so the input dialog simply
            // stays closed.
            if (activity.isFinishing || activity.isDestroyed) return@run
            val alert = AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.SBUA2362))
                .setNegativeButton(activity.getString(R.string.SBUA0240)) { _, _ -> reopen() }
                .setPositiveButton(activity.getString(R.string.SBUA2222), null)
                .setOnCancelListener { reopen() }
                .create()

            alert.showWithFixedTextDp()
        }
    }
}
