/*
 * Shows a bottom-sheet dialog that asks for a document password and reports the outcome through
 * one of two callbacks. Submitting through the Open button or the keyboard action passes the typed
 * text, or an empty string, to onSubmit and then dismisses. Any other dismissal, including Cancel,
 * reaches onCancel through the dismiss listener. The error label is shown only when showError is
 * set.
 */
package app.docviewer.password

import android.app.Activity
import android.graphics.Rect
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvinor.applock.R
import insets.BottomInsetBinder

object PasswordDialog {
    fun show(
        activity: Activity,
        showError: Boolean,
        onCancel: () -> Unit,
        onSubmit: (String) -> Unit,
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(activity, R.style.WidgetBottomSheetDialogTheme)
        val contentView = LayoutInflater.from(ContextThemeWrapper(activity, R.style.WidgetBottomSheetDialogTheme))
            .inflate(R.layout.bottom_sheet_document_password, null)
        dialog.setContentView(contentView)
        BottomInsetBinder.bindBottomInset(contentView.findViewById<View>(R.id.bsdp_root))
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )

        val passwordInput = contentView.findViewById<EditText>(R.id.bsdp_et_password)
        val errorLabel = contentView.findViewById<TextView>(R.id.bsdp_tv_error)
        errorLabel.visibility = if (showError) View.VISIBLE else View.GONE
        // This is set before dismiss so the dismiss listener can tell a submit from a cancel;
        // without it onCancel would also run after onSubmit.
        var submitted = false

        val openDocument: () -> Unit = {
            submitted = true
            onSubmit.invoke(passwordInput.text?.toString().orEmpty())
            dialog.dismiss()
        }

        // Any editor action submits, not only Done, and returning true consumes the event.
        passwordInput.setOnEditorActionListener { _, _, _ ->
            openDocument()
            true
        }

        contentView.findViewById<View>(R.id.bsdp_btn_open)
            .setOnClickListener { openDocument() }

        contentView.findViewById<View>(R.id.bsdp_btn_cancel)
            .setOnClickListener { dialog.dismiss() }

        dialog.setOnDismissListener {
            if (!submitted) {
                onCancel.invoke()
            }
        }
        dialog.show()
        // If the material sheet container is not found, keyboard tracking is skipped.
        dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { followKeyboard(it) }
        passwordInput.requestFocus()
        return dialog
    }

    // Keeps the bottom sheet above the on-screen keyboard on every layout pass.
    private fun followKeyboard(sheet: View) {
        // These buffers are reused on every layout pass rather than allocated inside the listener.
        val visibleFrame = Rect()
        val location = IntArray(2)
        sheet.viewTreeObserver.addOnGlobalLayoutListener {
            sheet.getWindowVisibleDisplayFrame(visibleFrame)
            sheet.getLocationOnScreen(location)
            // Subtracting translationY gives the untranslated bottom, so the shifts from repeated
            // passes do not add up. For example, an untranslated bottom of 2000 with a visible
            // frame bottom of 1200 gives an overlap of 800 and translationY -800. When the
            // keyboard hides, the overlap drops to zero or below and the translation resets to 0.
            val sheetBottom = location[1] - sheet.translationY.toInt() + sheet.height
            val overlap = sheetBottom - visibleFrame.bottom
            sheet.translationY = -overlap.coerceAtLeast(0).toFloat()
        }
    }
}
