/*
 * Reacts to the auto-backup switch by applying the toggle through BackupConsentDialogs, forced off
 * when settings say auto backup is unsupported, then passes the raw checked state to onToggled.
 */
package com.syvinor.applock.appcommon.backup

import android.content.Context
import android.view.View
import android.widget.CompoundButton

class AutoBackupToggleListener(
    private val context: Context,
    private val view: View,
    private val settings: FeatureBackupStatus,
    private val updateCallback: BackupCardStyle,
    private val onToggled: (Boolean) -> Unit
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // If the switch is on but autoBackupSupported is false, false is applied, yet onToggled
        // still receives true.
        val enabled = isChecked && settings.autoBackupSupported
        BackupConsentDialogs.applyToggleState(context, view, enabled, settings, updateCallback)
        onToggled(isChecked)
    }
}
