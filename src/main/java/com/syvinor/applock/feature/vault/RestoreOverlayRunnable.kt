/*
 * Shows the restore overlay and then runs the restore in a coroutine tied to the fragment's view
 * lifecycle. The UI is first switched to a busy state: the loading views are hidden, the overlay
 * and an indeterminate progress bar are shown, and both buttons are disabled.
 * VaultRestoreOverlay.hide undoes this in a finally block.
 */
package com.syvinor.applock.feature.vault

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.syvinor.applock.R
import kotlinx.coroutines.launch
import vault2.VaultFile

class RestoreOverlayRunnable(
    private val fragment: Fragment,
    private val viewModel: VaultViewModel,
    private val file: VaultFile,
    private val rootView: View,
    private val buttonOneId: Int,
    private val buttonTwoId: Int,
) : Runnable {
    override fun run() {
        val overlay = rootView.findViewById<View>(R.id.vault_restore_overlay)
        val progressText = rootView.findViewById<TextView>(R.id.vault_restore_tv_progress)
        val progressBar = rootView.findViewById<LinearProgressIndicator>(R.id.vault_restore_sweep_bar)
        val btnOne = rootView.findViewById<View>(buttonOneId)
        val btnTwo = rootView.findViewById<View>(buttonTwoId)

        // Any of the three loading indicators that are on screen are hidden so they do not show
        // through the overlay.
        rootView.findViewById<View>(R.id.fvvv_open_loading)?.visibility = View.GONE
        rootView.findViewById<View>(R.id.fviv_open_loading)?.visibility = View.GONE
        rootView.findViewById<View>(R.id.vault_doc_open_loading)?.visibility = View.GONE

        overlay?.visibility = View.VISIBLE
        if (progressText != null) {
            // The progress text starts at "0" for the first placeholder and "1" for the second.
            progressText.text = fragment
                .getString(R.string.SBUA1564)
                .replace("_value1_", "0")
                .replace("_value2_", "1")
        }
        if (progressBar != null) {
            progressBar.isIndeterminate = true
            progressBar.visibility = View.VISIBLE
            progressBar.show()
        }
        btnOne?.isEnabled = false
        btnTwo?.isEnabled = false

        // The coroutine is cancelled when the view is destroyed. The finally block restores the
        // overlay and buttons whether restoreFile returns, throws or is cancelled.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            try {
                viewModel.restoreFile(file)
            } finally {
                VaultRestoreOverlay.hide(rootView, buttonOneId, buttonTwoId)
            }
        }
    }
}
