/*
 * When the dialog is shown, this focuses its PIN input and runs a kind 1 ViewAction on view. The
 * action runs once from a post, and is also handed to an EventDispatchAdapter that is installed as
 * the view's window-insets listener.
 */
package com.syvinor.applock.appcommon.backup

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputEditText
import app.tasks.EventDispatchAdapter

class DialogShowListener(
    val context: Context,
    val dialog: AlertDialog,
    val input: TextInputEditText,
    val view: View,
) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface?) {
        BackupConsentDialogs.focusPinInput(context, dialog, input)
        val action = ViewAction(view, 1)
        // Posting delays the action until after the current frame, when the view may have been
        // measured; if its width is still zero, ViewAction waits for layout instead.
        view.post { action.invoke() }

        ViewCompat.setOnApplyWindowInsetsListener(view, EventDispatchAdapter(view, action, 12))
    }
}
