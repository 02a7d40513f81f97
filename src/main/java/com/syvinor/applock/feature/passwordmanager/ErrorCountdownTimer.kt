/*
 * Shows a per-second countdown in the fragment's error text and hides that text when the timer
 * finishes.
 */
package com.syvinor.applock.feature.passwordmanager

import android.os.CountDownTimer
import android.view.View
import com.syvinor.applock.R

internal class ErrorCountdownTimer(
    private val fragment: PasswordUnlockFragment,
    millis: Long,
) : CountDownTimer(millis, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
         fragment.error.visibility = View.VISIBLE
         fragment.error.text =  fragment.getString(R.string.SBUA1749).replace(
            "_value_",
            ((millisUntilFinished / 1000) + 1).toString()
        )
    }

    override fun onFinish() {
         fragment.error.visibility = View.GONE
    }
}
