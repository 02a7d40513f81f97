/*
 * Validates the add/edit form and saves it. A blank title or password shows a toast, marks each
 * failing card with an error border, and scrolls to and focuses one failing field. Otherwise it
 * builds a PasswordEntry, saves it through the view model and pops back.
 */
package com.syvinor.applock.feature.passwordmanager

import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import com.google.android.material.card.MaterialCardView
import com.syvinor.applock.R
import java.util.UUID

internal class SaveEntryClickListener(
    private val titleField: EditText,
    private val passwordField: EditText,
    private val fragment: PasswordAddEditFragment,
    private val titleCard: MaterialCardView,
    private val passwordCard: MaterialCardView,
    private val entry: PasswordEntry?,
    private val usernameField: EditText,
    private val websiteField: EditText,
    private val noteField: EditText,
    private val normalBorderColor: Int,
    private val errorBorderColor: Int,
    private val normalStrokeWidth: Int,
    private val errorStrokeWidth: Int,
    private val cornerRadius: Int,
    private val formScroll: NestedScrollView,
) : View.OnClickListener {
    override fun onClick(it: View?) {
        val title = titleField.text.toString().trim()
        // The title is trimmed but the password is kept exactly as typed; a password of only
        // spaces still counts as empty through isBlank.
        val pw = passwordField.text.toString()
        val emptyTitle = title.isBlank()
        val emptyPw = pw.isBlank()
        if (emptyTitle || emptyPw) {
            Toast.makeText( fragment.requireContext(),  fragment.getString(R.string.SBUA1853), Toast.LENGTH_SHORT).show()
            if (emptyTitle) {
                PasswordAddEditFragment.applyFieldBorder(
                    normalBorderColor,
                    errorBorderColor,
                    normalStrokeWidth,
                    errorStrokeWidth,
                    cornerRadius,
                    titleCard,
                    PasswordAddEditFragment.FieldBorder.Error
                )
            }
            if (emptyPw) {
                PasswordAddEditFragment.applyFieldBorder(
                    normalBorderColor,
                    errorBorderColor,
                    normalStrokeWidth,
                    errorStrokeWidth,
                    cornerRadius,
                    passwordCard,
                    PasswordAddEditFragment.FieldBorder.Error
                )
            }
            // When both fields are blank, the scroll and focus go to the title card.
            if (emptyTitle) {
                // Both steps are posted so they run on a later pass of the UI thread rather than
                // inside this click.
                formScroll.post { formScroll.smoothScrollTo(0, titleCard.top) }
                titleField.post(DeferredViewRunnable(titleField, 0))
            } else {
                formScroll.post { formScroll.smoothScrollTo(0, passwordCard.top) }
                passwordField.post(DeferredViewRunnable(passwordField, 0))
            }
            return
        }
        val entryToSave = PasswordEntry(
            id = entry?.id ?: UUID.randomUUID().toString(),
            title = title,
            username = usernameField.text.toString().trim(),
            password = pw,
            url = websiteField.text.toString().trim(),
            notes = noteField.text.toString().trim(),
        )
        fragment.viewModel.saveEntry(entryToSave)
        // The ad runs only for a new entry and only when the host activity is a
        // PasswordManagerFeature; otherwise the safe cast skips it.
        if (entry == null) (fragment.activity as? PasswordManagerFeature)?.showAddDoneAd()
         fragment.parentFragmentManager.popBackStack()
    }
}
