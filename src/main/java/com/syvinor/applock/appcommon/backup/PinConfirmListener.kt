/*
 * Validates the PIN entered in a backup dialog. Under six characters, it shows an error through
 * BackupConsentDialogs.showPinError and stops. Otherwise it clears the error and passes the PIN
 * and kind to onConfirm.
 */
package com.syvinor.applock.appcommon.backup

import android.app.AlertDialog
import android.content.Context
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.syvinor.applock.R

class PinConfirmListener(
    val pinInput: TextInputEditText?,
    val context: Context,
    val pinLayout: TextInputLayout?,
    val onConfirm: (String, FeatureBackupKind) -> Unit,
    val dialog: AlertDialog,
    val anchor: View,
    val kind: FeatureBackupKind
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A missing input or text becomes empty, which then fails the length check.
        val pin = pinInput?.text?.toString() ?: ""
        // E.g. "12345" is rejected and "123456" is accepted.
        if (pin.length < 6) {
            BackupConsentDialogs.showPinError(
                pinLayout,
                pinInput,
                context,
                dialog,
                anchor,
                context.getString(R.string.SBUA1871)
            )
            return
        }
        pinLayout?.error = null
        onConfirm(pin, kind)
    }
}
