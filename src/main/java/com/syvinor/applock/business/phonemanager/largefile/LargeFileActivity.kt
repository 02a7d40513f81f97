/*
 * Runs the large-file cleaner screen: it checks for storage access (all-files access on API 30+, a
 * persisted primary-storage SAF tree below that), then either swaps the scan fragment into
 * alf_content or asks for access and falls back to a denied dialog. The scanStarted and finished
 * flags follow the fragment swaps and feed the exit confirmation on back press. For non-members an
 * interstitial is preloaded, and a shared-preferences counter decides which deletions or empty
 * scans show it behind a full-screen notice. The adReady and interstitialPending flags pass the
 * flow between the SDK listener and the main thread, and all ad paths end in finishAdFlow.
 */
package com.syvinor.applock.business.phonemanager.largefile

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast
import androidbase.analytics.EventNames
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.ads.banner.AdZoneResolver
import app.activity.BaseActivity
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.analytics.InstallTracker
import app.config.RemoteConfigReader
import app.dialog2.TaskDialogHelper
import app.dialogs.PermissionGuideDialog
import app.dialogs.PermissionRequiredOverlay
import app.junk.JunkScanState
import app.monitor.ActivityReturnWatcher
import app.promo.ProPromoManager
import app.saf.SafPrimaryTree
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import com.syvinor.applock.business.phonemanager.PhoneManagerEnum
import com.syvinor.applock.business.phonemanager.ui.PhoneManagerFinishFragment

/**
 * Large file cleaner host: requests storage access (all-files access on API 30+, SAF tree below),
 * shows the scan and finish fragments and runs the interstitial ad flow.
 */
class LargeFileActivity : BaseActivity() {

    /**
     * Set only by showScanFragment; it stops the permission results from replacing a scan that is
     * already running, and it feeds the exit confirmation.
     */
    private var scanStarted = false
    /**
     * True once a finish fragment is shown; showScanFragment resets it to false.
     */
    private var finished = false
    /**
     * Set on each maybeShowInterstitialAd call from its fromEmptyScan argument; finishAdFlow reads
     * and clears it to pick the empty finish fragment over the promo.
     */
    var emptyFinishPending = false

    // Interstitial Ad
    private var interstitialAd: BidmadInterstitialAd? = null
    /**
     * Written directly inside the SDK listener callbacks, which hand their follow-up work to the
     * main looper, and read on the main thread.
     */
    @Volatile
    private var adReady = false
    /**
     * True while the notice dialog is up but the ad is still loading; the load success and load
     * failure callbacks consume it.
     */
    private var interstitialPending = false

    // Ad notice dialog
    var adNoticeDialog: Dialog? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private var adStartTime = 0L
    /**
     * Posted when the notice appears, with the remote-config delay; it ends the flow if the ad
     * never reaches the show step.
     */
    private val adTimeoutRunnable = Runnable {
        Log.w(TAG, "Interstitial ad timeout (${RemoteConfigReader.getAdTimeoutMs()}ms), closing notice dialog")
        finishAdFlow()
    }

    /**
     * Every ad path ends here: timeout, load failure while waiting, ad not ready, dismissal and
     * show failure. It clears the timeout and pending flag, closes the notice, then routes to the
     * next screen.
     */
    fun finishAdFlow() {
        // Remove timeout so it won't fire again
        mainHandler.removeCallbacks(adTimeoutRunnable)
        interstitialPending = false
        adNoticeDialog?.dismiss()
        adNoticeDialog = null
        // An empty scan ends on the empty finish fragment; after a deletion the next step is left
        // to ProPromoManager.
        if (emptyFinishPending) {
            emptyFinishPending = false
            showEmptyFinishFragment()
        } else {
            ProPromoManager.onAdFlowFinished(this)
        }
    }

