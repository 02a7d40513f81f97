/*
 * Handles one tap on a keypad digit, sheet option, ink swatch or picker item, casting target and
 * payload to the types that kind implies. The three keypad branches share one shape. Each appends
 * a digit to a buffer of at most six characters held on the fragment and animates the new dot. On
 * the sixth digit it clears the buffer and either verifies the entry against the view model,
 * starting a lockout countdown on failure, or passes it to setPin. Because the buffer lives on the
 * fragment, every digit listener of one keypad builds the same entry.
 */
package com.syvinor.applock.feature.authenticator

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.net.Uri
import android.view.View
import android.view.animation.OvershootInterpolator
import com.syvinor.applock.R
import com.syvinor.applock.feature.passwordmanager.ErrorCountdownTimer
import com.syvinor.applock.feature.passwordmanager.PasswordUnlockFragment
import com.syvinor.applock.feature.passwordmanager.PasswordViewModel
import com.syvinor.applock.feature.pdftools.PdfSignActivity
import com.syvinor.applock.feature.pdftools.SignatureDialog
import com.syvinor.applock.feature.pdftools.SignaturePadView
import com.syvinor.applock.feature.vault.IdleState
import com.syvinor.applock.feature.vault.PickerAdapter
import com.syvinor.applock.feature.vault.VaultErrorState
import com.syvinor.applock.feature.vault.VaultLoadingState
import com.syvinor.applock.feature.vault.VaultUnlockFragment

/**
 * Click handler shared by several screens; [kind] selects the action:
 * 0 authenticator keypad, 1 password manager keypad, 2 PDF sign sheet option,
 * 3 signature ink swatch, 4 vault picker item, anything else vault keypad.
 */
