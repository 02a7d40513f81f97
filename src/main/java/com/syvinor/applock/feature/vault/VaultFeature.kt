package com.syvinor.applock.feature.vault

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import app.ads.banner.AdZoneResolver
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.analytics.InstallTracker
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidbase.analytics.EventNames
import app.activity.BaseActivity
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import kotlinx.coroutines.launch
import app.promo.ProPromoManager
import app.config.RemoteConfigReader

class VaultFeature : BaseActivity() {

    val viewModel: VaultViewModel by viewModels()

    /** URIs handed over through EXTRA_IMPORT_URIS in the launch intent. */
    val pendingImportUris: List<Uri> by lazy {
        // Read once on first use; a missing extra gives an empty list, so "nothing to import" and
        // "no extra" are handled the same way.
        intent?.getParcelableArrayListExtra<Uri>(EXTRA_IMPORT_URIS).orEmpty()
    }

    /** True while the ad notice waits for the interstitial to finish loading.
     *  onStop() does not lock the vault while this is true. */
    internal var adPendingShow = false

    // ── Ad notice dialog state ──────────────────────────────────────────────
    internal var adNoticeDialog: Dialog? = null
    private var adShownAtMs = 0L

    private var bulkAdPending = false

    // True while the non-cancelable ad-notice dialog is visible.
    // onStop() leaves the vault unlocked in this state.
    internal var adNoticeShowing = false

    // Runs the ad notice timeout and the delayed ad show.
    private val mainHandler = Handler(Looper.getMainLooper())

    // True while a system picker is visible; onStop() does not lock the vault then.
    private var pickerSessionActive = false
    private val adTimeoutRunnable = Runnable {
        // Resets only if some ad flag is still set, so a timeout that fires after the flow has
        // already ended does nothing.
        if (adPendingShow || adNoticeShowing || bulkAdPending) {
            resetAdFlow()
        }
    }

    // True while an external viewer session is open; onStop() does not lock the vault then.
    private var docViewerSessionActive = false

    // Set once the import confirmation dialog has been shown.
    private var importStarted = false

    // Set once the current unlocked state has been handled; cleared when the vault is not unlocked.
    private var unlockHandled = false

    fun beginVaultPickerSession() { pickerSessionActive = true }
    fun endVaultPickerSession() { pickerSessionActive = false }
    fun beginVaultDocViewerSession() { docViewerSessionActive = true }
    fun endVaultDocViewerSession() { docViewerSessionActive = false }

    internal fun resetAdFlow() {
        // Cancel the fail-safe first so it cannot fire again after this reset.
        mainHandler.removeCallbacks(adTimeoutRunnable)
        adPendingShow = false
        adNoticeShowing = false
        adNoticeDialog?.dismiss()
        adNoticeDialog = null
        notifyBulkAdDismissed()
        ProPromoManager.onAdFlowFinished(this)
    }

