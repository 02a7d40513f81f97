/*
 * Stores the top status bar inset in the shared IntRef on every insets pass. Kind 0 also clears
 * the view's padding. Both kinds return the insets unchanged, so child views still receive them.
 */
package app.home

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import kotlin.jvm.internal.Ref

class StatusBarInsetListener(private var statusBarTop: Ref.IntRef, private var kind: Int) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        if (kind == 0) {
            val statusBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            statusBarTop.element = statusBars.top
            view.setPadding(0, 0, 0, 0)
            return windowInsets
        } else {
            val statusBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            statusBarTop.element = statusBars.top
            return windowInsets
        }
    }
}
