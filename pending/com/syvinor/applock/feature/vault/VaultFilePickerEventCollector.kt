/*
 * Reacts to encryption-state emissions on the picker screen by updating a progress panel and,
 * after a finished media-picker run, cleaning up. A Done event is handled at most once per
 * eventId, which is tracked in the fragment's selectedId. It reads the succeeded URIs before
 * resetting the ViewModel, then either starts deleting those originals through the fragment's
 * mediaDeleter or, when there are none, moves on to the promo and back-navigation path.
 */
package com.syvinor.applock.feature.vault

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.syvinor.applock.R
import kotlinx.coroutines.flow.FlowCollector

// ── Event collector — bridges ViewModel → UI ──────────────────────────────────

/**
 * Reactions to ViewModel events:
 *   - [VaultViewModel.EncryptState.Progress] → update progress bar + step label
 *   - [VaultViewModel.EncryptState.Done]     → for a new media picker event: hide progress, report failures,
 *                                              reset ViewModel, then delete the succeeded originals
 *                                              or offer the Pro promo when there are none
 *   - any other state                        → hide progress bar
 */
internal class VaultFilePickerEventCollector(
    private val fragment: VaultFilePickerFragment,
) : FlowCollector<VaultViewModel.EncryptState> {
    override suspend fun emit(state: VaultViewModel.EncryptState) {
        // The fragment view can be null here, so every lookup and update below is null-safe and is
        // skipped when the view is gone.
        val flView = fragment.view
        val llProgress = flView?.findViewById<View>(R.id.fvfp_ll_progress)
        val progressBar = flView?.findViewById<ProgressBar>(R.id.fvfp_progress_bar)
        val tvProgress = flView?.findViewById<TextView>(R.id.fvfp_tv_progress)

        when (state) {
            is VaultViewModel.EncryptState.Progress -> {
                llProgress?.visibility = View.VISIBLE
                progressBar?.max      = state.total
                progressBar?.progress = state.current
                // The placeholders take the counts; with current 3 and total 10, "_value1_"
                // becomes "3" and "_value2_" becomes "10", then a second string follows on a new
                // line.
                tvProgress?.text = fragment.getString(R.string.SBUA1217)
                    .replace("_value1_", state.current.toString())
                    .replace("_value2_", state.total.toString()) +
                        "\n" + fragment.getString(R.string.SBUA1563)
            }
            is VaultViewModel.EncryptState.Done -> {
                // Done events from other sources are ignored entirely, and the progress panel is
                // left as it was.
                if (state.source != VaultViewModel.EncryptSource.MEDIA_PICKER) return
                // A repeated emission with the same eventId returns here; selectedId is updated
                // before any UI work, so later duplicates are skipped.
                if (state.eventId == fragment.selectedId) return
                fragment.selectedId = state.eventId
                llProgress?.visibility = View.GONE
                if (state.failedCount > 0) {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.SBUA1550)
                            .replace("_value_", state.failedCount.toString()),
                        Toast.LENGTH_LONG
                    ).show()
                }
                // The URIs and successCount are captured before resetEncryptState is called.
                val uris = fragment.viewModel.consumeSucceededEncryptUris()
                val successCount = state.successCount
                fragment.viewModel.resetEncryptState()
                if (uris.isEmpty()) {
                    // popBackStackWithAd(true) is evaluated as an argument, so it runs before
                    // triggerVaultProPromoIfNeeded is entered.
                    fragment.triggerVaultProPromoIfNeeded(successCount, fragment.popBackStackWithAd(true))
                } else {
                    // The success count is stored on the fragment before deletion of the originals
                    // starts.
                    fragment.mediaType = successCount
                    fragment.mediaDeleter.deleteUris(uris)
                }
            }
            else -> {
                llProgress?.visibility = View.GONE
            }
        }
    }
}