    /** Cancels the timeout and shows the ad once the notice has been visible for at least 1s. */
    private fun rescheduleAdTimeout() {
        // Removing the timeout here means that from now on the notice closes only through
        // finishAdFlow, from this runnable or from the dismissed or show-failed callbacks.
        mainHandler.removeCallbacks(adTimeoutRunnable)
        val elapsed = SystemClock.elapsedRealtime() - adStartTime
        // Keeps the notice visible for at least 1s. Example: the ad loads 300ms after the notice
        // appears, so the delay is 700ms; if loading took 2500ms, -1500 is raised to 0 and the
        // show step runs at once.
        val remaining = (1000L - elapsed).coerceAtLeast(0L)
        mainHandler.postDelayed(Runnable {
            // A load failure during the delay clears the instance.
            if (interstitialAd == null) {
                // No ad available (loading or failed), close notice
                finishAdFlow()
                return@Runnable
            }
            // Reload if ad is not ready (expired or dismissed)
            if (!(interstitialAd?.isReady() ?: false)) {
                // The stale instance is dropped and a fresh load starts for the next time; this
                // flow ends without an ad.
                interstitialAd = null
                loadInterstitialAd()
                finishAdFlow()
                return@Runnable
            }
            // The result of show() comes back through the listener; a dismissal there reloads and
            // calls finishAdFlow.
            adReady = false
            interstitialAd?.show()
            interstitialAd = null
        }, remaining)
    }
    /**
     * The result code is ignored; only the live isExternalStorageManager check decides. The return
     * watch and the lock-monitor settings flow are ended first on both branches.
     */
    private val allFilesAccessLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        ActivityReturnWatcher.stopReturnWatch()
        ForegroundLockMonitor.endSettingsPermissionFlow()
        if (Environment.isExternalStorageManager()) {
            if (!scanStarted) showScanFragment()
        } else {
            showPermissionDeniedDialog()
        }
    }
    /**
     * Handles the SAF picker result on pre-R devices; any tree that is not primary storage becomes
     * null and takes the denied path.
     */
    val treePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val treeUri = result.data?.data
        val primaryUri = treeUri?.takeIf { SafPrimaryTree.isPrimaryStorageTreeUri(it) }
        // The picker's grant is persisted first. The tree URI is saved only when the picked tree is
        // primary storage and a persisted grant is found.
        primaryUri?.let {
            // A failed grant is swallowed on purpose: the persisted-permission check below decides
            // the outcome either way.
            try { contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION) } catch (_: SecurityException) { }
        }
        // Both read and write grants must be persisted for the same URI before it is stored in
        // AppPreference.treeUri.
        if (primaryUri != null && contentResolver.persistedUriPermissions.any {
                it.uri == primaryUri && it.isReadPermission && it.isWritePermission
            }) {
            AppPreference.treeUri = primaryUri.toString()
            if (!scanStarted) showScanFragment()
        } else {
            Toast.makeText(this, R.string.SBUA1807, Toast.LENGTH_SHORT).show()
            showPermissionDeniedDialog()
        }
    }
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // maybeConfirmExit returns true when it took over the back press; otherwise the
            // activity closes at once.
            if (!maybeConfirmExit()) finish()
        }
    }

    // ── Permission dialog (unified overlay + guide dialog) ──
    var permissionDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_large_file)

        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Status bar icons: light icons on blue background
        window.statusBarColor = Color.parseColor("#3B4FBF")
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // False here gives light status-bar icons on the dark bar color.
        controller.isAppearanceLightStatusBars = false

        // Nav bar inset
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<FrameLayout>(R.id.alf_root)) { v, insets ->
            val navBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Only the bottom padding changes, to the navigation bar height, so the content clears
            // the nav bar.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navBar.bottom)
            insets
        }

        // Entry analytics
        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_largefile_entry.name), InstallTracker.isFirstEntry("largefile"))

        // Preload interstitial ad for later use
        if (!AppPreference.memberShipStatus) {
            // Members never see interstitials, so they skip the preload.
            loadInterstitialAd()
        }

        // Any exception from the access checks counts as not granted.
        val granted = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager()
            } else {
                hasPersistedTreePermission()
            }
        } catch (e: Exception) {
            false
        }

        if (granted) {
            showScanFragment()
        } else if (savedInstanceState != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            showPermissionDeniedDialog()
        } else {
            requestStoragePermission()
        }
    }

    override fun onDestroy() {
        // Ends the settings flow and the return watch, so a destroy while in settings leaves
        // neither running.
        ForegroundLockMonitor.endSettingsPermissionFlow()
        ActivityReturnWatcher.stopReturnWatch()
        permissionDialog?.dismiss()
        permissionDialog = null
        super.onDestroy()
        ProPromoManager.clearPending(this)
        mainHandler.removeCallbacks(adTimeoutRunnable)
        adNoticeDialog?.dismiss()
        adNoticeDialog = null
        adReady = false
        // Drops the ad reference; a later show needs a new loadInterstitialAd call.
        interstitialAd = null
    }

    private fun hasPersistedTreePermission(): Boolean {
        // A blank stored value means no tree was ever saved, so it returns false.
        val persistedTree = AppPreference.treeUri.takeIf { it.isNotBlank() }?.toUri() ?: return false
        if (!SafPrimaryTree.isPrimaryStorageTreeUri(persistedTree)) {
            // A stored tree that is not primary storage is wiped, which forces the picker again.
            AppPreference.treeUri = ""
            return false
        }
        val persistedUris = contentResolver.persistedUriPermissions
        return persistedUris.any {
            it.uri == persistedTree &&
                it.isReadPermission &&
                it.isWritePermission
        }
    }

    // ── Interstitial Ad Preload ────────────────────────────

    fun loadInterstitialAd() {
        // At most one instance exists; a loading or loaded ad is reused, and a new load starts
        // only after the failure, dismissal or show paths null it out.
        if (interstitialAd != null) return
        adReady = false
        interstitialAd = BidmadInterstitialAd(this, AdZoneResolver.interstitialLargeFile(this)).apply {
            setListener(object : BidmadSdkListener() {
                override fun onInterstitialAdLoadSucceeded(zoneId: String) {
                    Log.i(TAG, "Interstitial ad loaded for zone $zoneId")
                    adReady = true
                    Handler(Looper.getMainLooper()).post {
                        // The notice is waiting for this load, so the flow continues through
                        // rescheduleAdTimeout and its minimum 1s notice time.
                        if (interstitialPending) {
                            interstitialPending = false
                            rescheduleAdTimeout()
                        }
                    }
                }
                override fun onInterstitialAdLoadFailed(zoneId: String, error: BidmadErrorCode) {
                    Log.e(TAG, "Interstitial ad load failed: $error")
                    adReady = false
                    // Nulling the instance lets the next loadInterstitialAd call create a new one.
                    interstitialAd = null
                    Handler(Looper.getMainLooper()).post {
                        if (interstitialPending) {
                            interstitialPending = false
                            finishAdFlow()
                        }
                    }
                }
                override fun onInterstitialAdDismissed(zoneId: String) {
                    Log.i(TAG, "Interstitial ad dismissed")
                    adReady = false
                    interstitialAd = null
                    // Starts the next preload at once, so a later deletion may find adReady
                    // already true.
                    loadInterstitialAd()
                    Handler(Looper.getMainLooper()).post { finishAdFlow() }
                }
                override fun onInterstitialAdShowed(zoneId: String) {
                    Log.i(TAG, "Interstitial ad shown")
                    AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_largefile_delete_ad_success.name), true)
                }
                override fun onInterstitialAdClicked(zoneId: String) {
                    Log.i(TAG, "Interstitial ad clicked")
                }
                override fun onInterstitialAdShowFailed(zoneId: String, reason: Int) {
                    Log.e(TAG, "Interstitial ad show failed: $reason")
                    adReady = false
                    interstitialAd = null
                    Handler(Looper.getMainLooper()).post {
                        // Unlike load failure, this ends the flow without checking
                        // interstitialPending, because a show only starts after the notice is up.
                        interstitialPending = false
                        finishAdFlow()
                    }
                }
            })
            load()
        }
    }

    // ── Permission Handling ────────────────────────────────

    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Marks the settings trip for the lock monitor before leaving the app; the result
            // callback, the dialog actions and onDestroy end it.
            ForegroundLockMonitor.beginSettingsPermissionFlow()
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                .setData(Uri.parse("package:$packageName"))
            allFilesAccessLauncher.launch(intent)
            ActivityReturnWatcher.startAllFilesAccessReturnWatch(this)
        } else {
            // Stale non-primary grants are revoked before the picker opens; a toast explains what
            // to pick.
            SafPrimaryTree.revokeNonPrimaryPersistedTrees(this)
            Toast.makeText(this, R.string.SBUA1554, Toast.LENGTH_LONG).show()
            treePickerLauncher.launch(SafPrimaryTree.buildOpenDocumentTreeIntent(this))
        }
    }

    // ── Navigation ─────────────────────────────────────────

    /** Asks for exit confirmation while the task is unfinished; returns whether it took over the back press. */
    private fun maybeConfirmExit(): Boolean {
        // The flag is true when no scan has started or a finish fragment is already shown; the
        // callback closes the activity.
        return TaskDialogHelper.confirmIfUnfinished(this, TaskDialogHelper.LARGE_FILE, !scanStarted || finished) {
            finish()
        }
    }

    fun restartCleaning() {
        // Resets finished and scanStarted through showScanFragment.
        showScanFragment()
    }

    // ── Permission Dialog ──────────────────────────────────

    /** Unified permission dialog (overlay + guide dialog). */
    fun showPermissionDeniedDialog() {
        ForegroundLockMonitor.endSettingsPermissionFlow()
        // The overlay and the guide dialog use the same texts, and both retry buttons restart the
        // request from a clean watcher and monitor state.
        PermissionRequiredOverlay.show(
            activity = this,
            title = R.string.SBUA2223,
            message = R.string.SBUA2227,
            actionBtn = R.string.SBUA1183,
            onAction = {
                ActivityReturnWatcher.stopReturnWatch()
                ForegroundLockMonitor.endSettingsPermissionFlow()
                requestStoragePermission()
            },
        )

        // Show guide dialog (以 permissionDialog 追蹤生命週期)
        permissionDialog?.dismiss()
        // Only the newest guide dialog is tracked, so onDestroy can dismiss it.
        permissionDialog = null
        permissionDialog = PermissionGuideDialog.show(
            activity = this,
            title = R.string.SBUA2223,
            message = R.string.SBUA2227,
            btnNegative = R.string.SBUA0012,
            btnPositive = R.string.SBUA1183,
            onNegative = {
                ForegroundLockMonitor.endSettingsPermissionFlow()
            },
            onPositive = {
                ActivityReturnWatcher.stopReturnWatch()
                ForegroundLockMonitor.endSettingsPermissionFlow()
                requestStoragePermission()
            },
        )
    }

    // ── Fragment Transitions ───────────────────────────────

    fun showDeleteDoneAd(): Boolean {
        // Returns whether the ad flow started; on false the caller picks the next screen itself.
        return maybeShowInterstitialAd(fromEmptyScan = false)
    }

    fun showEmptyScanAd() {
        if (AppPreference.memberShipStatus) {
            showEmptyFinishFragment()
        } else {
            val shown = maybeShowInterstitialAd(fromEmptyScan = true)
            if (!shown) {
                // When no ad flow started, the empty finish screen is shown straight away.
                showEmptyFinishFragment()
            }
        }
    }

    fun showEmptyFinishFragment() {
        finished = true
        TaskDialogHelper.taskFinished(this)
        // The finished flag and the task-finished call still run when the activity is closing;
        // only the fragment swap is skipped.
        if (isFinishing || isDestroyed) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.alf_content, EmptyFinishFragment())
            .commitAllowingStateLoss()
    }

    fun showFinishFragment(deletedSize: Long) {
        finished = true
        TaskDialogHelper.taskFinished(this)
        // Publishes the finish state through JunkScanState before the shared finish fragment is
        // shown.
        JunkScanState.phoneManagerEnum.value = PhoneManagerEnum.LargeFileFinish
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.alf_content,
                PhoneManagerFinishFragment().apply {
                    arguments = Bundle().apply {
                        // The finish fragment reads the byte count under this key.
                        putLong("extra_deleted_size", deletedSize)
                    }
                },
            )
            .commitAllowingStateLoss()
    }

    fun showScanFragment() {
        scanStarted = true
        finished = false
        supportFragmentManager.beginTransaction()
            .replace(R.id.alf_content, LargeFileFragment())
            .commitAllowingStateLoss()
    }

    /**
     * Attempt to show interstitial ad with notice dialog. Returns true if ad flow was initiated.
     * Free users only: every N-th deletion, N from RemoteConfigReader.getInterFreq.
     */
    private fun maybeShowInterstitialAd(fromEmptyScan: Boolean): Boolean {
        // Members bypass the counter entirely, so their deletions never count toward the
        // frequency.
        if (AppPreference.memberShipStatus) return false
        emptyFinishPending = fromEmptyScan

        val prefs = getSharedPreferences("inter_ad_cnt", MODE_PRIVATE)
        val newCount = prefs.getLong("cnt_large_file_del", 0) + 1
        prefs.edit().putLong("cnt_large_file_del", newCount).apply()
        val freq = RemoteConfigReader.getInterFreq("large_file")
        // The counter is kept across launches and counts deletions and empty scans together.
        // Example: with freq 3, counts 1 and 2 return false and count 3 starts the flow; freq 0 or
        // below turns ads off.
        if (freq <= 0 || newCount % freq != 0L) return false

        if (fromEmptyScan) {
            AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_largefile_empty_ad.name), true)
        }

        // Show full-screen transparent notice dialog
        val noticeDialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        noticeDialog.setContentView(R.layout.dialog_ad_notice)
        noticeDialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT)
        }
        noticeDialog.setCanceledOnTouchOutside(false)
        // The notice cannot be closed by touch or back, so only finishAdFlow removes it.
        noticeDialog.setCancelable(false)
        noticeDialog.show()
        adNoticeDialog = noticeDialog

        // Start timeout
        adStartTime = SystemClock.elapsedRealtime()
        // The timeout starts before the ready check, so it also covers the wait for a load in
        // progress.
        mainHandler.postDelayed(adTimeoutRunnable, RemoteConfigReader.getAdTimeoutMs())

        if (adReady) {
            // Ad already preloaded: show it once the notice has been visible for at least 1s
            rescheduleAdTimeout()
            // True tells callers the flow owns the next screen transition.
            return true
        }

        // Ad is still loading; the load listener continues the flow
        interstitialPending = true
        return true
    }

    companion object {
        const val TAG = "LargeFileActivity"
    }
}
