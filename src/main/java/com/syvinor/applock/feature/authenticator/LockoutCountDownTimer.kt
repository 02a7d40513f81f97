/*
 * Counts a lockout down in one-second ticks, showing tvError with the remaining seconds and hiding
 * it on finish.
 */
package com.syvinor.applock.feature.authenticator

import android.os.CountDownTimer
import android.view.View
import com.syvinor.applock.R

class LockoutCountDownTimer(
    val fragment: AuthenticatorUnlockFragment,
    millisInFuture: Long,
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        fragment.tvError.visibility = View.VISIBLE
        // Adding 1 rounds up, so 4500 ms left shows 5 and the last tick never shows 0.
        fragment.tvError.text = fragment.getString(R.string.SBUA1717).replace(
            "_value_",
            (millisUntilFinished / 1000 + 1).toString(),
        )
    }

    override fun onFinish() {
        fragment.tvError.visibility = View.GONE
    }
}
