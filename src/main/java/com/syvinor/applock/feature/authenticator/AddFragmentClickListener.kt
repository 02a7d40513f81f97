/*
 * Handles clicks on the add-account screen: mode 0 switches the fragment to its manual form, and
 * any other mode reads the form fields, normalizes the secret and saves the account through the
 * view model before closing the screen.
 */
package com.syvinor.applock.feature.authenticator

import android.view.View
import android.widget.Toast
import com.syvinor.applock.R

class AddFragmentClickListener(private val fragment: AuthenticatorAddFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> fragment.showManualForm()
            else -> run {
                val name = fragment.etAccountName.text.toString().trim()
                val issuer = fragment.etIssuer.text.toString().trim()
                // The secret is uppercased and its spaces removed, so "abcd efgh" becomes
                // "ABCDEFGH". A blank result shows a toast and saves nothing.
                val secret = fragment.etSecret.text.toString().trim().uppercase().replace(" ", "")
                if (secret.isBlank()) {
                    Toast.makeText(fragment.requireContext(), R.string.SBUA1853 , Toast.LENGTH_SHORT).show()
                    return
                }

                // A scanned account keeps its own fields, such as digits and period, and only its
                // issuer and name are replaced. Without a scan, the constructor's defaults apply.
                val entry = fragment.pendingResult?.copy(
                    issuer = issuer,
                    accountName = name
                ) ?: OtpAccount(issuer = issuer, accountName = name)
                fragment.authViewModel.addAccount(entry, secret)
                // Cleared so that a later save cannot reuse this scan.
                fragment.pendingResult = null
                (fragment.activity as? AuthenticatorFeature)?.showAddDoneAd()
                // Returns to the fragment that was shown before, because showAddFragment added
                // this one to the back stack.
                fragment.parentFragmentManager.popBackStack()
            }
        }
    }
}
