package app.dialog

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/** Keeps [content]'s bottom padding at its XML value plus the navigation bar inset. */
class BottomPaddingInsetsListener(private val content: View, private val initialBottom: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, initialBottom + bottom)
        return insets
    }
}
