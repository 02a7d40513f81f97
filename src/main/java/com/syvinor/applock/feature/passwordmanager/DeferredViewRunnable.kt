/*
 * Runs a posted UI step by mode: 0 focuses an EditText with the cursor at the end, other modes
 * scroll the generator sheet's password view to its top.
 */
package com.syvinor.applock.feature.passwordmanager

import android.widget.EditText

internal class DeferredViewRunnable(
    private val target: Any,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                target as EditText
                target.requestFocus()
                target.setSelection(target.text?.length ?: 0)
            }
            else -> (target as PasswordGeneratorBottomSheet).passwordScroll.scrollTo(0, 0)
        }
    }
}
