package com.syvinor.applock.business.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.feedback.LockCheckView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvinor.applock.R

/** Bottom sheet around [LockCheckView]: the lock's permissions, each with a way to grant it. */
class LockProtectionSheet : BottomSheetDialogFragment() {

    private var checkView: LockCheckView? = null

    override fun getTheme(): Int = R.style.WidgetBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_lock_protection_check, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkView = LockCheckView(requireActivity(), view) { dismissAllowingStateLoss() }.also {
            it.attach(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rows are re-read after returning from a settings screen.
        checkView?.refresh()
    }

    override fun onDestroyView() {
        checkView?.detach()
        checkView = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "LockProtectionSheet"

        fun show(fm: FragmentManager) {
            if (fm.isStateSaved || fm.findFragmentByTag(TAG) != null) return
            LockProtectionSheet().show(fm, TAG)
        }
    }
}
