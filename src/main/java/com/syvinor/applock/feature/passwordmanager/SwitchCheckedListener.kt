/*
 * Regenerates the password whenever any option switch it is attached to flips, and ignores the new
 * checked value.
 */
package com.syvinor.applock.feature.passwordmanager

class SwitchCheckedListener(private val fragment: PasswordGeneratorBottomSheet) : android.widget.CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: android.widget.CompoundButton, isChecked: Boolean) {
        fragment.regeneratePassword()
    }
}
