package com.syvinor.applock.appcommon.backup

import android.view.View

object FeatureBackupFragmentHelper {

    /** A backup action button is dimmed and does nothing while there is nothing to back up. */
    fun bindActionButtonEnabled(button: View, enabled: Boolean) {
        button.isEnabled = enabled
        button.alpha = if (enabled) 1f else 0.45f
    }
}
