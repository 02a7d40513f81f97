/*
 * Reacts to the biometric settings switches: mode 0 handles the fingerprint switch and any other
 * mode the face-unlock switch. Turning a switch off writes the matching flag to SP. Turning the
 * fingerprint switch on stores its flag, or unchecks the switch and shows a notice bar when
 * fingerprint cannot be used yet. Enabling face unlock always unchecks the switch and opens a
 * dialog offering enrollment instead of saving the flag.
 */
package app.settings.handlers

import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import app.biometric.BiometricHelper
import app.ui.chrome.ActionClickListener
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.appcommon.backup.OpenIntentClickListener
import com.syvinor.applock.business.setting.SettingActivity

class SettingsSwitchListener(
    val activity: SettingActivity,
    val switchView: SwitchCompat,
    val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                if (!isChecked) {
                    SP.instance.setLockUseFingerPrint(activity, false)
                } else if (activity.canUseFingerprint()) {
                    // Enabling stores the flag and resets the fingerprint-authenticated value to
                    // false.
                    val sp = SP.instance
                    sp.setLockUseFingerPrint(activity, true)
                    sp.set_isFingerprintAuthenticated(activity, false)
                } else {
                    // Fingerprint can't be used yet: reset the switch and show the notice bar
                    val messageRes = if (activity.isFingerprintHardwarePresent()) R.string.SBUA0011 else R.string.SBUA0047
                    // If this listener is registered on switchView, this assignment calls
                    // onCheckedChanged again with false, which stores the fingerprint flag as off.
                    switchView.isChecked = false
                    // The ?. calls skip a missing bar or button; the button opens
                    // SettingClickListener with mode 1.
                    activity.findViewById<LinearLayout>(R.id.aobo_ll)?.visibility = View.VISIBLE
                    val mapper = SRMapper.instance
                    mapper.set(activity.findViewById(R.id.aobo_tv_message), messageRes)
                    mapper.set(activity.findViewById(R.id.aobo_tv_btn), R.string.SBUA0016)
                    activity.findViewById<AutoSetText>(R.id.aobo_tv_btn)
                        ?.setOnClickListener(SettingClickListener(activity, 1))
                }
            }
            else -> {
                if (!isChecked) {
                    // Turning face unlock off saves the flag and has the activity refresh its
                    // face-unlock state.
                    SP.instance.setLockUseFaceUnlock(activity, false)
                    activity.refreshFaceUnlock()
                } else {
                    // The switch is reset and a dialog leads the user to face enrollment
                    switchView.setOnCheckedChangeListener(null)
                    // The listener was detached just before, so this uncheck does not re-enter the
                    // method and the stored face flag is left as it was.
                    switchView.isChecked = false
                    activity.refreshFaceUnlock()
                    // A null intent means no enrollment screen can be opened, and the
                    // open-settings button is hidden below.
                    val intent = BiometricHelper.faceEnrollIntent(activity)
                    val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
                    dialog.setContentView(R.layout.dialog_face_enroll)
                    val window = dialog.window
                    if (window != null) {
                        // A fresh LayoutParams replaces the window's attributes, dimming content
                        // behind the dialog to half strength (0.5).
                        val params = WindowManager.LayoutParams()
                        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        params.dimAmount = 0.5f
                        window.attributes = params
                    }
                    activity.bindDialogText(dialog, activity, R.id.dfe_tv_title, R.string.SBUA2188)
                    activity.bindDialogText(dialog, activity, R.id.dfe_tv_message, R.string.SBUA2189)
                    // Only the already text gets a click action, and only if bindDialogText found
                    // its view.
                    activity.bindDialogText(dialog, activity, R.id.dfe_tv_already, R.string.SBUA2190)
                        ?.setOnClickListener(ActionClickListener(dialog, activity, 22))
                    val openSettings = dialog.findViewById<AutoSetText>(R.id.dfe_tv_open_settings)
                    if (openSettings != null) {
                        if (intent == null) {
                            openSettings.visibility = View.GONE
                        } else {
                            val mapper = SRMapper.instance
                            mapper.set(openSettings, R.string.SBUA2088)
                            openSettings.text = mapper.getStringValue(activity, R.string.SBUA2088)
                            openSettings.setOnClickListener(
                                OpenIntentClickListener(dialog, openSettings, activity, intent)
                            )
                        }
                    }
                    dialog.show()
                }
            }
        }
    }

}
