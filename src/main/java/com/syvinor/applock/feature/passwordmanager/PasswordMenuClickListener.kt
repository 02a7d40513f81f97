/*
 * Runs one of three menu actions, chosen by mode. Mode 0 starts autofill setup, and mode 1 opens
 * the add screen unless the free entry limit is reached. Any other mode opens the password
 * generator sheet. Modes 0 and 1 require a PasswordListFragment and other modes a
 * PasswordAddEditFragment, or the cast throws.
 */
package com.syvinor.applock.feature.passwordmanager

import android.view.View
import androidx.fragment.app.Fragment
import app.promo.ProPromoManager
import app.valvolio.ProFeatureTaste
import com.syvinor.applock.billing.promo.ProPromoFeature

class PasswordMenuClickListener(
    val mode: Int,
    val fragment: Fragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> (fragment as PasswordListFragment).let { bind ->
                PwmAutofillSetupHelper.launchSetup(bind.requireContext())
            }
            1 -> (fragment as PasswordListFragment).let { bind ->
                if (!ProFeatureTaste.canAddMore("password_manager", bind.viewModel.entries.value.size)) {
                    ProPromoManager.showSheet(bind.parentFragmentManager, ProPromoFeature.PASSWORD_MANAGER, "taste_limit")
                    // Leaves only the let lambda, so the add/edit screen is never opened after the
                    // promo sheet.
                    return@let
                }
                (bind.activity as? PasswordManagerFeature)?.showAddEditFragment()
            }
            else -> (fragment as PasswordAddEditFragment).let { bind ->
                PasswordGeneratorBottomSheet.show(bind.parentFragmentManager)
            }
        }
    }
}
