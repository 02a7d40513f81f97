/*
 * Runs the storage-compression flow. On create, users who can't use the feature go to the gate
 * screen. The others have their storage access checked: all-files access on Android 11 and later,
 * and on older versions a persisted read/write tree grant on primary storage. With access the scan
 * fragment is shown; without it a permission request is launched, and its result comes back
 * through ResultHandler. Fragments call back in to show the finish page, rescan, pick an output
 * mode or wait for a completion ad. The ad wait shares pendingCallback, adDialog, adReady,
 * awaitingAd and timeoutRunnable, and cancelAdWait is the single place that ends it.
 */
package com.syvinor.applock.feature.bratelin

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import app.ads.banner.AdZoneResolver
import app.ads.banner.InterstitialFrequencyGate
import android.annotation.SuppressLint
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
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.campaign.CampaignSheetHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appcommon.backup.BottomSheetActionClickListener
import com.syvinor.applock.appcommon.backup.BottomSheetShowListener
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import app.dialogs.PermissionGuideDialog
import app.dialogs.PermissionRequiredOverlay
import insets.BottomInsetBinder
import app.billing.MembershipGate.INSTANCE as MembershipGate
import app.monitor.ActivityReturnWatcher
import app.valvolio.ProFeatureTaste
import app.config.RemoteConfigReader
import app.saf.SafPrimaryTree
import app.ui.chrome.SmartHubBaseActivity
import app.ui.chrome.ToolbarStyler
import app.dialog2.TaskDialogHelper

/**
 * 独立入口：含 SAF 目录授权与全屏广告。由 Fragment 就地切换扫描页与结果页。
 */
class BrateLinActivity : SmartHubBaseActivity() {

    /**
     * Set by showFinishFragment and cleared by showScanFragment. Together with scanStarted it
     * decides whether a back press needs confirmation.
     */
    var finished = false
    var scanStarted = false
    var permissionDialog: android.app.Dialog? = null
    var adDialog: Dialog? = null
    var adStartTime = 0L
    /**
     * The continuation given to showCompressCompleteAd. cancelAdWait clears it before invoking it,
     * so it runs once. onDestroy drops it without running it.
     */
    var pendingCallback: (() -> Unit)? = null
    var interstitialAd: BidmadInterstitialAd? = null
    /**
     * Cleared each time a new ad load starts. awaitingAd marks that the notice dialog is up while
     * no ad has loaded yet.
     */
    var adReady = false
    var awaitingAd = false
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single shared instance, so that removeCallbacks can cancel the pending timeout from
     * postDelayedTick, cancelAdWait and onDestroy.
     */
    val timeoutRunnable = Runnable { cancelAdWait() }
    override val toolbarColor: Int
        get() = R.id.ass_root

    override val isToolbarColored: Boolean
        get() = false

    override val defaultToolbarColor: Int
        get() = ToolbarStyler.COLOR_STORAGE_SHRINK