    internal fun scheduleAdShow() {
        mainHandler.removeCallbacks(adTimeoutRunnable)
        // Keep the ad notice on screen for at least one second before the ad shows.
        val remaining = 1000L - (SystemClock.elapsedRealtime() - adShownAtMs)
        mainHandler.postDelayed(Runnable {
            val ad = interstitialAd
            if (ad != null) ad.show() else resetAdFlow()
        }, remaining.coerceAtLeast(0L))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_vault_entry.name), InstallTracker.isFirstEntry("vault"))
        setContentView(R.layout.activity_vault)
        // FLAG_SECURE blocks screenshots and screen recording of vault content.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        // After recreation the fragment manager restores the current fragment, so adding the
        // unlock screen again would stack a second one.
        if (savedInstanceState == null) {
            showUnlockFragment()
        }

        observeVaultState()

        loadInterstitialAd()
    }

    // Navigate automatically based on vault state
    private fun observeVaultState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.vaultState.collect { state ->
                    if (state !is UnlockedState) {
                        unlockHandled = false
                    } else if (!unlockHandled && !bulkAdPending && !adNoticeShowing) {
                        unlockHandled = true
                        val inUnlock = supportFragmentManager.findFragmentById(R.id.av_container) is VaultUnlockFragment
                        if (inUnlock) supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        showVaultFragment()
                        // An entry that carries imports shows the import prompt instead of the
                        // entry ad, never both.
                        if (pendingImportUris.isNotEmpty()) {
                            startImport()
                        } else {
                            showVaultEntryAd()
                        }
                    }
                }
            }
        }
    }

    // Reacts to the encrypt result of an import started after previousEventId.
    fun observeImportResult(previousEventId: Long) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A succeeded import of handed-over documents returns the encrypted URIs to the
                // caller (which deletes its plain originals) and finishes.
                launch { viewModel.encryptEvents.collect(EncryptResultCollector(previousEventId, this@VaultFeature)) }
                viewModel.encryptState.collect { result ->
                    if (result.eventId == previousEventId) return@collect
                    showVaultFragment()
                }
            }
        }
    }

    private fun showVaultEntryAd() {
        // Members return before the counter is touched, as in showBulkDoneAd.
        if (AppPreference.getMemberShipStatus()) return
        val counter = getSharedPreferences("inter_ad_cnt", MODE_PRIVATE)
        val next = counter.getLong("cnt_vault_entry", 0L) + 1L
        counter.edit().putLong("cnt_vault_entry", next).apply()
        val frequency = RemoteConfigReader.getInterFreq("vault_entry", 1L)
        // The counter advances on every unlocked entry. With frequency 3, entries 3, 6, 9… show
        // the notice. A frequency of 0 or less disables it; the default of 1 shows it every time.
        if (frequency > 0L && next % frequency == 0L) {
            showAdNotice()
        }
    }

    // Asks the user to confirm importing the URIs handed over in the intent.
    private fun startImport() {
        if (importStarted) return
        // Set before the dialog is built, so repeated unlocked emissions prompt only once.
        // Cancelling keeps the flag set, so this activity instance does not ask again.
        importStarted = true
        val view = layoutInflater.inflate(R.layout.dialog_vault_add_confirm, null)
        view.findViewById<TextView>(R.id.dvac_tv_body)?.text =
            getString(R.string.SBUA1231).replace("_value_", pendingImportUris.size.toString())
        val dialog = AlertDialog.Builder(this, 0)
            .setView(view)
            .setCancelable(false)
            .create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        view.findViewById<View>(R.id.dvac_btn_cancel)?.setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.dvac_btn_confirm)?.setOnClickListener {
            dialog.dismiss()
            // Capture the current id before starting the import so that only a newer result is
            // acted on.
            observeImportResult(viewModel.encryptState.value.eventId)
            viewModel.importFiles(pendingImportUris)
        }
        dialog.show()
    }

    internal var interstitialAd: BidmadInterstitialAd? = null

    internal fun loadInterstitialAd() {
        // Only one interstitial instance is kept; a load while one exists is ignored.
        if (interstitialAd != null) return
        // Reset the loaded flag for the new instance.
        adLoaded = false
        val ad = BidmadInterstitialAd(
            this,
            AdZoneResolver.interstitialVault(this)
        )
        ad.setListener(VaultInterstitialListener(this, ad))
        ad.load()
        interstitialAd = ad
    }

    internal fun notifyBulkAdDismissed() {
        if (!bulkAdPending) return
        bulkAdPending = false
        (supportFragmentManager.findFragmentById(R.id.av_container) as? VaultFragment)
            ?.onVaultBulkAdDismissed()
    }

    internal fun showAdNotice() {
        adNoticeShowing = true
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(R.layout.dialog_ad_notice)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        adNoticeDialog = dialog
        // The start time for the one-second minimum in scheduleAdShow.
        adShownAtMs = SystemClock.elapsedRealtime()
        // Fail-safe: reset the ad flow if the ad never shows.
        mainHandler.postDelayed(adTimeoutRunnable, RemoteConfigReader.getAdTimeoutMs())
        // When the ad is not loaded yet, adPendingShow stays set and the timeout above ends the
        // flow if it never shows.
        if (adLoaded) {
            scheduleAdShow()
        } else {
            adPendingShow = true
        }
    }

    /**
     * Called when a bulk add is done. Returns true when the per-feature
     * interstitial frequency selects this operation and the ad notice is shown.
     */
    fun showBulkDoneAd(): Boolean {
        // Members return before the counter is touched, so their operations do not advance it.
        if (AppPreference.getMemberShipStatus()) return false
        val counter = getSharedPreferences("inter_ad_cnt", MODE_PRIVATE)
        val next = counter.getLong("cnt_vault_add", 0L) + 1L
        counter.edit().putLong("cnt_vault_add", next).apply()
        val frequency = RemoteConfigReader.getInterFreq("vault")
        if (frequency <= 0L || next % frequency != 0L) return false
        // Set before the notice is shown, so unlocked emissions are ignored and onStop does not
        // lock during the ad.
        bulkAdPending = true
        (supportFragmentManager.findFragmentById(R.id.av_container) as? VaultFragment)?.markScrollAfterBulkAd()
        showAdNotice()
        return true
    }

    fun showFilePickerFragment(mediaType: Int = 0) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.av_container, VaultFilePickerFragment.newInstance(mediaType))
            .addToBackStack(null)
            .commit()
    }

    fun showFileViewer(fileId: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.av_container, VaultFileViewerFragment.newInstance(fileId))
            .addToBackStack(null)
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        ProPromoManager.clearPending(this)
        // Stops a pending timeout from running after the activity is gone. Dismissing the dialog
        // avoids leaking its window.
        mainHandler.removeCallbacks(adTimeoutRunnable)
        adNoticeDialog?.dismiss()
        adNoticeDialog = null
        interstitialAd = null
    }

    override fun onStart() {
        super.onStart()
        // Coming back to the foreground ends any external viewer session, so the next onStop locks
        // again.
        endVaultDocViewerSession()
        // Return to the unlock screen when the vault is configured but in this state.
        val current = supportFragmentManager.findFragmentById(R.id.av_container)
        val vaultConfigured = viewModel.isPinSet() &&
            viewModel.vaultState.value is LockedState
        if (vaultConfigured && current !is VaultUnlockFragment) {
            supportFragmentManager.popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE,
            )
            showUnlockFragment()
        }
    }

    override fun onStop() {
        super.onStop()
        // Any ad step, picker or external viewer sends the activity to onStop without the user
        // leaving the vault; locking then would drop them on the unlock screen on return.
        if (!isFinishing && viewModel.isPinSet() &&
            adNoticeDialog?.isShowing != true &&
            !adPendingShow && !bulkAdPending && !adNoticeShowing &&
            !pickerSessionActive && !docViewerSessionActive) {
            viewModel.lock()
        }
    }

    /** Returns the user-visible label for the pending import batch, or null if none. */
    fun pendingImportLabel(): String? {
        if (pendingImportUris.isEmpty()) return null
        // Several URIs show a count. A single one shows its display name, falling back to the last
        // path segment when the query throws, returns no cursor or has no row.
        return if (pendingImportUris.size > 1) {
            getString(R.string.SBUA1231).replace("_value_", pendingImportUris.size.toString())
        } else {
            val uri = pendingImportUris.first()
            runCatching {
                contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                    ?.use { c -> if (c.moveToFirst()) c.getString(0) else null }
            }.getOrNull() ?: uri.lastPathSegment
        }
    }

    @Volatile
    internal var adLoaded = false

    fun showUnlockFragment() {
        // Unlock and vault screens are not added to the back stack, so Back cannot return past
        // them; the viewers and picker are.
        supportFragmentManager.beginTransaction()
            .replace(R.id.av_container, VaultUnlockFragment())
            .commit()
    }

    fun showVaultFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.av_container, VaultFragment())
            .commit()
    }

    fun showImageViewer(fileId: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.av_container, VaultImageViewerFragment.newInstance(fileId))
            .addToBackStack(null)
            .commit()
    }

    fun showVideoViewer(fileId: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.av_container, VaultVideoViewerFragment.newInstance(fileId))
            .addToBackStack(null)
            .commit()
    }

    companion object {
        const val EXTRA_IMPORT_URIS = "extra_import_uris"
        const val EXTRA_ENCRYPTED_URIS = "extra_encrypted_uris"
    }
}
