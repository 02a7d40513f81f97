package com.syvinor.applock.business.main.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.syvinor.applock.R
import com.syvinor.applock.business.main.ui.MainActivity

/**
 * Home prompt shown while the permissions the lock needs are missing. Its button starts the
 * permission setup through the given listener; on return from the settings screens the prompt
 * closes itself once everything is granted.
 */
class PermissionNeededDialog(
    private val activity: MainActivity,
    private val onAllow: View.OnClickListener,
) : AppCompatDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission_needed)
        setCancelable(false)
        findViewById<View>(R.id.dpn_tv_allow)?.setOnClickListener(onAllow)
    }

    fun onResume() {
        if (isShowing && activity.areEssentialPermissionsGranted()) {
            dismiss()
        }
    }
}
