package app.dialog3

import android.text.Editable
import android.text.TextWatcher

/** Re-runs the app search on every edit of the search field. */
class SearchTextWatcher(private val dialog: SearchAppDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        dialog.searchApp(s?.toString() ?: "")
    }
}
