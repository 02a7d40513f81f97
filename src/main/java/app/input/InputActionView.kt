package app.input

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout

/** An input row with one action button; the action clears the field. */
class InputActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var inputField: EditText? = null

    fun onActionClick() {
        inputField?.text?.clear()
        inputField?.requestFocus()
    }
}
