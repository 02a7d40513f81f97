/*
 * Opens a vault document in a viewer while covering the fragment with a loading overlay.
 * openDocument accepts only listed document MIME types, decrypts the file to a temporary copy on
 * the IO dispatcher, wraps it in a FileProvider URI and starts the viewer intent. The atomic flag
 * and the stored job are shared between openDocument and cancelOpen, so only one open runs at a
 * time and either path can clear the state. showOpenProgress and pulse drive the overlay: a fade
 * and scale in, a shimmer, and a repeating icon pulse that keeps going only while a view tag is
 * true.
 */
package com.syvinor.applock.feature.vault

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.facebook.shimmer.ShimmerFrameLayout
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.viewer.DocumentViewerIntents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import vault2.VaultFile
import java.io.File

/**
 * Vault document open flow with a loading shell (progress overlay + pulsing icon).
 */
object VaultDocumentOpener {

    /**
     * View tag key set on the loading icon; pulse keeps looping only while this tag holds true,
     * and hiding sets it false.
     */
    val pulseTagKey = R.id.vault_doc_open_pulse_active
    private val openingInProgress = AtomicBoolean(false)
    @Volatile
    private var openJob: Job? = null

    /**
     * MIME types are matched as exact strings: PDF plus the legacy and OOXML Word, Excel and
     * PowerPoint formats. A type with parameters appended does not match.
     */
    private val supportedMimeTypes = setOf(
        "application/pdf",
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
    )

    fun isSupportedDocumentMime(mimeType: String): Boolean = mimeType in supportedMimeTypes

    val isOpeningInProgress: Boolean
        get() = openingInProgress.get()

    fun cancelOpen(fragment: Fragment? = null) {
        openJob?.cancel()
        openJob = null
        // getAndSet reads and clears the flag in one step, so the overlay is hidden only when an
        // open was actually running and the fragment is still attached. In every case the flag
        // ends up false.
        if (openingInProgress.getAndSet(false) && fragment?.isAdded == true) {
            fragment.showOpenProgress(show = false)
        } else {
            openingInProgress.set(false)
        }
    }

