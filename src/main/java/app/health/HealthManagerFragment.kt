/*
 * Shows the health manager screen. The blood pressure entry is hidden on devices without a camera;
 * otherwise its clicks go through ClickDispatcher with code 16. On VANILLA_ICE_CREAM and later,
 * status bar and window setup also run.
 */
package app.health

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment2
import app.dispatch2.ClickDispatcher
import camera.hasAnyCamera
import com.syvinor.applock.R

class HealthManagerFragment : BaseFragment2() {

    /**
     * Left empty, so this fragment adds no back-press handling of its own.
     */
    override fun onBackPressed() {
        //NA
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // rootView is read again in onViewCreated, so it must be assigned here.
        rootView = inflater.inflate(R.layout.fragment_health_manager, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the layout lacks this view, nothing is hidden or wired.
        rootView.findViewById<View>(R.id.fhm_ast_blood_pressure)?.let { v ->
            val ctx = requireContext()
            if (!ctx.hasAnyCamera()) {
                v.visibility = View.GONE
            } else {
                v.setOnClickListener(ClickDispatcher(this, 16))
            }
        }

        if (Build.VERSION_CODES.VANILLA_ICE_CREAM <= Build.VERSION.SDK_INT) {
            setStatusBarColor()
            setWindow()
        }
    }

}
