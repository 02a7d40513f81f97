/*
 * Function object that launches restoreWithPin with the given PIN, result callback and held uri in
 * the fragment's view lifecycle scope, once per call.
 */
package com.syvinor.applock.feature.authenticator

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class RestorePinCallback(
    val fragment: AuthenticatorUnlockFragment,
    val uri: Uri,
) : (String, (Boolean) -> Unit) -> Unit {

    override fun invoke(pin: String, onResult: (Boolean) -> Unit) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.restoreWithPin(pin, onResult, uri)
        }
    }
}
