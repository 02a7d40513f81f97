package com.syvinor.applock.feature.pdftools

import android.app.Activity
import android.content.DialogInterface
import android.text.InputFilter
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.callback.ActionCallback
import app.callback.ResultCallback
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import app.ui.textsizing.showWithFixedTextDp

/**
 * The "Save as" filename prompt and the shared save confirmation.
 *
 * [show] prefills a sanitized [suggested] name, blocks forbidden characters,
 * caps the name at 80 characters and hands the dialog, the field and
 * [onConfirm] to the save button.
 *
 * [confirmSave] shows a confirmation whose positive button invokes the save action.
 */
internal object SaveAsDialog {

    /** Characters not allowed in a file name. */
    val INVALID_FILENAME_CHARS = charArrayOf(
        '/', '\\', ':', '*', '?', '"', '<', '>', '|', '\n', '\r',
    )

    /** Pure sanitizer: strip invalid chars, trim and clamp length. */
    fun sanitizeFileName(name: String): String =
        name
            .filter { it !in INVALID_FILENAME_CHARS }
            .trim()
            .take(80)

    /**
     * Shows the save confirmation dialog. On confirm, invokes [onSave].
     */
    fun confirmSave(activity: Activity, onSave: ActionCallback) {
        // The positive button runs onSave. The negative button has no listener, so tapping it only
        // dismisses the dialog.
        val dialog = AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.SBUA2461))
            .setNegativeButton(activity.getString(R.string.SBUA0240), null)
            .setPositiveButton(activity.getString(R.string.SBUA2320)) { _: DialogInterface, _: Int -> onSave.invoke() }
            .create()
        dialog.showWithFixedTextDp()
    }

    /**
     * Shows the name prompt with a fixed ".pdf" suffix.
     */
    fun show(activity: Activity, suggested: String, onConfirm: ResultCallback) {
        val view = activity.layoutInflater.inflate(R.layout.dialog_save_as, null)
        val nameInput = view.findViewById<EditText>(R.id.et_name)
        val tvExt = view.findViewById<AutoSetText>(R.id.tv_extension)
        tvExt?.text = ".pdf"
        // Filters run in array order. Invalid characters are dropped first, so the 80-character
        // cap counts only the characters that are kept, the same limit sanitizeFileName applies.
        nameInput.filters = arrayOf(
            InputFilter { source, _, _, _, _, _ ->
                val invalid = INVALID_FILENAME_CHARS.toSet()
                // Returning null keeps the inserted text unchanged. Returning the filtered text
                // replaces it, so a paste like "a/b" is inserted as "ab" instead of being
                // rejected.
                if (source.any { it in invalid }) source.filter { it !in invalid } else null
            },
            InputFilter.LengthFilter(80),
        )
        // Prefill and pre-select the whole base name so typing replaces it.
        nameInput.setText(sanitizeFileName(suggested))
        // setText has already passed through the filters, so the length read here is the filtered
        // one.
        nameInput.setSelection(0, nameInput.text.length)

        val dialog = AlertDialog.Builder(activity, 0)
            .setView(view)
            .create()

        // A transparent window background lets the inflated layout's own background show.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // A tap outside does not cancel, but Back still does, and that cancel goes to
        // ExitConfirmCancelListener.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener(
            SaveAsCancelListener(activity, dialog, nameInput),
        )

        view.findViewById<AutoSetText>(R.id.btn_cancel)
            ?.setOnClickListener(DialogButtonClickListener(dialog, 0))
        view.findViewById<AutoSetText>(R.id.btn_save)
            ?.setOnClickListener {
                // An empty name falls back to the suggested one.
                val name = sanitizeFileName(nameInput.text.toString()).ifEmpty { sanitizeFileName(suggested) }
                dialog.dismiss()
                onConfirm.invoke(name)
            }
        nameInput.setOnEditorActionListener(
            PdfSearchEditorActionListener(view),
        )

        // Show the soft keyboard together with the dialog.
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE,
        )
        dialog.showWithFixedTextDp()
        nameInput.requestFocus()
        // Posted so it runs on a later message-loop pass, after show() has attached the dialog
        // window.
        nameInput.post(ViewActionRunnable(nameInput, 1))
    }
}
