package com.syvinor.applock.appcommon.backup

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

/** Clears the PIN field's error as soon as the user types again. */
class PinTextWatcher(private val pinLayout: TextInputLayout?) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (pinLayout?.error != null) pinLayout.error = null
    }
}
