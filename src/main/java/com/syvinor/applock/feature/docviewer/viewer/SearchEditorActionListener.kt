/*
 * Editor action listener shared by several screens, where kind selects both the target type and
 * the behavior. Kinds 0 to 2 run a search in the document, spreadsheet or PDF viewer, while 3, 4
 * and any other kind submit a password or run a callback. The search branches return false for
 * actions other than IME search and consume the action otherwise. The target is cast inside each
 * branch, so kind must match the object that is passed in.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.syvinor.applock.R
import app.biometric.PasswordLockView as BiometricPasswordLockView
import app.dispatch2.ViewCallback
import app.lockscreen.PasswordLockView as LockScreenPasswordView

class SearchEditorActionListener(
    val target: Any,
    val kind: Int,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                val activity = target as DocxViewerActivity
                // Returning false leaves other editor actions to the default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
                val query = activity.etSearch.text?.toString()?.trim()
                if (query != null) {
                    // Legacy mode hands the query to the WebView's find, whose result arrives
                    // asynchronously through its find listener; otherwise matches are found in
                    // searchableViews directly.
                    if (activity.useLegacyWebView) {
                        if (query.isEmpty()) {
                            activity.legacyWebView.clearMatches()
                            activity.legacyMatchCount = 0
                            activity.tvSearchCount.text = ""
                        } else {
                            activity.legacyWebView.findAllAsync(query)
                            hideKeyboard(activity, activity.etSearch)
                        }
                    } else {
                        // Every highlight is cleared and the match list is emptied before each
                        // search, so results never carry over between queries.
                        for (textView in activity.searchableViews) {
                            textView.setBackgroundColor(0)
                        }
                        activity.searchMatches.clear()
                        if (query.isEmpty()) {
                            activity.tvSearchCount.text = ""
                        } else {
                            for (textView in activity.searchableViews) {
                                // Case-insensitive substring match, so the query "ab" matches a
                                // view showing "xABy".
                                if (textView.text.contains(query, ignoreCase = true)) {
                                    // Translucent yellow highlight for matches
                                    textView.setBackgroundColor(0x44FFFF00)
                                    activity.searchMatches.add(textView)
                                }
                            }
                            if (activity.searchMatches.isEmpty()) {
                                activity.tvSearchCount.text = activity.getString(R.string.SBUA1310)
                            } else {
                                // Matches keep the order of searchableViews, so index 0 is the
                                // first matching view in that list.
                                activity.currentMatchIndex = 0
                                activity.scrollToMatch(0)
                            }
                            hideKeyboard(activity, activity.etSearch)
                        }
                    }
                }
                return true
            }
            1 -> {
                val activity = target as ExcelViewerActivity
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
                val query = activity.etSearch.text?.toString()?.trim()
                if (query != null) {
                    // The keyboard is hidden before the emptiness check, so an empty query also
                    // dismisses it, unlike in the Docx branch.
                    hideKeyboard(activity, activity.etSearch)
                    if (query.isEmpty()) {
                        activity.webView.clearMatches()
                        activity.tvSearchCount.text = ""
                    } else {
                        // Results arrive asynchronously, and this branch does not set the counter
                        // itself.
                        activity.webView.findAllAsync(query)
                    }
                }
                return true
            }
            2 -> {
                val activity = target as PdfViewerActivity
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
                // Text search is only available on API 35 and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    val query = activity.pdfBinding.etSearch.text?.toString()?.trim()
                    if (query != null) {
                        hideKeyboard(activity, activity.pdfBinding.etSearch)
                        activity.viewModel.searchNext(query)
                    }
                }
                return true
            }
            3 -> {
                val lockView = target as BiometricPasswordLockView
                // An Enter key event takes this path: only ACTION_DOWN submits, so the matching
                // key-up does not submit a second time, yet both are consumed.
                if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        lockView.submit()
                    }
                } else {
                    // Without an Enter event, both Done and Next submit, and other actions are
                    // left unconsumed.
                    if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
                        return false
                    }
                    lockView.submit()
                }
                return true
            }
            4 -> {
                val callback = target as ViewCallback
                // Only the Done action id runs the callback; any other action id returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    callback.invoke()
                    return true
                }
                return false
            }
            else -> {
                val lockView = target as LockScreenPasswordView
                // Enter is handled as in kind 3, but without an event only Done verifies, and Next
                // is not accepted here.
                if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        lockView.verifyPassword()
                    }
                } else {
                    if (actionId != EditorInfo.IME_ACTION_DONE) {
                        return false
                    }
                    lockView.verifyPassword()
                }
                return true
            }
        }
    }

    /**
     * Hides the soft keyboard for the view's window and does nothing if the input method service
     * is unavailable.
     */
    private fun hideKeyboard(context: Context, view: View) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
