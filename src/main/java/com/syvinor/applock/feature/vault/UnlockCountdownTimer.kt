/*
 * Counts down once per second and shows the seconds left in the fragment's error text. The text is
 * hidden when the countdown finishes.
 */
package com.syvinor.applock.feature.vault

import android.os.CountDownTimer
import android.view.View
import com.syvinor.applock.R

class UnlockCountdownTimer(private val fragment: VaultUnlockFragment, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // The value is rounded up: 4500 ms left shows "5", and 300 ms shows "1", so the text never
        // reads 0 while ticking.
        fragment.tvError.text = fragment.getString(R.string.SBUA1204).replace("_value_", (millisUntilFinished / 1000 + 1).toString())
    }

    override fun onFinish() {
        fragment.tvError.visibility = View.GONE
    }
}