class PinDigitClickListener(
    val target: Any,
    val payload: Any,
    val index: Int,
    val kind: Int,
) : View.OnClickListener {

    /**
     * Swatch constructor that keeps the pad as target and the swatch list as payload, with kind
     * fixed to 3.
     */
    constructor(padView: SignaturePadView, index: Int, swatches: List<*>) : this(padView, swatches, index, 3)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // target and payload must match kind, otherwise these casts throw
                // ClassCastException.
                val fragment = target as AuthenticatorUnlockFragment
                val pin = payload as List<*>
                fragment.vibrate()
                // payload is the keypad's label list, so index picks this button's digit string.
                val digit = pin[index] as String
                val vm = fragment.viewModel
                val currentState = vm.authState.value
                // Digits are accepted only in Locked, SetPinState or SetupConfirm, outside a
                // lockout and while fewer than six are entered. In every other case the tap is
                // dropped after the vibration.
                val canInput = when (currentState) {
                    is AuthenticatorViewModel.AuthState.Locked,
                    is SetPinState,
                    is AuthenticatorViewModel.AuthState.SetupConfirm ->
                        !vm.isLockedOut() && fragment.pinBuffer.length < 6
                    else -> false
                }
                if (!canInput) {
                    return
                }
                fragment.pinBuffer = fragment.pinBuffer + digit
                // The new dot is the last filled index: after the third digit, length 3 gives dot
                // 2.
                val newIndex = fragment.pinBuffer.length - 1
                // getOrNull skips the animation when there are fewer dots than digits.
                fragment.pinDots.getOrNull(newIndex)?.apply {
                    setBackgroundResource(R.drawable.auth_pin_dot_filled)
                    // The dot pops from zero past full size to 1.2 and settles at 1 over 200 ms.
                    scaleX = 0f
                    scaleY = 0f
                    val scaleUpX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1.2f, 1f)
                    val scaleUpY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1.2f, 1f)
                    AnimatorSet().apply {
                        playTogether(scaleUpX, scaleUpY)
                        duration = 200
                        interpolator = OvershootInterpolator()
                        start()
                    }
                }
                if (fragment.pinBuffer.length != 6) {
                    return
                }
                val enteredPin = fragment.pinBuffer
                // The buffer is cleared before checking, so the next tap starts a fresh entry
                // whatever the result.
                fragment.pinBuffer = ""
                if (currentState is AuthenticatorViewModel.AuthState.Locked) {
                    val verified = vm.verifyPin(enteredPin)
                    if (!verified) {
                        // isLockedOut is read after verifyPin, so a failure that triggers the
                        // lockout shows the countdown text instead of the plain wrong-PIN text.
                        val errorMsg = if (vm.isLockedOut()) {
                            val seconds = vm.lockoutRemainingSeconds()
                            fragment.getString(R.string.SBUA1717).replace(
                                "_value_",
                                seconds.toString(),
                            )
                        } else {
                            fragment.getString(R.string.SBUA1716)
                        }
                        fragment.showPinError(errorMsg)
                        if (vm.isLockedOut()) {
                            // The old timer is cancelled first so two countdowns do not both write
                            // tvError. For example, 30 seconds remaining gives a 30000 ms timer.
                            fragment.lockoutTimer?.cancel()
                            val millis = vm.lockoutRemainingSeconds() * 1000L
                            fragment.lockoutTimer = LockoutCountDownTimer(fragment, millis).start()
                        }
                    }
                } else {
                    // SetPinState and SetupConfirm both go to setPin, but only a false result in
                    // SetPinState shows an error here.
                    val set = vm.setPin(enteredPin)
                    if (currentState is SetPinState && !set) {
                        val msg = fragment.getString(R.string.SBUA1718)
                        fragment.showPinError(msg)
                    }
                }
            }

            1 -> {
                // Follows the same flow as kind 0, using PasswordUnlockFragment's own buffer,
                // dots, strings and ErrorCountdownTimer.
                val fragment = target as PasswordUnlockFragment
                val pin = payload as List<*>
                fragment.vibrateFeedback()
                val digit = pin[index] as String
                val vm = fragment.viewModel
                val pwmState = vm.pwmState.value
                val canInput = when (pwmState) {
                    is PasswordViewModel.PwmState.Locked,
                    is PasswordViewModel.PwmState.SetupRequired,
                    is PasswordViewModel.PwmState.SetupConfirm ->
                        !vm.isLockedOut() && fragment.pinInput.length < 6
                    else -> false
                }
                if (!canInput) {
                    return
                }
                fragment.pinInput = fragment.pinInput + digit
                // Unlike the other keypads, the sixth digit gets no pop animation; every dot is
                // filled at once instead.
                if (fragment.pinInput.length < 6) {
                    val newIndex = fragment.pinInput.length - 1
                    fragment.dots.getOrNull(newIndex)?.apply {
                        setBackgroundResource(R.drawable.pwm_pin_dot_filled)
                        scaleX = 0f
                        scaleY = 0f
                        val scaleUpX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1.2f, 1f)
                        val scaleUpY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1.2f, 1f)
                        AnimatorSet().apply {
                            playTogether(scaleUpX, scaleUpY)
                            duration = 200
                            interpolator = OvershootInterpolator()
                            start()
                        }
                    }
                } else {
                    fragment.dots.forEach { dot ->
                        dot.setBackgroundResource(R.drawable.pwm_pin_dot_filled)
                    }
                }
                if (fragment.pinInput.length != 6) {
                    return
                }
                val enteredPin = fragment.pinInput
                fragment.pinInput = ""
                if (pwmState is PasswordViewModel.PwmState.Locked) {
                    val verified = vm.verifyPin(enteredPin)
                    if (!verified) {
                        val errorMsg = if (vm.isLockedOut()) {
                            val seconds = vm.lockoutRemainingSeconds()
                            fragment.getString(R.string.SBUA1749).replace(
                                "_value_",
                                seconds.toString(),
                            )
                        } else {
                            fragment.getString(R.string.SBUA1748)
                        }
                        fragment.showError(errorMsg)
                        if (vm.isLockedOut()) {
                            fragment.blockTimer?.cancel()
                            val millis = vm.lockoutRemainingSeconds() * 1000L
                            fragment.blockTimer = ErrorCountdownTimer(fragment, millis).start()
                        }
                    }
                } else {
                    val set = vm.setPin(enteredPin)
                    // Here the error appears only when setPin fails in SetupConfirm, not in
                    // SetupRequired.
                    if (pwmState is PasswordViewModel.PwmState.SetupConfirm && !set) {
                        val msg = fragment.getString(R.string.SBUA1750)
                        fragment.showError(msg)
                    }
                }
            }

            2 -> {
                val dialog = target as com.google.android.material.bottomsheet.BottomSheetDialog
                val activity = payload as PdfSignActivity
                // The sheet is dismissed before the signature at index is added.
                dialog.dismiss()
                activity.addSignature(index)
            }

            3 -> {
                val padView = target as SignaturePadView
                val swatches = payload as List<*>
                // index selects both the tapped swatch and its colour in INK_COLORS, so the two
                // orders must match. Afterwards the selection look of every swatch is refreshed
                // against the pad.
                padView.inkColor = SignatureDialog.INK_COLORS[index]
                @Suppress("UNCHECKED_CAST") SignatureDialog.updateSwatchSelection(swatches as List<View>, padView)
            }

            4 -> {
                val adapter = target as PickerAdapter
                val uri = payload as Uri
                val selected = adapter.selectedUris
                // Toggles uri in the adapter's selectedUris, then redraws only this row and
                // reports the new selection count.
                if (selected.contains(uri)) {
                    selected.remove(uri)
                } else {
                    selected.add(uri)
                }
                adapter.notifyItemChanged(index)
                adapter.onSelectionChanged?.invoke(selected.size)
            }

            else -> {
                val fragment = target as VaultUnlockFragment
                val pin = payload as List<*>
                fragment.vibrate3()
                val digit = pin[index] as String
                // The vault keypad checks lockout and length directly and does not consult the
                // view model state until the sixth digit.
                if (fragment.viewModel.isLockedOut()) {
                    return
                }
                if (fragment.pinInput.length >= 6) {
                    return
                }
                fragment.pinInput = fragment.pinInput + digit
                val newIndex = fragment.pinInput.length - 1
                fragment.pinDots.getOrNull(newIndex)?.apply {
                    setBackgroundResource(R.drawable.vault_pin_dot_filled)
                    scaleX = 0f
                    scaleY = 0f
                    val scaleUpX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1.2f, 1f)
                    val scaleUpY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1.2f, 1f)
                    AnimatorSet().apply {
                        playTogether(scaleUpX, scaleUpY)
                        duration = 200
                        interpolator = OvershootInterpolator()
                        start()
                    }
                }
                if (fragment.pinInput.length != 6) {
                    return
                }
                val enteredPin = fragment.pinInput
                fragment.pinInput = ""
                // The state is read only once six digits are in. VaultErrorState verifies,
                // VaultLoadingState and IdleState call setPin, and any other state discards the
                // entry.
                val state = fragment.viewModel.vaultState.value
                when (state) {
                    VaultErrorState -> {
                        val verified = fragment.viewModel.verifyPin(enteredPin)
                        if (!verified) {
                            val errorMsg = if (fragment.viewModel.isLockedOut()) {
                                val seconds = fragment.viewModel.lockoutRemainingSeconds()
                                fragment.getString(R.string.SBUA1204).replace(
                                    "_value_",
                                    seconds.toString(),
                                )
                            } else {
                                fragment.getString(R.string.SBUA1203)
                            }
                            fragment.showError(errorMsg)
                            if (fragment.viewModel.isLockedOut()) {
                                // Starting the countdown is left to the fragment's own
                                // startLockoutTimer.
                                fragment.startLockoutTimer()
                            }
                        }
                    }

                    VaultLoadingState,
                    IdleState -> {
                        val set = fragment.viewModel.setPin(enteredPin)
                        // Only a failed setPin in VaultLoadingState shows an error.
                        if (state == VaultLoadingState && !set) {
                            val msg = fragment.getString(R.string.SBUA1209)
                            fragment.showError(msg)
                        }
                    }

                    else -> Unit
                }
            }
        }
    }
}
