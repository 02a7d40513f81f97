package inputfield

import android.view.View
import android.widget.EditText

/** Shows the end icon of an input field (a clear button) while the field has text. */
class EndIconDelegate(private val field: EditText, private val endIcon: View) {
    fun updateEndIcon(animate: Boolean) {
        val visible = !field.text.isNullOrEmpty()
        if (animate) {
            endIcon.animate().alpha(if (visible) 1f else 0f).start()
        } else {
            endIcon.animate().cancel()
            endIcon.alpha = if (visible) 1f else 0f
        }
        endIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
