/*
 * Turns one View.OnClickListener class into many click behaviours. It keeps a target object and an
 * integer kind, and onClick casts target to the type that kind expects before acting on it, so a
 * wrong pairing only fails, with ClassCastException, when the view is tapped. Most branches
 * finish, dismiss or forward to a static helper. Two settings sheets save only after a membership
 * check and otherwise install a DismissDispatcher before dismissing. The PIN branch adds up the
 * entered digits and checks the password once their count reaches the PIN length.
 */
package app.dispatch2

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Switch
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.exoplayer2.ui.c_2
import com.google.android.exoplayer2.ui.e_2
import com.google.android.exoplayer2.ui.f_2
import com.google.android.exoplayer2.ui.h_2
import com.inmobi.media.Z3
import com.inmobi.media.l4_2
import com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.lock.FingerPrintHelperActivity
import com.syvinor.applock.business.recovery.ForgotPasswordActivity
import com.syvinor.applock.business.setting.PasswordRecoverSetActivity
import com.syvinor.applock.business.setting.RelockDelaySheet
import com.syvinor.applock.feature.duplicatefile.DuplicateFileDismissListener as DismissDispatcher
import app.billing.MembershipGate
import app.applist.ProStatus
import app.block.ui.SearchDialog
import app.block.ui.UnlockPolicySheet
import app.biometric.FingerprintLockView
import app.biometric.PinKeypadView
import app.disguise.BriroRiaDialog
import app.health.HealthManagerFragment
import app.input.InputActionView
import app.input.PasswordInputDialog
import app.input.PasswordToggleView
import app.legal.PrivacyPolicyFragment
import app.legal.TermsFragment
import app.lockscreen.pin.PinLockView
import app.bloodpressure.BloodPressureLauncher
import app.campaign.FeatureHighlightSheet
import app.jalnobex.LockEventListener
import app.jalnobex.RelockTimer
import app.image2.LauncherUtils
import app.image2.PinFeedback
import app.lock.security.SecurityController as PasswordState

