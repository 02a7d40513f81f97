/*
 * Recomputes the password strength display after each edit by passing the field's text and the
 * indicator views to the fragment; the other two callbacks do nothing.
 */
package com.syvinor.applock.feature.passwordmanager

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

internal class PasswordTextWatcher(
    private val fragment: PasswordAddEditFragment,
    private val strengthWeak: View,
    private val strengthMedium: View,
    private val strengthStrong: View,
    private val strengthNone: View,
    private val strengthLabel: TextView,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        fragment.updatePasswordStrength(
            s?.toString() ?: "",
            strengthWeak,
            strengthMedium,
            strengthStrong,
            strengthNone,
            strengthLabel
        )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
