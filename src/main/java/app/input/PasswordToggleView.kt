package app.input

import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageView

/** The eye button beside a password field; it shows as selected while the password is visible. */
class PasswordToggleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    var passwordField: EditText? = null

    fun refreshState() {
        isSelected = passwordField?.transformationMethod !is PasswordTransformationMethod
    }
}