/** Click-listener dispatcher. kind=0→Z3.a, 1→l4_2.a. */
class ClickDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Kinds 0 and 1 pass both the target and the clicked view to a static helper of the
            // target's class.
            0 -> Z3.a(target as Z3, v)
            1 -> l4_2.a(target as l4_2, v)
            2 -> (target as PrivacyPolicyFragment).activity.finish()
            3 -> (target as TermsFragment).activity.finish()
            4 -> {
        val dlg = target as SearchDialog
        dlg.dismiss()
    }
            5 -> {
        val sheet = target as UnlockPolicySheet
        // With pro status the selected policy's rcToken is stored, and the owner's onSaved
        // callback runs before the sheet closes.
        if (ProStatus.isPro()) {
            AppPreference.setAppBlockUnlockScreenPolicyPro(sheet.selectedPolicy.rcToken)
            sheet.onSaved.invoke()
            sheet.dismiss()
        } else {
            // Without pro nothing is stored; the kind 2 listener is set before dismiss() so that
            // it is already in place when the sheet closes.
            sheet.setOnDismissListener(DismissDispatcher(sheet, 2))
            sheet.dismiss()
        }
    }
            6 -> {
        (target as ForgotPasswordActivity).finish()
    }
            // The target is a plain View that must contain a child with id aovbt_ll, or
            // findViewById returns null and the assignment throws.
            7 -> {
        (target as View).findViewById<View>(R.id.aovbt_ll).visibility = View.GONE
    }
            8 -> {
        val dialog = target as PasswordInputDialog
        val input = dialog.inputField
        // Nothing happens when the dialog has no input field; otherwise the text is cleared in
        // place and the dialog refreshes afterwards.
        if (input != null) {
            input.text?.clear()
            dialog.refreshState()
        }
    }
            9 -> (target as InputActionView).onActionClick()
            10 -> {
        val toggleView = target as PasswordToggleView
        val field = toggleView.passwordField
        if (field != null) {
            // selectionEnd is read before the transformation changes; it is -1 when the field has
            // no selection, and the check below skips that case.
            val selectionEnd = field.selectionEnd
            // Switches between hidden and plain text, keeping the cursor where it was.
            if (toggleView.passwordField?.transformationMethod is PasswordTransformationMethod) {
                field.transformationMethod = null
            } else {
                field.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            if (selectionEnd >= 0) {
                field.setSelection(selectionEnd)
            }
            toggleView.refreshState()
        }
    }
            // When the view has no listener, the safe call makes the click do nothing.
            11 -> {
        (target as FingerprintLockView).listener?.onChangeSecurityMode()
    }
            12 -> PinKeypadView.handleKeyPress(target as PinKeypadView, v)
            13 -> {
        (target as PasswordRecoverSetActivity).finish()
    }
            14 -> {
        val sheet = target as RelockDelaySheet
        // Follows the same save-or-defer pattern as kind 5, but gated on the effective membership
        // status, with RelockTimer.clearAll run after the delay is stored and before the saved
        // callback.
        if (MembershipGate.INSTANCE.effectiveMembershipStatus()) {
            AppPreference.setReLockDelayMinutes(sheet.delayMinutes)
            RelockTimer.clearAll()
            sheet.onSavedCallback.invoke()
            sheet.dismiss()
        } else {
            sheet.setOnDismissListener(DismissDispatcher(sheet, 4))
            sheet.dismiss()
        }
    }
            15 -> {
        val dialog = target as BriroRiaDialog
        // The launcher is opened first; the dialog's listener must be a LockEventListener or the
        // cast fails before onClose runs.
        LauncherUtils.goToLauncher()
        (dialog.dialogListener as LockEventListener).onClose()
    }
            16 -> {
        BloodPressureLauncher.launch((target as HealthManagerFragment).baseActivity)
    }
            17 -> {
        val switch = target as Switch
        // Flipping isChecked through the setter also notifies the switch's checked-change
        // listener, just as a tap on the switch would.
        switch.isChecked = !switch.isChecked
    }
            18 -> ComponentWebView.a(target as ComponentWebView, v)
            19 -> (target as FingerPrintHelperActivity).finish()
            20 -> {
        (target as FeatureHighlightSheet).dismissAllowingStateLoss()
    }
            21 -> (target as NavSpacerResolver).invoke()
            22 -> (target as com.google.android.material.bottomsheet.BottomSheetDialog).dismiss()
            23 -> (target as com.elvovia.ad.internal.layouter.f_2).a(v)
            24 -> {
        val pinView = target as PinLockView
        // The back key gives feedback only when at least one digit is entered, yet removeLastDigit
        // is called even at count 0.
        if (v.id == R.id.lspn_ll_pw_back) {
            if (pinView.pinCount >= 1) {
                PinFeedback.onTouch(v.context)
            }
            pinView.removeLastDigit()
        } else {
            val pinLength = pinView.pinLength
            // Taps after the PIN is full are ignored. With length 4, count 3 and "123" entered,
            // tapping "4" fills dot index 3, raises the count to 4, makes the PIN "1234" and runs
            // the check.
            if (pinView.pinCount < pinLength) {
                PinFeedback.onTouch(v.context)
                pinView.pinDots[pinView.pinCount].setBackgroundResource(
                    if (pinView.whiteTheme) R.drawable.oval_pin_no_white else R.drawable.oval_pin_no_5c6ab0
                )
                pinView.pinCount++
                val previous = pinView.enteredPin
                // The clicked view must be an AppCompatTextView; trimming drops surrounding
                // whitespace and control characters so only the key's text is appended.
                val digit = (v as AppCompatTextView).text.toString().trim { it <= ' ' }
                pinView.enteredPin = previous + digit
                val pin = pinView.enteredPin
                if (pinView.pinCount == pinLength) {
                    if (PasswordState.isCorrectPassword(pin)) {
                        pinView.onUnLock()
                        return
                    }
                    pinView.onWrong()
                }
            }
        }
    }
            25 -> e_2.a(target as e_2)
            26 -> {
        val controlView = (target as c_2).k
        val player = controlView.p0
        if (player != null) {
            val trackSelectionParameters = player.trackSelectionParameters
            // Track type 1 is audio.
            androidx.media3.common.util.Util.castNonNull(controlView.p0).setTrackSelectionParameters(
                trackSelectionParameters.buildUpon().clearOverridesOfType(1)
                    .setTrackTypeDisabled(1, false).build())
            // Once the audio overrides are cleared, the sub text at position 1 is set to the
            // automatic track selection string.
            controlView.f.setSubTextAtPosition(1,
                controlView.resources.getString(com.google.android.exoplayer2.ui.R.string.exo_track_selection_auto))
            controlView.k.dismiss()
        }
    }
            27 -> {
        val holder = target as e_2.b_2
        val controlView = holder.`this$0`
        // Position 0 calls c with g and position 1 calls c with i, both anchored on z, which
        // checkNotNull rejects when it is null; any other position, including -1, calls dismiss on
        // k.
        val position = holder.adapterPosition
        val anchor = controlView.z
        if (position == 0) {
            controlView.c(controlView.g, androidx.media3.common.util.Assertions.checkNotNull(anchor))
        } else if (position == 1) {
            controlView.c(controlView.i, androidx.media3.common.util.Assertions.checkNotNull(anchor))
        } else {
            controlView.k.dismiss()
        }
    }
            28 -> {
        val controlView = (target as f_2).k
        val player = controlView.p0
        if (player != null) {
            val trackSelectionParameters = player.trackSelectionParameters
            // Track type 3 is text; -3 ignores every selection flag except "forced".
            player.setTrackSelectionParameters(
                trackSelectionParameters.buildUpon().clearOverridesOfType(3)
                    .setIgnoredTextSelectionFlags(-3).build())
            // Unlike kind 26, no sub text is updated before the dismiss.
            controlView.k.dismiss()
        }
    }
            else -> {
        // Any kind outside 0 to 28 lands here. Each click resets the hide callbacks; q starts for
        // the show button and r for the hide button, and any other id only resets.
        val layoutManager = target as h_2
        layoutManager.resetHideCallbacks()
        if (v.id == com.google.android.exoplayer2.ui.R.id.exo_overflow_show) {
            layoutManager.q.start()
        } else if (v.id == com.google.android.exoplayer2.ui.R.id.exo_overflow_hide) {
            layoutManager.r.start()
        }
    }
        }
    }
}
