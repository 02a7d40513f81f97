package com.syvinor.applock.feature.vault

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import vault2.VaultFile

// Loads the thumbnail for an adapter item in the view lifecycle scope and hands it to the callback.
class VaultThumbnailLoader(
    private val fragment: VaultFragment
) : (VaultFile, (Bitmap?) -> Unit) -> Unit {
    override fun invoke(file: VaultFile, callback: (Bitmap?) -> Unit) {
        // The view lifecycle scope cancels loading when the view is destroyed. The callback may
        // receive null.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            callback(fragment.viewModel.loadThumbnail(file))
        }
    }
}
