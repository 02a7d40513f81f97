/*
 * Hosts the duplicate-file feature: it gets storage access (the all-files-access setting on
 * Android R and later, a persisted primary-storage document tree on older versions) and then swaps
 * the scan, finish and empty-finish fragments into aduf_content. For non-members it also runs an
 * interstitial flow: a full-screen notice dialog appears, the ad is shown once it has loaded and
 * the notice has been visible for at least a second, and finishAdFlow closes everything. The flags
 * adPending and interstitialLoaded tie showInterstitialAd to the ad listener. finishAdFlow is
 * reached from the notice's dismiss listener, the ad's dismiss callback or the timeout runnable.
 * scanStarted and finished decide whether leaving asks for confirmation.
 */
package com.syvinor.applock.feature.duplicatefile

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import ad.helper.openbidding.interstitial.BidmadInterstitialListener
import app.ads.banner.AdZoneResolver
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.analytics.InstallTracker
import android.app.Activity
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
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.ui.chrome.SmartHubBaseActivity
import app.ui.chrome.ToolbarStyler
import com.syvinor.applock.BuildConfig
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import app.config.RemoteConfigReader
import app.dialogs.PermissionGuideDialog
import app.dialogs.PermissionRequiredOverlay
import app.monitor.ActivityReturnWatcher
import app.promo.ProPromoManager
import app.saf.SafPrimaryTree
import app.dialog2.TaskDialogHelper

