/*
 * Wraps PIN restoration as a function value: each invoke launches restorePin for the held backup
 * Uri on the fragment's view-lifecycle scope and passes onResult through.
 */
package com.syvinor.applock.feature.passwordmanager

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class RestorePinInvoker(
    private val fragment: PasswordUnlockFragment,
    private val uri: Uri,
) : (String, (Boolean) -> Unit) -> Unit {
    override fun invoke(pin: String, onResult: (Boolean) -> Unit) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            restorePin(fragment, uri, pin, onResult)
        }
    }
}
