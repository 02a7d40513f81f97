/*
 * Shows the empty scan result: inflates a layout, then binds its check image, title and subtitle
 * through ScanEmptyResultUi with an animated checkmark, tied to the view's lifecycle. The bound
 * flag keeps that binding to once per view. Leaving by destroy or back press sets the shared junk
 * scan state to Stop, unless it is already Scanned.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment2
import app.junk.JunkScanState
import com.syvinor.applock.R
import com.syvinor.applock.business.phonemanager.ScanEmptyResultConfig
import com.syvinor.applock.business.phonemanager.ScanEmptyResultUi
import app.junk.data.ScanState as ScanStateEnum

class PhoneManagerAlreadyFragment : BaseFragment2() {

    /**
     * Stays true until the view is destroyed, so bind runs at most once per view even if
     * onViewCreated is called again.
     */
    var bound = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // rootView is stored here because onViewCreated looks up the bound views from it.
        rootView = inflater.inflate(R.layout.fragment_phone_manger_already, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (bound) return
        bound = true

        // The view lifecycle owner is passed, not the fragment, so anything tied to it ends when
        // the view is destroyed.
        ScanEmptyResultUi.bind(
            checkImage = rootView.findViewById(R.id.isec_iv_check),
            titleText  = rootView.findViewById(R.id.isec_tv_title),
            subText    = rootView.findViewById(R.id.isec_tv_subtitle),
            config = ScanEmptyResultConfig(
                subtitleRes      = R.string.SBUA1546,
                checkmarkAvdRes  = R.drawable.avd_done_checkmark_junk
            ),
            lifecycleOwner   = viewLifecycleOwner,
            onAvdFinishedCb  = EmptyScanCallback(this, 0)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting lets a recreated view bind again in its own onViewCreated.
        bound = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any state other than Scanned, including one still in progress, becomes Stop; a Scanned
        // state is left as it is.
        if (JunkScanState.scanStateEnum.value != ScanStateEnum.Scanned) JunkScanState.scanStateEnum.value = ScanStateEnum.Stop
    }

    override fun onBackPressed() {
        // The same rule as onDestroy, so leaving by the back button has the same effect on the
        // shared state.
        if (JunkScanState.scanStateEnum.value != ScanStateEnum.Scanned) JunkScanState.scanStateEnum.value = ScanStateEnum.Stop
    }
}