class DuplicateFileFeature : SmartHubBaseActivity() {
    /**
     * The launcher's result is not read; access is checked again, on R and later with
     * isExternalStorageManager and below that through the persisted tree grant.
     */
    private val allFilesAccessLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                showScanFragment()
            } else {
                showPermissionDeniedDialog()
            }
        } else {
            if (hasPersistedTreePermission()) {
                showScanFragment()
            } else {
                showPermissionDeniedDialog()
            }
        }
    }

    /**
     * The picker result counts only when it is RESULT_OK, carries a URI and that URI is a
     * primary-storage tree; any other outcome shows the denied dialog.
     */
    internal val treeUriLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) {
            showPermissionDeniedDialog()
            return@registerForActivityResult
        }
        val treeUri = result.data?.data
        if (treeUri == null || !SafPrimaryTree.isPrimaryStorageTreeUri(treeUri)) {
            showPermissionDeniedDialog()
            return@registerForActivityResult
        }
        try {
            // The URI is saved only after the persistable read and write grant succeeds, because
            // hasPersistedTreePermission later checks both the stored value and the grant.
            contentResolver.takePersistableUriPermission(
                treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            AppPreference.treeUri = treeUri.toString()
        } catch (e: Exception) {
            showPermissionDeniedDialog()
            return@registerForActivityResult
        }
        showScanFragment()
    }

    /**
     * These two flags feed maybeConfirmExit: leaving asks for confirmation only while a scan has
     * started and has not finished.
     */
    private var scanStarted = false
    private var finished = false
    internal var interstitialAd: BidmadInterstitialAd? = null
    /**
     * This flag is written from the ad listener callbacks and read in showInterstitialAd.
     */
    @Volatile internal var interstitialLoaded = false
    /**
     * This is set when the notice is already on screen but the ad has not loaded, so that
     * onAdLoaded schedules the show.
     */
    internal var adPending = false
    internal var adDialog: Dialog? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the elapsedRealtime at which the notice dialog was shown; scheduleAdDismiss measures
     * its minimum display time from here.
     */
    private var adShownAt = 0L
    /**
     * This ends the ad flow if the ad never shows or is never dismissed within the
     * remote-configured timeout.
     */
    private val adTimeoutRunnable = Runnable {
        finishAdFlow()
    }
    internal var permissionDialog: Dialog? = null
    /**
     * Set by showInterstitialAd and consumed by finishAdFlow to choose the empty-finish fragment
     * over the promo.
     */
    internal var showEmptyFinishAfterAd = false

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (maybeConfirmExit()) return
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_duplicate_file)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // On API 35 and later, this removes any insets listener and padding from the content root
        // and stops the decor from fitting system windows, so content lays out behind the system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val rootView = findViewById<android.view.View>(android.R.id.content)
            rootView?.let {
                ViewCompat.setOnApplyWindowInsetsListener(it, null)
                it.setPadding(0, 0, 0, 0)
                WindowCompat.setDecorFitsSystemWindows(window, false)
            }
        }

        applySmartHubColoredStatusBar()

        AnalyticsLogger.logEvent(AnalyticsEvent("v2_duplicatefile_entry"), InstallTracker.isFirstEntry("duplicatefile"))

        // Only non-members preload the interstitial.
        if (!AppPreference.memberShipStatus) {
            loadInterstitialAd()
        }

        // A thrown check is treated as missing permission.
        val hasPermission = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager()
            else hasPersistedTreePermission()
        } catch (_: Exception) { false }

        if (hasPermission) {
            showScanFragment()
        } else {
            // After recreation on R and later, the denied dialog is shown instead of launching the
            // settings screen again.
            if (savedInstanceState != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                showPermissionDeniedDialog()
            } else {
                requestStoragePermission()
            }
        }
    }

    /**
     * Cancelling the timeout keeps finishAdFlow from running on a destroyed activity, and the
     * listener-held ad is dropped.
     */
    override fun onDestroy() {
        ForegroundLockMonitor.endSettingsPermissionFlow()
        ActivityReturnWatcher.stopReturnWatch()
        permissionDialog?.dismiss()
        permissionDialog = null
        super.onDestroy()
        ProPromoManager.clearPending(this)
        handler.removeCallbacks(adTimeoutRunnable)
        adDialog?.dismiss()
        adDialog = null
        interstitialLoaded = false
        interstitialAd = null
    }

    override val toolbarColor get() = R.id.aduf_root
    override val defaultToolbarColor get() = ToolbarStyler.COLOR_DUPLICATE_FILE

    internal fun logAd(message: String) {
        if (BuildConfig.DEBUG) Log.d(TAG, message)
    }

    /** Asks before leaving while a scan is still running; returns true when the exit was intercepted. */
    private fun maybeConfirmExit(): Boolean =
        TaskDialogHelper.confirmIfUnfinished(this, TaskDialogHelper.DUPLICATE, !scanStarted || finished) {
            finish()
        }

    /**
     * This restores the status bar that showInterstitialAd made transparent. It then shows the
     * empty-finish fragment if that is pending, and otherwise hands off to the promo manager.
     */
    internal fun finishAdFlow() {
        handler.removeCallbacks(adTimeoutRunnable)
        adPending = false
        adDialog?.dismiss()
        adDialog = null
        applySmartHubColoredStatusBar()
        if (showEmptyFinishAfterAd) {
            showEmptyFinishAfterAd = false
            showEmptyFinishFragment()
        } else {
            ProPromoManager.onAdFlowFinished(this)
        }
    }

    fun restartScanning() {
        showScanFragment()
    }

    internal fun scheduleAdDismiss() {
        handler.removeCallbacks(adTimeoutRunnable)
        // Worked example: if the notice has been up for 300 ms, the ad shows after 700 ms; at 1500
        // ms the delay is clamped to 0.
        val elapsed = SystemClock.elapsedRealtime() - adShownAt
        // Keep the ad notice on screen for at least a second before the ad appears
        handler.postDelayed({ interstitialAd?.show() }, (1000L - elapsed).coerceAtLeast(0))
    }

    /**
     * Returns whether the ad flow started; false means no ad will follow.
     */
    fun showDeleteDoneAd(): Boolean = showInterstitialAd(false)

    /**
     * The finished state and the task-finished notice are updated even when the activity is
     * already finishing; only the fragment swap is skipped.
     */
    fun showEmptyFinishFragment() {
        finished = true
        TaskDialogHelper.taskFinished(this)
        if (isFinishing || isDestroyed) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.aduf_content, DuplicateFileEmptyFinishFragment())
            .commitAllowingStateLoss()
    }

    /**
     * Members, or a call where the frequency check shows no ad, go straight to the empty-finish
     * screen; otherwise finishAdFlow shows it after the ad.
     */
    fun showEmptyScanAd() {
        if (AppPreference.memberShipStatus) {
            showEmptyFinishFragment()
            return
        }
        if (!showInterstitialAd(true)) {
            showEmptyFinishFragment()
        }
    }

    /**
     * Marks the task finished so back no longer asks for confirmation, then shows the deleted size
     * and file count.
     */
    fun showFinishFragment(deletedSize: Long, deletedFileCount: Int) {
        finished = true
        TaskDialogHelper.taskFinished(this)
        supportFragmentManager.beginTransaction()
            .replace(R.id.aduf_content, DuplicateFileFinishFragment.newInstance(deletedSize, deletedFileCount))
            .commitAllowingStateLoss()
    }

    /**
     * A blank stored value means no permission. A stored non-primary tree is cleared and rejected.
     * Otherwise access needs a persisted grant for exactly that URI with both read and write.
     */
    internal fun hasPersistedTreePermission(): Boolean {
        val stored = AppPreference.treeUri
        val uri = if (stored.isBlank()) null else Uri.parse(stored)
        if (uri == null) return false
        if (!SafPrimaryTree.isPrimaryStorageTreeUri(uri)) {
            AppPreference.treeUri = ""
            return false
        }
        return contentResolver.persistedUriPermissions.any {
            it.uri == uri && it.isReadPermission && it.isWritePermission
        }
    }

    /**
     * Creates at most one ad instance; a repeat call while one exists does nothing.
     */
    internal fun loadInterstitialAd() {
        if (interstitialAd != null) return
        interstitialLoaded = false
        interstitialAd = BidmadInterstitialAd(this, AdZoneResolver.interstitialDuplicateFile(this)).apply {
            setListener(object : BidmadInterstitialListener {
                override fun onAdLoaded(name: String) {
                    logAd("Interstitial loaded from: $name")
                    interstitialLoaded = true
                    // If the notice is already waiting, the load triggers the delayed show.
                    if (adPending) scheduleAdDismiss()
                }

                override fun onAdFailed(name: String, error: String) {
                    logAd("Interstitial failed $name: $error")
                    interstitialLoaded = false
                }

                override fun onAdDismiss(name: String) {
                    finishAdFlow()
                }
            })
            load()
        }
    }

    /**
     * On R and later, this tells the lock monitor a settings flow is starting and opens the
     * all-files-access screen while a watcher tracks the return. Below R, it revokes other
     * persisted trees, shows a hint and opens the tree picker.
     */
    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ForegroundLockMonitor.beginSettingsPermissionFlow()
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                .setData(Uri.parse("package:$packageName"))
            allFilesAccessLauncher.launch(intent)
            ActivityReturnWatcher.startAllFilesAccessReturnWatch(this)
        } else {
            SafPrimaryTree.revokeNonPrimaryPersistedTrees(this)
            Toast.makeText(this, R.string.SBUA1554, Toast.LENGTH_LONG).show()
            treeUriLauncher.launch(SafPrimaryTree.buildOpenDocumentTreeIntent(this))
        }
    }

    /**
     * This shows both the overlay and the guide dialog. Any earlier guide dialog is dismissed
     * first, so only one is kept in permissionDialog. Its positive button does nothing, while the
     * negative button finishes the activity.
     */
    internal fun showPermissionDeniedDialog() {
        ForegroundLockMonitor.endSettingsPermissionFlow()
        PermissionRequiredOverlay.show(
            activity = this,
            title = R.string.SBUA2223,
            message = R.string.SBUA2227,
            actionBtn = R.string.SBUA1183,
            onAction = { finish() }
        )
        permissionDialog?.dismiss()
        permissionDialog = null
        permissionDialog = PermissionGuideDialog.show(
            activity = this,
            title = R.string.SBUA2223,
            message = R.string.SBUA2227,
            btnPositive = R.string.SBUA0012,
            btnNegative = R.string.SBUA1183,
            onPositive = {},
            onNegative = {
                finish()
            }
        )
    }

    /**
     * Resets finished, so a rescan started through restartScanning asks for confirmation again on
     * exit.
     */
    internal fun showScanFragment() {
        scanStarted = true
        finished = false
        supportFragmentManager.beginTransaction()
            .replace(R.id.aduf_content, DuplicateFileFragment())
            .commitAllowingStateLoss()
    }

    /**
     * The persisted counter grows on every non-member call, and an ad appears only when it is a
     * multiple of the remote frequency. For example, with freq 3, calls 1 and 2 show nothing and
     * call 3 shows an ad; a freq of 0 or below disables ads.
     */
    private fun showInterstitialAd(forEmptyScan: Boolean): Boolean {
        if (AppPreference.memberShipStatus) return false
        showEmptyFinishAfterAd = forEmptyScan
        val prefs = getSharedPreferences("inter_ad_cnt", MODE_PRIVATE)
        val key = "cnt_duplicate_file_del"
        val cnt = prefs.getLong(key, 0) + 1
        prefs.edit().putLong(key, cnt).apply()
        val freq = RemoteConfigReader.getInterFreq("duplicate_file", 1L)
        if (freq <= 0 || cnt % freq != 0L) return false

        if (forEmptyScan) AnalyticsLogger.logEvent(AnalyticsEvent("v2_duplicatefile_empty_ad"), true)
        // Turns the status bar transparent with dark-background icons for the full-screen notice;
        // finishAdFlow restores it.
        window.statusBarColor = Color.TRANSPARENT
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(R.layout.dialog_ad_notice)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
        dialog.setCanceledOnTouchOutside(false)
        // Dismissing the notice for any reason ends the ad flow.
        dialog.setOnDismissListener { finishAdFlow() }
        dialog.show()
        adDialog = dialog
        adShownAt = SystemClock.elapsedRealtime()
        handler.postDelayed(adTimeoutRunnable, RemoteConfigReader.getAdTimeoutMs())
        // If the ad is already loaded, its show is scheduled now; otherwise the load callback
        // schedules it.
        if (interstitialLoaded) scheduleAdDismiss() else adPending = true
        return true
    }

    companion object {
        internal val TAG = DuplicateFileFeature::class.java.simpleName
    }
}
