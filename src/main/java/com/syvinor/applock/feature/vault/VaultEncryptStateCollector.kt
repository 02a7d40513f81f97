/*
 * Collects encrypt states for the vault fragment. Every state updates the progress overlay, but
 * only a Finished state from a document import with a new event id starts the follow-up work. That
 * work shows skipped and failed counts as toasts, refreshes the list and reloads the files, and
 * deletes the originals if a refresh was pending. It then resets the encrypt state and runs the
 * uninstall warning, the completion ad and the promo flow.
 */
package com.syvinor.applock.feature.vault

import android.widget.Toast
import app.promo.ProPromoManager
import com.syvinor.applock.R
import com.syvinor.applock.billing.promo.ProPromoFeature
import kotlinx.coroutines.flow.FlowCollector

class VaultEncryptStateCollector(
    private val fragment: VaultFragment
) : FlowCollector<VaultViewModel.EncryptState> {

    override suspend fun emit(value: VaultViewModel.EncryptState) {
        fragment.updateProgressOverlay(value)
        if (value !is VaultViewModel.EncryptState.Finished) return
        val state = value
        if (state.source != VaultViewModel.EncryptSource.DOCUMENT) return
        // The event id works as a dedupe key, so a Finished state that arrives again with the same
        // id is ignored.
        if (state.eventId == fragment.pendingDocId) return
        fragment.pendingDocId = state.eventId

        if (state.skippedCount > 0) {
            Toast.makeText(
                fragment.requireContext(),
                R.string.SBUA1462,
                Toast.LENGTH_SHORT,
            ).show()
        }
        if (state.failedCount > 0) {
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.SBUA1550).replace("_value_", state.failedCount.toString()),
                Toast.LENGTH_LONG,
            ).show()
        }

        fragment.suppressTabScroll = true
        fragment.refreshVaultListUi()
        fragment.viewModel.loadVaultFiles()

        if (fragment.pendingRefresh) {
            fragment.pendingRefresh = false
            fragment.deleteDocOriginals()
        }

        fragment.viewModel.resetEncryptState()

        if (!fragment.viewModel.isUninstallWarningShown()) {
            fragment.showUninstallWarningDialog()
        }

        val feature = fragment.activity as? VaultFeature
        // A null activity and a false result both count as no ad shown. Only in that case is the
        // scroll-to-top flag cleared and, further down, the ad-flow-finished promo call made.
        val adShown = feature?.showBulkDoneAd() == true

        if (!adShown) {
            fragment.viewModel.clearScrollVaultGridToTopPending()
        }

        if (state.successCount > 0) {
            val act = fragment.activity ?: return
            ProPromoManager.tryShowAfterAction(act, ProPromoFeature.VAULT, true)
            if (!adShown) ProPromoManager.onAdFlowFinished(act)
        }
    }
}
