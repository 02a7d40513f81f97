package com.syvinor.applock.business.main.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.syvinor.applock.R
import com.syvinor.applock.billing.MemberShipActivity

/**
 * Offers the membership screen from the home drawer.
 */
class MembershipDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.SBUA0204)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                startActivity(MemberShipActivity.intent(requireContext(), "home_drawer"))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    fun dialogShow(activity: FragmentActivity) {
        show(activity.supportFragmentManager, "MembershipDialog")
    }
}
