package app.focus

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.dialog3.SearchAppDialog

/** [kind] 1 focuses the search field of a [SearchAppDialog] and opens the keyboard for it. */
class FocusRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val dialog = target as SearchAppDialog
                val field = dialog.ds_et
                field.requestFocus()
                val imm = field.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