    fun openDocument(fragment: Fragment, viewModel: VaultViewModel, file: VaultFile) {
        if (!fragment.isAdded || !isSupportedDocumentMime(file.mimeType)) return
        // Claims the single open slot atomically. A second tap while an open is running returns
        // here without doing anything.
        if (!openingInProgress.compareAndSet(false, true)) return

        fragment.showOpenProgress(show = true)
        openJob?.cancel()
        // The job runs in the view lifecycle scope, so it is cancelled when the fragment view is
        // destroyed.
        openJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
            var copy: File? = null
            try {
                val tempFile = withContext(Dispatchers.IO) {
                    // Stores the decrypted copy as soon as it exists, so the cancellation handler
                    // can delete it even if cancellation arrives after decryption.
                    viewModel.decryptToTempFile(file).also { copy = it }
                }
                if (tempFile == null) {
                    // A null result from decryption shows a short error toast. The finally block
                    // still resets the overlay and the flag.
                    Toast.makeText(
                        fragment.requireContext(),
                        R.string.SBUA1324,
                        Toast.LENGTH_SHORT,
                    ).show()
                    return@launch
                }
                val context = fragment.requireContext()
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws.
                val uri = FileProvider.getUriForFile(
                    context,
                    "com.syvinor.applock.fileprovider",
                    tempFile,
                )
                val intent = DocumentViewerIntents
                    .buildIntentFromVault(
                        context,
                        uri,
                        file.originalName,
                        tempFile.absolutePath,
                    )
                val vaultFeature = fragment.activity as? VaultFeature
                // The viewer session starts before the launch. If startActivity throws, the
                // session is ended and the exception is rethrown, so the finally block still runs.
                vaultFeature?.beginVaultDocViewerSession()
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    vaultFeature?.endVaultDocViewerSession()
                    throw e
                }
            } catch (e: CancellationException) {
                // cancellation ends the open without a message and deletes a copy made meanwhile
                copy?.delete()
            } finally {
                // This runs on every exit (success, null temp file, cancellation or error). Unless a
                // newer open has replaced this job, the overlay is hidden and the next open is allowed.
                val current = openJob
                // cancelOpen sets openJob to null, and a later open may store a new job. For
                // example, after cancel and reopen, the old job's finally sees the new job and
                // leaves that job's overlay and flag alone.
                if (current == null || current === coroutineContext[Job]) {
                    fragment.showOpenProgress(show = false)
                    openingInProgress.set(false)
                }
            }
        }
    }

    private fun Fragment.showOpenProgress(show: Boolean) {
        val root = view ?: return
        val progressLayout = root.findViewById<View>(R.id.fv_ll_progress)
            ?: root.findViewById(R.id.fvfv_ll_progress)
        // The loading block is looked up inside the progress layout first, then anywhere in the
        // root view.
        val loadingBlock: View = progressLayout?.findViewById<View>(R.id.vault_doc_open_loading)
            ?: root.findViewById<View>(R.id.vault_doc_open_loading)
        if (progressLayout == null) return

        if (show) {
            // Cancelling running animations first means a pending end action from an earlier hide
            // or show is dropped, because withEndAction runs only when an animation ends normally.
            progressLayout.animate().cancel()
            loadingBlock.animate().cancel()

            progressLayout.findViewById<ProgressBar>(R.id.fv_progress_bar)?.visibility =
                View.GONE
            progressLayout.findViewById<View>(R.id.fv_restore_progress_block)?.visibility =
                View.GONE
            progressLayout.findViewById<TextView>(R.id.fv_tv_encrypt_progress)?.visibility =
                View.GONE
            progressLayout.findViewById<TextView>(R.id.fv_tv_progress_hint)?.visibility =
                View.GONE

            loadingBlock.visibility = View.VISIBLE
            progressLayout.visibility = View.VISIBLE
            // Starting values for the entrance: the overlay fades from 0 to 1 over 120 ms, and the
            // block fades in and scales from 0.92 to 1 over 180 ms.
            progressLayout.alpha = 0f
            loadingBlock.alpha = 0f
            loadingBlock.scaleX = 0.92f
            loadingBlock.scaleY = 0.92f
            progressLayout.animate()
                .alpha(1f)
                .setDuration(120)
                .setInterpolator(DecelerateInterpolator())
                .start()
            loadingBlock.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(180)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction {
                    val shimmer = loadingBlock.findViewById<ShimmerFrameLayout>(
                        R.id.vault_doc_open_shimmer,
                    )
                    shimmer?.startShimmer()
                    loadingBlock.findViewById<View>(R.id.vault_doc_open_icon)
                        ?.let { icon ->
                            if (icon.getTag(pulseTagKey) != true) {
                                icon.setTag(pulseTagKey, true)
                                pulse(icon)
                            }
                        }
                }
                .start()
        } else {
            loadingBlock.findViewById<ShimmerFrameLayout>(R.id.vault_doc_open_shimmer)
                ?.stopShimmer()
            loadingBlock.findViewById<View>(R.id.vault_doc_open_icon)?.apply {
                // Clearing the tag makes the next pulse call return, which ends the loop after the
                // animation is cancelled.
                setTag(pulseTagKey, false)
                animate().cancel()
                scaleX = 1f
                scaleY = 1f
            }
            progressLayout.animate().cancel()
            // Cancelling the block animation stops its end action, so shimmer and pulse cannot
            // restart after a hide.
            loadingBlock.animate().cancel()
            progressLayout.animate()
                .alpha(0f)
                .setDuration(100)
                .withEndAction {
                    // After the 100 ms fade, the views are hidden and their alpha and scale are
                    // restored to 1.
                    progressLayout.visibility = View.GONE
                    progressLayout.alpha = 1f
                    loadingBlock.visibility = View.GONE
                    loadingBlock.alpha = 1f
                    loadingBlock.scaleX = 1f
                    loadingBlock.scaleY = 1f
                }
                .start()
        }
    }

    /**
     * Each cycle scales the view to 1.08 over 450 ms and back to 1 over 450 ms, so one pulse takes
     * 900 ms. The end action then calls pulse again, and the tag check on entry stops the loop.
     */
    fun pulse(view: View) {
        if (view.getTag(pulseTagKey) != true) return
        view.animate().cancel()
        view.animate()
            .scaleX(1.08f)
            .scaleY(1.08f)
            .setDuration(450)
            .withEndAction {
                view.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(450)
                    .withEndAction { pulse(view) }
                    .start()
            }
            .start()
    }
}
