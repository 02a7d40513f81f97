/*
 * Receives a password from a fragment result, writes it into the password field, then refreshes
 * the strength indicators and field borders using the views and style values it was built with.
 */
package com.syvinor.applock.feature.passwordmanager

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentResultListener
import com.google.android.material.card.MaterialCardView

internal class PasswordResultListener(
    private val passwordField: EditText,
    private val fragment: PasswordAddEditFragment,
    private val weakIndicator: View,
    private val mediumIndicator: View,
    private val strongIndicator: View,
    private val noneIndicator: View,
    private val strengthLabel: TextView,
    private val inputCard: MaterialCardView,
    private val confirmField: EditText,
    private val confirmCard: MaterialCardView,
    private val normalBorderColor: Int,
    private val errorBorderColor: Int,
    private val normalStrokeWidth: Int,
    private val errorStrokeWidth: Int,
    private val cornerRadius: Int,
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // A missing "password" key becomes an empty string, and either case returns without
        // touching the form.
        val pw = result.getString("password") ?: ""
        if (pw.isEmpty()) return
         passwordField.setText(pw)
        fragment.updatePasswordStrength(
            pw,
            weakIndicator,
            mediumIndicator,
            strongIndicator,
            noneIndicator,
            strengthLabel
        )
        // Runs after setText so the border refresh sees the new password field contents alongside
        // the confirm field.
        PasswordAddEditFragment.refreshFieldBorders(
            inputCard,
            confirmField,
            confirmCard,
            passwordField,
            normalBorderColor,
            errorBorderColor,
            normalStrokeWidth,
            errorStrokeWidth,
            cornerRadius
        )
    }
}