    /**
     * Both launchers are registered as fields because AndroidX requires registration before the
     * activity starts. Mode 0 routes the result to the all-files branch of ResultHandler, and mode
     * 1 routes it to the tree-picker branch.
     */
    val allFilesLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ResultHandler(this, 0),
    )

    val treeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ResultHandler(this, 1),
    )

    val backCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The flag passed below is true when no scan has started or the task is finished.
                // Only a false result from the helper finishes here; otherwise its own lambda
                // calls finish().
                if (!maybeConfirmExit()) finish()
            }
        }

    private fun maybeConfirmExit(): Boolean =
        TaskDialogHelper.confirmIfUnfinished(
            this,
            TaskDialogHelper.SHRINK,
            !scanStarted || finished,
        ) { finish() }

    override fun applySmartHubColoredStatusBar(color: Int) {
        // White navigation bar with dark icons is re-applied after the base styling, matching
        // onCreate.
        ToolbarStyler.applyColoredToolbar(this, color, R.id.ass_root, false)
        window.navigationBarColor = Color.WHITE
        WindowInsetsControllerCompat(window, window.decorView)
            .isAppearanceLightNavigationBars = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_storage_shrink_shell)
        onBackPressedDispatcher.addCallback(this, backCallback)
        // On Android 15 and later the content root's inset listener and padding are cleared and
        // decor fitting is disabled, so the layout handles system insets itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            findViewById<View?>(android.R.id.content)?.let { root ->
                ViewCompat.setOnApplyWindowInsetsListener(root, null)
                root.setPadding(0, 0, 0, 0)
                WindowCompat.setDecorFitsSystemWindows(window, false)
            }
        }
        applySmartHubColoredStatusBar()
        window.navigationBarColor = Color.WHITE
        WindowInsetsControllerCompat(window, window.decorView)
            .isAppearanceLightNavigationBars = true

        MembershipGate.reconcileIfForced()
        // Users without access are sent to the gate screen with this intent's extras forwarded.
        // The return skips every later setup step.
        if (!ProFeatureTaste.canUseBrateLinTaste()) {
            val gate =
                Intent(this, BrateLinGateActivity::class.java).apply {
                    intent.extras?.let { putExtras(it) }
                }
            startActivity(gate)
            finish()
            return
        }
        // Non-members preload the interstitial so it may already be ready when compression
        // completes.
        if (!AppPreference.getMemberShipStatus()) loadInterstitialAd()

        // Android 11 and later need all-files access; older versions need a saved primary-storage
        // tree grant. Any exception counts as no access.
        val hasStorageAccess = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager()
            } else {
                hasPersistedTreePermission()
            }
        } catch (_: Exception) {
            false
        }

        if (hasStorageAccess) {
            val restored = supportFragmentManager.findFragmentById(R.id.ass_content)
            if (restored == null) {
                showScanFragment()
            } else {
                scanStarted = true
                finished = restored is BrateLinFinishFragment
            }
            CampaignSheetHelper.handleActivityEntry(this)
        } else if (savedInstanceState != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            showPermissionDeniedDialog()
        } else {
            requestStorageAccess()
        }
    }

    /**
     * The timeout is removed so cancelAdWait can't fire on a destroyed activity. Both
     * settings-flow guards are ended in case a permission request was still open.
     */
    override fun onDestroy() {
        permissionDialog?.dismiss()
        permissionDialog = null
        mainHandler.removeCallbacks(timeoutRunnable)
        adDialog?.dismiss()
        adDialog = null
        pendingCallback = null
        interstitialAd = null
        ForegroundLockMonitor.endSettingsPermissionFlow()
        ActivityReturnWatcher.stopReturnWatch()
        super.onDestroy()
    }

    fun restartScanning() {
        showScanFragment()
    }

    /**
     * Every end of the ad wait comes here: timeout, ad failure or ad done. The callback is read
     * and cleared before it runs, so a second call invokes nothing.
     */
    fun cancelAdWait() {
        mainHandler.removeCallbacks(timeoutRunnable)
        awaitingAd = false
        adDialog?.dismiss()
        adDialog = null
        val cb = pendingCallback
        pendingCallback = null
        cb?.invoke()
    }

    fun showCompressCompleteAd(onComplete: () -> Unit) {
        // Members, and calls that the frequency gate refuses, skip the ad and continue at once.
        if (AppPreference.getMemberShipStatus()) { onComplete(); return }
        if (!InterstitialFrequencyGate.consumeEntrySlot(
                this,
                "cnt_storage_shrink_complete",
                "storage_shrink",
                3L,
            )
        ) {
            onComplete(); return
        }

        // The callback is stored even if a notice is already showing, so the newest continuation
        // replaces an older one while only one dialog exists.
        pendingCallback = onComplete

        if (adDialog != null) return

        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(R.layout.dialog_ad_notice)
        // Transparent full-screen window; -1 is MATCH_PARENT for both width and height.
        dialog.window?.apply { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)); setLayout(-1, -1) }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        adDialog = dialog
        adStartTime = SystemClock.elapsedRealtime()
        // The remote timeout guarantees cancelAdWait eventually runs onComplete, even if no ad
        // ever arrives.
        val timeoutMs = RemoteConfigReader.getAdTimeoutMs()
        mainHandler.postDelayed(timeoutRunnable, timeoutMs)
        // A ready ad is shown after the minimum notice time. Otherwise the wait is flagged and a
        // load is requested; loadInterstitialAd does nothing if an ad object already exists.
        if (adReady) postDelayedTick() else { awaitingAd = true; loadInterstitialAd() }
    }

    fun showFinishFragment(
        savedBytes: Long,
        successCount: Int,
        failedCount: Int,
        previewPaths: java.util.ArrayList<String>,
        finalBytes: Long,
    ) {
        // Marking the task finished means a later back press exits without confirmation.
        finished = true
        TaskDialogHelper.taskFinished(this)
        // 替换 scanFragment 为 finish Fragment
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.ass_content,
                BrateLinFinishFragment.newInstance(savedBytes, successCount, failedCount, previewPaths, finalBytes),
            )
            .commitAllowingStateLoss()
    }

    /**
     * Ask user whether to replace originals or keep both files after compression.
     * onShown fires after show.
     */
    @SuppressLint("InflateParams")
    fun showOutputModeDialog(onDone: () -> Unit, onShown: (() -> Unit)? = null) {
        // The checkmarks reflect the mode stored in BrateLinPrefs. Both rows hand the dialog
        // and onDone to BottomSheetActionClickListener, and onShown runs from the show listener.
        val dialog = BottomSheetDialog(this, R.style.WidgetBottomSheetDialogTheme)
        val view = layoutInflater.inflate(R.layout.bottom_sheet_storage_shrink_output_mode, null)
        dialog.setContentView(view)

        val checkReplace = view.findViewById<View>(R.id.ssom_check_replace)
        val checkKeep = view.findViewById<View>(R.id.ssom_check_keep)
        val current = BrateLinPrefs.outputMode
        checkReplace.visibility = if (current == ShrinkOutputMode.REPLACE) View.VISIBLE else View.INVISIBLE
        checkKeep.visibility = if (current == ShrinkOutputMode.KEEP_BOTH) View.VISIBLE else View.INVISIBLE

        val root = view.findViewById<View>(R.id.ssom_root)
        BottomInsetBinder.bindBottomInset(root)

        view.findViewById<View>(R.id.ssom_row_replace).setOnClickListener(
            BottomSheetActionClickListener(dialog, onDone, 2)
        )
        view.findViewById<View>(R.id.ssom_row_keep).setOnClickListener(
            BottomSheetActionClickListener(dialog, onDone, 3)
        )

        dialog.setOnShowListener(BottomSheetShowListener(onShown, dialog))
        dialog.show()
    }

    fun showScanFragment() {
        // scanStarted stays true from now on, and finished resets, so backing out mid-scan asks
        // for confirmation. commitAllowingStateLoss lets this run from result callbacks after
        // state is saved.
        scanStarted = true
        finished = false
        supportFragmentManager.beginTransaction()
            .replace(R.id.ass_content, BrateLinFragment())
            .commitAllowingStateLoss()
    }

    fun hasPersistedTreePermission(): Boolean {
        // A blank stored value means no grant. A stored tree that isn't on primary storage is
        // erased and rejected.
        val treeUri = AppPreference.getTreeUri().takeIf { it.isNotBlank() }?.toUri() ?: return false
        if (!SafPrimaryTree.isPrimaryStorageTreeUri(treeUri)) {
            AppPreference.setTreeUri("")
            return false
        }
        val perms = contentResolver.persistedUriPermissions
        // Needs a persisted grant for exactly this URI carrying both read and write.
        return perms.isNotEmpty() && perms.any {
            it.uri == treeUri && it.isReadPermission && it.isWritePermission
        }
    }

    fun loadInterstitialAd() {
        // An existing ad object is reused, so repeated calls don't start parallel loads.
        if (interstitialAd != null) return
        adReady = false
        val ad = BidmadInterstitialAd(this, AdZoneResolver.interstitialProPeekLimit(this))
        ad.setListener(BrateLinInterstitialListener(this, ad))
        ad.load()
        interstitialAd = ad
    }

    fun postDelayedTick() {
        // Keep the notice dialog up for at least 1 s
        val elapsed = SystemClock.elapsedRealtime() - adStartTime
        // Example: 300 ms elapsed gives a 700 ms delay; 1500 ms elapsed gives 0.
        val delay = (1000L - elapsed).coerceAtLeast(0L)
        // The timeout is removed because showing is now scheduled; if the ad object is gone by
        // then, cancelAdWait continues instead.
        mainHandler.removeCallbacks(timeoutRunnable)
        mainHandler.postDelayed({
            val ad = interstitialAd
            if (ad != null) ad.show() else cancelAdWait()
        }, delay)
    }

    fun requestStorageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The settings-flow guard is paired with endSettingsPermissionFlow in onDestroy, on
            // grant in ResultHandler and in showPermissionDeniedDialog.
            ForegroundLockMonitor.beginSettingsPermissionFlow()
            val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                .setData(Uri.parse("package:$packageName"))
            allFilesLauncher.launch(intent)
            ActivityReturnWatcher.startAllFilesAccessReturnWatch(this)
        } else {
            // Before Android 11, non-primary tree grants are revoked and the user is told before
            // the tree picker opens; ResultHandler re-prompts until a primary tree is chosen.
            SafPrimaryTree.revokeNonPrimaryPersistedTrees(this)
            Toast.makeText(this, R.string.SBUA1554, Toast.LENGTH_LONG).show()
            treeLauncher.launch(SafPrimaryTree.buildOpenDocumentTreeIntent(this))
        }
    }

    fun showPermissionDeniedDialog() {
        // Clear the settings-flow guard
        ForegroundLockMonitor.endSettingsPermissionFlow()
        // The overlay's action closes the activity.
        PermissionRequiredOverlay.show(
            this,
            R.string.SBUA2223,
            R.string.SBUA2227,
            R.string.SBUA1183,
            { finish() },
        )

        // Any earlier guide dialog is dismissed first so only one is referenced. Of its two
        // actions, one does nothing and the other requests access again.
        permissionDialog?.dismiss()
        permissionDialog = null
        permissionDialog = PermissionGuideDialog.show(
            this,
            R.string.SBUA2223,
            R.string.SBUA2227,
            R.string.SBUA0012,
            R.string.SBUA1183,
            {},
            { requestStorageAccess() },
        )
    }

    companion object {
        /**
         * TAG is also used for logging in ResultHandler.
         */
        const val TAG = "BrateLinActivity"
        const val EXTRA_PRESELECT_PATHS = "preselect_paths"
    }
}
