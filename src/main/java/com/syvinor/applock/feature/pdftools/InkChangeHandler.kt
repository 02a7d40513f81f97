package com.syvinor.applock.feature.pdftools

import android.view.View
import app.callback.ResultCallback

/**
 * Reacts to the pad's ink state: hides the hint once there is ink and
 * enables the Done button only then.
 */
class InkChangeHandler(
    private val hintView: View,
    private val doneButton: View,
) : ResultCallback {
    override fun invoke(p1: Any?): Any? {
        // p1 must be a non-null Boolean, otherwise the cast throws.
        val hasInk = p1 as Boolean
        hintView.visibility = if (hasInk) View.GONE else View.VISIBLE
        doneButton.isEnabled = hasInk
        // 0.4 matches the disabled alpha that SignatureDialog sets initially.
        doneButton.alpha = if (hasInk) 1.0f else 0.4f
        return Unit
    }
}
