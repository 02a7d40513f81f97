package app.input

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText

/** A dialog with one password field; its confirm button is enabled only while the field has text. */
class PasswordInputDialog(context: Context) : Dialog(context) {
    var inputField: EditText? = null
    var confirmButton: View? = null

    fun refreshState() {
        confirmButton?.isEnabled = !inputField?.text.isNullOrEmpty()
    }
}
