/*
 * Hosts the home screen: a lock-tab fragment and a block-tab fragment share one container and are
 * switched by hide and show, with a bottom bar and a side drawer around them. On each resume,
 * stored preferences set AppLockManager.appStateMode, and the subscription made there passes each
 * new value to MainActivityConsumer. onAppStateChanged then either shows the permission-needed
 * dialog, starts the lock celebration, or calls runPostFeatureSetupChain. That chain offers
 * cross-sell dialogs, SmartCare onboarding and its retries, and finally the update campaign.
 * In-memory flags such as celebrationPending and lockSuccessPending carry state between these
 * steps, while AppPreference, SP and the "nudge_onboarding" preferences persist it across
 * launches.
 */
package com.syvinor.applock.business.main.ui

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidbase.analytics.EventNames
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.appcommon.campaign.UpdateCampaignSheet
import com.syvinor.applock.billing.promo.ProPromoFeature
import app.applock.lockrules.AppState as AppStateMode
import com.syvinor.applock.business.feedback.FeedbackBanner
import com.syvinor.applock.business.feedback.LockProtectionSheet
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import com.syvinor.applock.business.main.ui.dialog.PermissionNeededDialog
import com.syvinor.applock.business.permission.ui.PermissionAutoStartDescriptionActivity
import com.syvinor.applock.business.permission.ui.PermissionHwaweiAutoStartDescriptionActivity
import com.syvinor.applock.business.permission.ui.PermissionMotorolaBatteryDescriptionActivity
import com.syvinor.applock.business.permission.ui.PermissionOppoBatteryDescriptionActivity
import com.syvinor.applock.business.setting.SettingActivity
import com.syvinor.applock.device.DeviceGroup
import com.syvinor.applock.feature.authenticator.AuthenticatorDeferredAction
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.activity.BaseActivity
import app.block.ui.AppBlockFragment
import app.callback.ActionCallback
import app.ui.chrome.ActionClickListener
import config.FeatureFlags
import app.config.RemoteConfigReader
import consent.ConsentInfoFailureListener
import com.syvinor.applock.device.DeviceGroupProvider
import app.dialog3.IntroCrossSellDialog
import app.dialog3.LockedSuccessSheet
import dialogs.LockedSuccessSheetCallback
import app.dialog3.OneButtonIconDialog
import app.dialog3.ProtectAppDeleteDialog
import app.dialog3.SetupExitDialog
import io.reactivex.rxkotlin.addTo
import home.HomeDrawerToggle
import home.HomeBarColors
import app.home.HomeMenuClickListener
import app.home.MainActivityAction
import app.home.MainActivityCallbacks
import home.MainActivityConsumer
import app.home.PermissionMonitorCallback
import home.SmartCareAfterDismiss
import home.SmartCareAllowAction
import app.home.StatusBarInsetListener
import lockscreen.SwitchRunnable
import app.intruder.IntruderPhotoManager
import kotlin.jvm.internal.Ref
import app.nudge.NudgeSettings
import app.nudge2.NudgeState
import app.applist.BlockAnalytics
import app.applist.OemPermissionGuide
import org.json.JSONObject
import app.monitor.PermissionChecker
import app.monitor.PermissionMonitorManager
import app.power.PowerSaveHelper
import app.promo.ProPromoManager
import app.protection.DiagnosticReport
import app.protection.ProtectionGapMonitor
import notification2.OemComponentProvider
import notification2.SetupGuideNotifier
import app.dialog.SmartCareOnboardingDialog
import app.catalog.AppLockManager
import app.toast.ToastHelper as Toaster
import app.campaign.UpdateTargetManager

class MainActivity : BaseActivity(), LockedSuccessSheetCallback {

    /**
     * Created in setupDrawerToggle during onCreate. updateDrawerLockMode checks isInitialized
     * because openRequestedTabOnLaunch can reach it through selectBlockTab before the toggle
     * exists. onConfigurationChanged and onPostCreate use it unchecked, so they rely on onCreate
     * having run first.
     */
    lateinit var drawerToggle: HomeDrawerToggle
    /**
     * Assigned by requestConsentInfo right after the consent info update request is issued, so the
     * callbacks passed to that request can read it later through this activity.
     */
    var consentInformation: ConsentInformation? = null
    var consentForm: ConsentForm? = null
    /**
     * Set when the setup-exit dialog is first shown. While true, handleBackPressed goes straight
     * to the default back handling, so the dialog appears at most once per instance through this
     * path.
     */
    var exitConfirmShown = false
    /**
     * Created in onAppStateChanged when the state is Finish but permissions are missing. It
     * receives onResume forwards and is dismissed and nulled by dismissDialogs.
     */
    var permissionNeededDialog: PermissionNeededDialog? = null
    var landingDialog: OneButtonIconDialog? = null
    /**
     * In-memory guard for the celebration flow. tryShowLockCelebration and onAppStateChanged start
     * nothing new while it is true. completeLockCelebration clears it, and so does
     * maybeShowNudgeOnboarding when setup turns out incomplete.
     */
    var celebrationPending = false
    /**
     * Set by completeLockCelebration. runPostFeatureSetupChain reads it as lockSheetShown to
     * suppress a SmartCare retry on that pass, then resets it at the end of its both-ready branch.
     */
    var lockSuccessPending = false
    /**
     * Read and cleared by onAppStateChanged. When it is true on a Finish with all permissions, the
     * celebration starts directly if fewer than 3 celebration SmartCare dialogs have been shown.
     */
    var shouldCheckCelebration = false
    /**
     * Prevents a second SmartCare dialog from stacking. It is set by showSmartCareOnboarding and
     * by restoreSmartCareDialogIfShowing after recreation.
     */
    var smartCareDialogShowing = false
    /**
     * Set from EXTRA_SHOW_UPDATE_CAMPAIGN_SHEET and consumed exactly once by
     * showUpdateCampaignOrSync, which resets it before showing the sheet.
     */
    var updateCampaignPending = false
    /**
     * Both tab fragments are created or restored together in restoreOrCreateTabFragments. The
     * tab-switching code acts only when both are non-null.
     */
    var lockTabFragment: MainFragment? = null
    var blockTabFragment: AppBlockFragment? = null
    /**
     * Starts true and goes back to true on every stop that is not a configuration change. onResume
     * consumes it, so the entry pro promo is attempted at most once per foreground entry.
     */
    var smartCareEntryPending = true
    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult before
     * the activity reaches STARTED. requestNotificationPermission launches it later from onCreate.
     */
    val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), MainActivityCallbacks(this))
    /**
     * Upper bound on how many times updateIntruderPhotoPrompt will decide to show the photo opt-in
     * row.
     */
    val maxIntruderPhotoPrompts = 2
    val permissionMonitorCallback = PermissionMonitorCallback(this)
    /**
     * One listener instance shared by every drawer entry wired in setupDrawerMenuClickListeners.
     */
    val homeCardClickListener = HomeMenuClickListener(this, 0)

    /**
     * The order matters. The tab fragments must exist before the bottom bar is configured and a
     * tab is chosen, because updateBottomNavState and the select methods switch those fragments.
     * The SmartCare dialog restore runs last, so its reattached callbacks see the finished layout
     * and fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setToolbar()
        findViewById<AutoSetText?>(R.id.toolbar_tv_center_title)?.let {
            it.visibility = View.VISIBLE
            it.setTypeface(it.typeface, Typeface.BOLD)
        }

        // Must run before setupBottomNavigation, whose updateBottomNavState can call
        // selectLockTab, which needs both fragments.
        restoreOrCreateTabFragments()
        setupBottomNavigation()
        openRequestedTabOnLaunch(savedInstanceState)
        setupDrawerToggle()
        setupDrawerMenuClickListeners()
        requestNotificationPermission()
        setViewSize()
        // The result arrives asynchronously through the callbacks passed in requestConsentInfo.
        requestConsentInfo()
        updateDrawerLockMode()
        // Rebinds callbacks on a SmartCare dialog fragment that the FragmentManager recreated
        // after a configuration change or process restore.
        restoreSmartCareDialogIfShowing()
    }

    /**
     * After recreation the FragmentManager restores tagged fragments, so they are reused instead
     * of added again. Reuse happens only when both tags are found, and the restored pair is forced
     * back to the lock tab. Otherwise a new pair is added, with the block tab hidden.
     */
    private fun restoreOrCreateTabFragments() {
        val restoredLock = supportFragmentManager.findFragmentByTag(TAG_LOCK) as? MainFragment
        val restoredBlock = supportFragmentManager.findFragmentByTag(TAG_BLOCK) as? AppBlockFragment
        if (restoredLock != null && restoredBlock != null) {
            lockTabFragment = restoredLock
            blockTabFragment = restoredBlock
            // currentFragment is inherited from BaseActivity and is kept in step with whichever
            // tab is shown.
            currentFragment = restoredLock
            if (!restoredBlock.isHidden) {
                // Any exception while forcing the lock tab visible is swallowed, so the restored
                // visibility stays as it was.
                try {
                    supportFragmentManager.beginTransaction()
                        .hide(restoredBlock)
                        .show(restoredLock)
                        .commitNowAllowingStateLoss()
                } catch (e: Exception) { }
            }
            return
        }
        // The lock tab receives the launch intent's extras as its arguments. The block tab gets no
        // arguments.
        lockTabFragment = MainFragment().apply {
            arguments = intent.extras
        }
        blockTabFragment = AppBlockFragment()
        currentFragment = lockTabFragment
        // A synchronous commit is tried first, so both fragments exist as soon as this method
        // returns. If it throws, a fresh transaction is committed asynchronously and flushed with
        // executePendingTransactions. If that also throws, the error is only printed.
        try {
            supportFragmentManager.beginTransaction()
                .add(R.id.am_fl_content, lockTabFragment!!, TAG_LOCK)
                .add(R.id.am_fl_content, blockTabFragment!!, TAG_BLOCK)
                .hide(blockTabFragment!!)
                .commitNowAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                supportFragmentManager.beginTransaction()
                    .add(R.id.am_fl_content, lockTabFragment!!, TAG_LOCK)
                    .add(R.id.am_fl_content, blockTabFragment!!, TAG_BLOCK)
                    .hide(blockTabFragment!!)
                    .commitAllowingStateLoss()
                supportFragmentManager.executePendingTransactions()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }

    /**
     * Returns quietly if the layout has no bottom bar. Colors come from HomeBarColors, and the
     * selection listener is attached before updateBottomNavState, which may change the selected
     * item.
     */
    private fun setupBottomNavigation() {
        val bottomNav = findViewById<BottomNavigationView?>(R.id.am_bottom_navigationview)
            ?: return
        bottomNav.visibility = View.VISIBLE
        bottomNav.setBackgroundColor(ContextCompat.getColor(this, HomeBarColors.bottomNavBgColorRes))
        bottomNav.itemIconTintList =
            ContextCompat.getColorStateList(this, HomeBarColors.bottomNavItemTintRes)
        bottomNav.itemTextColor =
            ContextCompat.getColorStateList(this, HomeBarColors.bottomNavItemTintRes)
        bottomNav.setItemBackgroundResource(HomeBarColors.bottomNavItemBackgroundRes)
        // Labels are always shown, and horizontal item translation is off, so items do not shift
        // on selection.
        bottomNav.labelVisibilityMode =
            NavigationBarView.LABEL_VISIBILITY_LABELED
        bottomNav.isItemHorizontalTranslationEnabled = false
        // Any Throwable from turning off the active indicator is ignored, so the listener and
        // state setup below still run.
        try {
            bottomNav.setItemActiveIndicatorEnabled(false)
        } catch (e: Throwable) { }
        bottomNav.setOnItemSelectedListener(MainActivityCallbacks(this))

        updateBottomNavState()
        postToHubRail()
    }

    /**
     * Posting to the rail defers the SwitchRunnable until the rail's message queue runs, which is
     * after the current layout pass has been scheduled.
     */
    private fun postToHubRail() {
        val rail = findViewById<RecyclerView?>(R.id.am_rv_hub_rail) ?: return
        rail.post(SwitchRunnable(this, rail, 1))
    }

    /**
     * Block-first holds if any of three sources says so. The block tab opens only if
     * hasBlockOnboardingStarted also holds. Example: only the intent extra is true and all the
     * preferences are false. Then isBlockFirst is true but hasBlockOnboardingStarted is false, so
     * lock colors are applied and the lock tab stays.
     */
    private fun openRequestedTabOnLaunch(savedInstanceState: Bundle?) {
        val isBlockFirst = intent.getBooleanExtra(EXTRA_START_WITH_BLOCK, false) ||
            AppPreference.introPreferBlockFirst ||
            (AppPreference.introPendingBlockSetup && !AppPreference.appBlockOnboardingDone)
        if (isBlockFirst && hasBlockOnboardingStarted()) {
            findViewById<BottomNavigationView?>(R.id.am_bottom_navigationview)?.selectedItemId =
                R.id.menu_app_block
            selectBlockTab()
        } else {
            applyModeColors(isBlock = false)
        }

        // Applies only on a fresh launch, so a recreated activity keeps its restored tab. It
        // forces the lock tab while intro lock setup is pending and the lock setting is not
        // completed.
        if (savedInstanceState == null &&
            !isBlockFirst &&
            AppPreference.introPendingLockSetup &&
            !SP.instance.getLockSettingCompleted(this)
        ) {
            findViewById<BottomNavigationView?>(R.id.am_bottom_navigationview)?.selectedItemId =
                R.id.menu_app_lock
            selectLockTab()
        }
    }

    /**
     * The built-in drawer indicator is turned off and a custom menu icon is used, with the toolbar
     * navigation click handled by HomeMenuClickListener. The same string resource is used for both
     * the open and the close description.
     */
    private fun setupDrawerToggle() {
        val drawer = findViewById<DrawerLayout>(R.id.am_drawer_layout)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        drawerToggle = HomeDrawerToggle(
            this,
            drawer,
            toolbar,
            R.string.SBUA0167,
            R.string.SBUA0167
        ).apply {
            isDrawerIndicatorEnabled = false
            setHomeAsUpIndicator(R.drawable.appbar_menu_icon)
            setToolbarNavigationClickListener(HomeMenuClickListener(this@MainActivity, 3))
        }
    }

    /**
     * Answers whether block onboarding currently owns navigation. It is false once block
     * onboarding is done, and true when block-first is preferred. Otherwise it is true only if
     * block setup is pending and the bottom bar currently shows the block tab.
     */
    fun isBlockSetupSelected(): Boolean {
        if (AppPreference.appBlockOnboardingDone) return false

        if (AppPreference.introPreferBlockFirst) return true

        if (!AppPreference.introPendingBlockSetup) return false
        val bottomNav = findViewById<BottomNavigationView?>(R.id.am_bottom_navigationview)
        return bottomNav != null && bottomNav.selectedItemId == R.id.menu_app_block
    }

    fun selectBlockTab() {
        // When lock setup must be finished first, a toast is shown and the bottom bar is moved
        // back to the lock tab instead of switching.
        if (shouldGateMainNavigationForLockSetup()) {
            showLockSetupRequiredToast()
            findViewById<BottomNavigationView?>(R.id.am_bottom_navigationview)?.selectedItemId =
                R.id.menu_app_lock
            return
        }
        // Colors and analytics apply before the fragment switch. The drawer lock mode is then
        // recomputed, because block onboarding can lock the drawer.
        applyModeColors(isBlock = true)
        BlockAnalytics.tabView()
        val lock = lockTabFragment
        val block = blockTabFragment
        if (lock != null && block != null) {
            switchTab(block, lock)
            currentFragment = block
            updateDrawerLockMode()
        }
    }

    /**
     * Mirrors selectBlockTab. While block setup owns navigation, the bar is forced back to the
     * block tab with a toast. Otherwise the lock tab is shown and asked to prepare intro lock
     * setup.
     */
    fun selectLockTab() {
        if (isBlockSetupSelected()) {
            showBlockSetupRequiredToast()
            findViewById<BottomNavigationView?>(R.id.am_bottom_navigationview)?.selectedItemId =
                R.id.menu_app_block
            return
        }
        applyModeColors(isBlock = false)
        val lock = lockTabFragment
        val block = blockTabFragment
        if (lock != null && block != null) {
            switchTab(lock, block)
            currentFragment = lock
            lock.prepareIntroLockSetup()
        }
    }

    /**
     * Gives the app bar and the status bar the same mode color. SRMapper.set binds the title view
     * to the resource before the text is resolved and assigned.
     */
    fun applyModeColors(isBlock: Boolean) {
        val color = ContextCompat.getColor(
            this,
            if (isBlock) HomeBarColors.blockBarColorRes else HomeBarColors.lockBarColorRes
        )
        findViewById<AppBarLayout?>(R.id.appbar)
            ?.setBackgroundColor(color)
        window.statusBarColor = color
        val titleRes = if (isBlock) R.string.SBUA1978 else R.string.SBUA0001
        findViewById<AutoSetText?>(R.id.toolbar_tv_center_title)?.let { title ->
            SRMapper.instance.set(title, titleRes)
            title.text = SRMapper.instance.getStringValue(this, titleRes)
        }
    }

    /**
     * Differs from hasBlockOnboardingStarted. Here a finished onboarding counts as not in
     * progress, and a saved step above 0 counts as in progress. Example: done=true gives false
     * here but true there.
     */
    fun isBlockOnboardingInProgress(): Boolean {
        val done = AppPreference.appBlockOnboardingDone
        if (done) return false
        return AppPreference.introPendingBlockSetup ||
            AppPreference.introPreferBlockFirst ||
            AppPreference.appBlockOnboardingStep > 0
    }

    /**
     * True once block onboarding was preferred, is pending, or has finished. It lets the block tab
     * open on launch and keeps the block tab allowed in updateBottomNavState.
     */
    fun hasBlockOnboardingStarted(): Boolean = AppPreference.introPreferBlockFirst ||
        AppPreference.appBlockOnboardingDone ||
        AppPreference.introPendingBlockSetup

    /**
     * Hide happens before show inside one transaction. If the synchronous commit throws, the same
     * change is retried asynchronously and flushed, and any exception from the flush is ignored.
     */
    fun switchTab(show: Fragment, hide: Fragment) {
        try {
            supportFragmentManager.beginTransaction()
                .hide(hide)
                .show(show)
                .commitNowAllowingStateLoss()
        } catch (e: Exception) {
            supportFragmentManager.beginTransaction()
                .hide(hide)
                .show(show)
                .commitAllowingStateLoss()
            try { supportFragmentManager.executePendingTransactions() } catch (e2: Exception) {}
        }
    }

    /**
     * Evaluated as (state is Finish and hasAllPermissions) or hasBlockOnboardingStarted, because
     * && binds tighter than ||. Example: state LockSetting with no block onboarding started gives
     * false, so a selected block tab is moved back to the lock tab.
     */
    fun updateBottomNavState() {
        val bottomNav = findViewById<BottomNavigationView?>(R.id.am_bottom_navigationview)
            ?: return
        val blockTabAllowed = AppLockManager.appStateMode.value == AppStateMode.Finish &&
            hasAllPermissions() || hasBlockOnboardingStarted()
        // The block item is left enabled in every case. Disallowed block selections are undone by
        // the check below rather than by disabling the item.
        bottomNav.menu.findItem(R.id.menu_app_block)?.isEnabled = true
        if (!blockTabAllowed &&
            bottomNav.selectedItemId == R.id.menu_app_block
        ) {
            bottomNav.selectedItemId = R.id.menu_app_lock
            selectLockTab()
        }
        // Block-first flags are cleared once the Lock side is done or its cross-sell was shown.
        if (AppPreference.introPreferBlockFirst &&
            (AppPreference.introCrossSellLockShown || isSetupComplete())
        ) {
            // Once cleared, openRequestedTabOnLaunch and isBlockSetupSelected no longer treat
            // block as the preferred first tab.
            AppPreference.introPreferBlockFirst = false
        }
        if (AppPreference.introBlockFirstPath &&
            (AppPreference.introCrossSellLockShown || isSetupComplete())
        ) {
            AppPreference.introBlockFirstPath = false
        }
    }

    /**
     * Gating is off when lock setup is complete or block setup owns navigation. Otherwise it is on
     * when the state is not Finish, or when intro lock setup is still pending.
     */
    internal fun shouldGateMainNavigationForLockSetup(): Boolean {
        if (isSetupComplete()) return false
        if (isBlockSetupSelected()) return false
        return AppLockManager.appStateMode.value != AppStateMode.Finish ||
            AppPreference.introPendingLockSetup
    }

    fun showBlockSetupRequiredToast() {
        Toaster.show(SRMapper.instance.getStringValue(this, R.string.SBUA2011))
    }

    internal fun showLockSetupRequiredToast() {
        Toaster.show(SRMapper.instance.getStringValue(this, R.string.SBUA2014))
    }

    /**
     * Same result as hasAllPermissions. It exposes that check under a separate name.
     */
    fun areEssentialPermissionsGranted(): Boolean = hasAllPermissions()

    /**
     * Uses the User Messaging Platform with default request parameters. Success goes to
     * MainActivityCallbacks and failure to ConsentInfoFailureListener.
     */
    private fun requestConsentInfo() {
        val consentParams = ConsentRequestParameters.Builder().build()
        val consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this,
            consentParams,
            MainActivityCallbacks(this),
            ConsentInfoFailureListener(1)
        )
        this@MainActivity.consentInformation = consentInformation
    }

    /**
     * If LockedSuccessSheet reports that it showed, the main landing count is recorded and no
     * other dialog opens. That count also makes checkProtectAppDeleteDialog finish without its
     * dialog later. Otherwise the one-button dialog is kept in landingDialog so dismissDialogs can
     * close it.
     */
    fun showMainLandingDialog() {
        if (LockedSuccessSheet.show(supportFragmentManager, this)) {
            SP.instance.setMainLandingCount(this)
            return
        }
        val dialog = OneButtonIconDialog(this, HomeMenuClickListener(this, 5))
        dialog.show()
        landingDialog = dialog
    }

    /**
     * Every drawer card gets the same listener instance. A card missing from the layout is skipped
     * by the null-safe call.
     */
    private fun setupDrawerMenuClickListeners() {
        findViewById<ConstraintLayout?>(R.id.lsmmi_constraintlayout_intruder_selfie)
            ?.setOnClickListener(homeCardClickListener)
        findViewById<ConstraintLayout?>(R.id.lsmmi_constraintlayout_disguise)
            ?.setOnClickListener(homeCardClickListener)
        findViewById<ConstraintLayout?>(R.id.lsmmi_constraintlayout_fake_icon)
            ?.setOnClickListener(homeCardClickListener)
        findViewById<ConstraintLayout?>(R.id.lsmmi_constraintlayout_phone_manager)
            ?.setOnClickListener(homeCardClickListener)
        findViewById<ConstraintLayout?>(R.id.lsmmi_constraintlayout_security_tools)
            ?.setOnClickListener(homeCardClickListener)
        findViewById<ConstraintLayout?>(R.id.lsmmi_constraintlayout_health_manager)
            ?.setOnClickListener(homeCardClickListener)
        findViewById<ConstraintLayout?>(R.id.lsmmi_constraintlayout_tool_manager)
            ?.setOnClickListener(homeCardClickListener)
        findViewById<ConstraintLayout?>(R.id.lsmmi_constraintlayout_share)
            ?.setOnClickListener(homeCardClickListener)
        findViewById<ConstraintLayout?>(R.id.lsmmi_constraintlayout_rate)
            ?.setOnClickListener(homeCardClickListener)
        findViewById<ConstraintLayout?>(R.id.lsmmi_constraintlayout_upgrade)
            ?.setOnClickListener(homeCardClickListener)
    }

    /**
     * On API 33+ the runtime permission is requested only if it is not granted. If the system says
     * a rationale should be shown, meaning an earlier denial, the app notification settings open
     * instead of the prompt. Below API 33 there is no runtime permission, so settings open
     * whenever notifications are disabled. This runs on every onCreate.
     */
    fun requestNotificationPermission() {
        if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                ) {
                    val intent = Intent().apply {
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                        putExtra("app_package", packageName)
                        putExtra("app_uid", applicationInfo.uid)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                } else {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        } else {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * retryAt holds the post-SmartCare entry counts on which a retry may appear. maxRetries caps
     * how many retries are ever shown, compared against smartCareRetryShownCount.
     */
    data class SmartCareRetrySchedule(val retryAt: Set<Int>, val maxRetries: Int)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_setting_menu, menu)
        return true
    }

    /**
     * An open drawer is closed first and consumes the press. The exit confirmation appears only
     * once, only when remote config enables it, only while permissions are missing, and only if
     * the activity is not finishing or destroyed.
     */
    override fun handleBackPressed() {
        val drawer = findViewById<DrawerLayout?>(R.id.am_drawer_layout)
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout?>(R.id.am_drawer_layout)?.closeDrawers()
            return
        }
        if (exitConfirmShown ||
            !RemoteConfigReader.isSetupExitConfirmEnabled() ||
            hasAllPermissions() ||
            isFinishing ||
            isDestroyed
        ) {
            super.handleBackPressed()
            return
        }
        // Set before the dialog is shown, so a second back press while it is open goes to the
        // default handling.
        exitConfirmShown = true
        logExitConfirm("shown")
        SetupExitDialog(
            this,
            MainActivityAction(this, 5),
            MainActivityAction(this, 6)
        ).show()
    }

    /**
     * The settings permission flow is ended before super.onDestroy. Open dialogs are dismissed and
     * both permission monitors are stopped when this screen is destroyed.
     */
    override fun onDestroy() {
        ForegroundLockMonitor.endSettingsPermissionFlow()
        super.onDestroy()
        dismissDialogs()
        PermissionMonitorManager.stopUsagePermissionMonitor()
        PermissionMonitorManager.stopOverlayPermissionMonitor()
    }

    override fun onLockedSuccessSheetClosed() {
        completeLockCelebration()
    }

    /**
     * Called when the locked-success sheet closes. It logs confirmation, hides the banner, clears
     * both the in-memory and the persisted celebration flags, then marks lockSuccessPending so the
     * next post-setup chain skips a SmartCare retry.
     */
    fun completeLockCelebration() {
        dismissDialogs()
        AnalyticsLogger.logEvent(
            AnalyticsEvent(EventNames.v1_home_locksetting_confirm.name)
        )
        findViewById<LinearLayout?>(R.id.aobtowoi_ll)?.visibility = View.GONE
        celebrationPending = false
        AppPreference.pendingLockProductCelebration = false

        lockSuccessPending = true
        checkAndShowProtectDialog(onProtectDialogDone = MainActivityAction(this, 8))
    }

    /**
     * The FAB coach is requested only when SmartCare is not skipped, the nudge is not completed,
     * and all permissions are granted. NudgeState.setPending precedes the request. The
     * protect-app-delete check always follows, wrapped so SmartCareAfterDismiss runs
     * onProtectDialogDone.
     */
    fun checkAndShowProtectDialog(
        skipSmartCare: Boolean = false,
        onProtectDialogDone: ActionCallback = { }
    ) {
        val shouldShowFabCoach = !skipSmartCare && !NudgeState.isCompleted(this)
        if (shouldShowFabCoach && hasAllPermissions()) {
            NudgeState.setPending()
            requestHomeFabCoach()
        }
        // shouldShowFabCoach is passed even when the coach was not requested because permissions
        // were missing.
        checkProtectAppDeleteDialog(SmartCareAfterDismiss(shouldShowFabCoach, this, onProtectDialogDone))
    }

    /**
     * Wrapped in runCatching, so an analytics failure never reaches the caller. The ui=v2
     * parameter is added only when onboarding v2 is enabled remotely.
     */
    fun logAuthorizeGranted() {
        runCatching {
            AnalyticsLogger.logEvent(
                AnalyticsEvent(
                    EventNames.v1_home_authorize_confirm.name,
                    DiagnosticReport.analyticsParams(this, "granted") +
                        (if (RemoteConfigReader.isOnboardingV2Enabled()) mapOf("ui" to "v2") else emptyMap())
                ),
                false
            )
        }
    }

    /**
     * Only sets the persisted flag. tryShowLockCelebration or onIntroLockProductSetupCompleted
     * consume it later.
     */
    fun scheduleLockProductCelebration() {
        AppPreference.pendingLockProductCelebration = true
    }

    /**
     * Needs the persisted flag, complete setup, all permissions, no celebration already running,
     * and no block onboarding in progress. Below 3 celebration SmartCare showings it starts the
     * flow. Otherwise it drops the flag. Example: a count of 3 clears the flag and returns false,
     * so the celebration is not attempted again.
     */
    fun tryShowLockCelebration(): Boolean {
        val prefs = AppPreference
        if (!prefs.pendingLockProductCelebration ||
            !isSetupComplete() ||
            !hasAllPermissions() ||
            celebrationPending ||
            isBlockOnboardingInProgress()
        ) {
            return false
        }

        if (prefs.lockCelebrationSmartCareShownCount < 3) {
            celebrationPending = true
            updateDrawerLockMode()
            updateBottomNavState()
            maybeShowNudgeOnboarding()
            return true
        } else {
            prefs.pendingLockProductCelebration = false
        }
        return false
    }

    /**
     * If setup is incomplete, the in-memory pending flag is dropped. If SmartCare was already done
     * and both push and home modal are enabled, the landing dialog replaces SmartCare. Otherwise
     * SmartCare opens with a celebration callback, which counts toward the limit of 3.
     */
    fun maybeShowNudgeOnboarding() {
        if (!isSetupComplete()) {
            celebrationPending = false
            return
        }

        val alreadyDone = OemPermissionGuide.isSmartCareOnboardingDone(this)

        if (alreadyDone) {
            val nudgeSettings = NudgeSettings(this)
            if (nudgeSettings.isPushEnabled() && nudgeSettings.isHomeModalEnabled()) {
                AppPreference.pendingLockProductCelebration = false
                showMainLandingDialog()
                return
            }
        }
        showSmartCareOnboarding(
            prefs = getSharedPreferences("nudge_onboarding", Context.MODE_PRIVATE),
            isRetry = false,
            onCelebrationComplete = MainActivityAction(this, 7)
        )
    }

    /**
     * Sends the coach request to the fragment of the selected tab, falling back to the other
     * fragment if that one is null. It does nothing without all permissions.
     */
    fun requestHomeFabCoach() {
        if (!hasAllPermissions()) return
        val navView = findViewById<BottomNavigationView?>(R.id.am_bottom_navigationview)
        if (navView != null && navView.selectedItemId == R.id.menu_app_block) {
            val block = blockTabFragment
            if (block != null) {
                block.requestHomeFabCoach(true)
            } else {
                lockTabFragment?.requestHomeFabCoach(true)
            }
        } else {
            val lock = lockTabFragment
            if (lock != null) {
                lock.requestHomeFabCoach(true)
            } else {
                blockTabFragment?.requestHomeFabCoach(true)
            }
        }
    }

    /**
     * A restored dialog fragment is a new instance, so callback properties set on the old one are
     * gone. They are reattached here with the same action objects that showSmartCareOnboarding
     * uses.
     */
    private fun restoreSmartCareDialogIfShowing() {
        val fragmentManager = supportFragmentManager
        val restored = SmartCareOnboardingDialog.findRestored(fragmentManager)

        if (restored != null) {
            smartCareDialogShowing = true
            var restoredCelebration: MainActivityAction? = null

            // A dialog opened from the celebration restores celebrationPending and gets a
            // celebration-complete action. Other restored dialogs get null there.
            if (restored.isFromCelebration) {
                celebrationPending = true
                restoredCelebration = MainActivityAction(this, 4)
            }

            restored.isRetry
            restored.isFromCelebration
            // This is the same preferences file that showSmartCareOnboarding and
            // runPostFeatureSetupChain read for the SmartCare flags.
            val prefs = getSharedPreferences("nudge_onboarding", Context.MODE_PRIVATE)
            val isRetry = restored.isRetry
            restored.onAllow = SmartCareAllowAction(this, prefs, 0)
            restored.onDismiss = AuthenticatorDeferredAction(isRetry, this, prefs, 3)
            restored.onAfterDismiss = SmartCareAfterDismiss(this, restoredCelebration, isRetry)
        }
    }

    /**
     * SP's first-auto-start flag is updated before anything is launched, so hasAllPermissions
     * reacts to this call whether or not a settings screen opens. Candidates are tried in order,
     * and the first that starts without throwing ends the method. If none start, app details
     * settings open, and if that throws too, general settings open.
     */
    fun setAutoStart(autoStartCandidateList: List<ComponentName>) {
        SP.instance.setIsFirstAutoStart(this)
        for (componentName in autoStartCandidateList) {
            try {
                val intent = Intent()
                intent.component = componentName
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                val deviceGroup = DeviceGroupProvider.deviceGroup
                // The auto-start description overlay opens from here only for these two device
                // groups. The other wrappers open their own description afterwards.
                if (DeviceGroup.XIAOMI == deviceGroup || DeviceGroup.OPPO == deviceGroup) {
                    showPermissionDescription(PermissionAutoStartDescriptionActivity::class.java)
                }
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        try {
            val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", packageName, null)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(settingsIntent)
        } catch (e2: Exception) {
            e2.printStackTrace()
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    /**
     * Each set...AutoStart wrapper passes setAutoStart its device group's component list from
     * OemComponentProvider. Most then open a description screen for that group.
     */
    fun setIqooAutoStart() {
        setAutoStart(OemComponentProvider.forGroup(DeviceGroup.IQOO))
        showPermissionDescription(PermissionAutoStartDescriptionActivity::class.java)
    }

    fun setXiaomiAutoStart() {
        setAutoStart(OemComponentProvider.forGroup(DeviceGroup.XIAOMI))
    }

    fun setOppoAutoStart() {
        setAutoStart(OemComponentProvider.forGroup(DeviceGroup.OPPO))
        showPermissionDescription(PermissionOppoBatteryDescriptionActivity::class.java)
    }

    fun setOnePlusAutoStart() {
        setAutoStart(OemComponentProvider.forGroup(DeviceGroup.ONEPLUS))
        showPermissionDescription(PermissionOppoBatteryDescriptionActivity::class.java)
    }

    fun setHuaweiAutoStart() {
        setAutoStart(OemComponentProvider.forGroup(DeviceGroup.HUAWEI))
        showPermissionDescription(PermissionHwaweiAutoStartDescriptionActivity::class.java)
    }

    fun setHonorAutoStart() {
        setAutoStart(OemComponentProvider.forGroup(DeviceGroup.HONOR))
        showPermissionDescription(PermissionHwaweiAutoStartDescriptionActivity::class.java)
    }

    fun setRealmeAutoStart() {
        setAutoStart(OemComponentProvider.forGroup(DeviceGroup.REALME))
        showPermissionDescription(PermissionOppoBatteryDescriptionActivity::class.java)
    }

    fun setTranssionAutoStart() {
        setAutoStart(OemComponentProvider.forGroup(DeviceGroup.TRANSSION))
        showPermissionDescription(PermissionAutoStartDescriptionActivity::class.java)
    }

    fun setVivoAutoStart() {
        setAutoStart(OemComponentProvider.forGroup(DeviceGroup.VIVO))
        showPermissionDescription(PermissionAutoStartDescriptionActivity::class.java)
    }

    /**
     * Updates SP's battery-care flag, which hasAllPermissions reads for this device group. It
     * opens the background management screen, or app details if that call returns false, then
     * shows the battery description.
     */
    fun setMotorolaBatteryCare() {
        SP.instance.setIsFirstMotorolaBatteryCare(this)
        if (!PowerSaveHelper.openMotorolaBackgroundAppManagement(this)) {
            PowerSaveHelper.openAppDetails(this)
        }
        showPermissionDescription(PermissionMotorolaBatteryDescriptionActivity::class.java)
    }

    /**
     * Failures to start the description screen are printed and ignored, so the settings screen
     * opened just before is unaffected.
     */
    fun <T> showPermissionDescription(cls: Class<T>) {
        try {
            val intent = Intent(this, cls).apply {
                // The description runs in its own task, is excluded from recents, and keeps no
                // history entry once the user leaves it.
                addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                )
            }
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        drawerToggle.syncState()
    }

    /**
     * statusBarHeight is shared by reference with StatusBarInsetListener, which gets mode 0 on API
     * 30+ and mode 1 below.
     */
    fun setViewSize() {
        val statusBarHeight = Ref.IntRef()
        val navigationView = findViewById<NavigationView>(R.id.am_navigationview)

        if (android.os.Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
            ViewCompat.setOnApplyWindowInsetsListener(
                navigationView,
                StatusBarInsetListener(statusBarHeight, 0)
            )
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(
                navigationView,
                StatusBarInsetListener(statusBarHeight, 1)
            )
        }

        // On API 30+ the method ends after the listener is set. Below that, the main menu gets top
        // padding equal to statusBarHeight.element as it stands when the next line runs.
        if (android.os.Build.VERSION_CODES.R <= Build.VERSION.SDK_INT)
            return

        findViewById<LinearLayoutCompat>(R.id.lsa_fl_main_menu).setPadding(0, statusBarHeight.element, 0, 0)
    }

    /**
     * Does nothing while a SmartCare dialog is showing. A plain first-time request (not a retry
     * and no celebration) when onboarding is already done goes straight to
     * showUpdateCampaignOrSync. Celebration requests increase lockCelebrationSmartCareShownCount,
     * which tryShowLockCelebration and onAppStateChanged compare against 3.
     */
    fun showSmartCareOnboarding(prefs: SharedPreferences, isRetry: Boolean, onCelebrationComplete: ActionCallback?) {
        if (smartCareDialogShowing) return
        if (!isRetry && onCelebrationComplete == null &&
            OemPermissionGuide.isSmartCareOnboardingDone(this)) {
            showUpdateCampaignOrSync()
            return
        }
        smartCareDialogShowing = true

        if (onCelebrationComplete != null) {
            AppPreference.lockCelebrationSmartCareShownCount += 1
        }

        AppPreference.lockCelebrationSmartCareShownCount

        // The second argument records whether this dialog came from the celebration, which
        // restoreSmartCareDialogIfShowing reads back after recreation.
        val dialog = SmartCareOnboardingDialog.newInstance(
            isRetry,
            (onCelebrationComplete != null)
        )

        dialog.onAllow = SmartCareAllowAction(this, prefs, 0)
        dialog.onDismiss = AuthenticatorDeferredAction(isRetry, this, prefs, 3)
        dialog.onAfterDismiss = SmartCareAfterDismiss(this, onCelebrationComplete, isRetry)

        // The dialog is shown under a fixed tag.
        dialog.show(supportFragmentManager, "SmartCareOnboardingDialog")
    }

    /**
     * The pending flag is consumed before use. With a pending campaign, the delay timestamp is
     * stored in seconds, the sheet opens and the update target syncs. Without one, only the sync
     * runs, with MainActivityConsumer receiving its result.
     */
    fun showUpdateCampaignOrSync() {
        val showCampaign = updateCampaignPending
        if (showCampaign) {
            updateCampaignPending = false
        }
        if (showCampaign) {
            AppPreference.updateDelayTimestamp = System.currentTimeMillis() / 1000
            UpdateCampaignSheet.show(supportFragmentManager)
            UpdateTargetManager.syncUpdateTargetFromPlay(this)
            return
        }
        UpdateTargetManager.syncUpdateTargetFromPlay(this, MainActivityConsumer(this, 0))
    }

    /**
     * Runs on every return to the screen. It refreshes background monitors and drawer sections,
     * resubscribes to the app state, recomputes that state from preferences, then tries at most
     * one of several prompts in a fixed priority order.
     */
    override fun onResume() {
        super.onResume()
        SetupGuideNotifier.cancel(this)
        val protectionGapMonitor = ProtectionGapMonitor
        protectionGapMonitor.markAlive()
        protectionGapMonitor.evaluatePendingAsync()
        IntruderPhotoManager.syncOnResume(this)
        // Both permission monitors are stopped on each resume, as well as in onDestroy.
        PermissionMonitorManager.stopUsagePermissionMonitor()
        PermissionMonitorManager.stopOverlayPermissionMonitor()

        val prefs = AppPreference
        // Purchase status swaps the upgrade section for a collapsed divider and shows the pro
        // badge header.
        val isPurchased = prefs.memberShipStatus
        findViewById<View?>(R.id.lsmmi_ll_upgrade_section)?.visibility = if (isPurchased) View.GONE else View.VISIBLE
        findViewById<View?>(R.id.lsmmi_view_upgrade_section_collapsed_divider)?.visibility = if (isPurchased) View.VISIBLE else View.GONE

        findViewById<View?>(R.id.lsmmi_ll_pro_badge_header)?.let { proBadgeHeader ->
            proBadgeHeader.visibility = if (isPurchased) View.VISIBLE else View.GONE
            proBadgeHeader.setOnClickListener(HomeMenuClickListener(this, 4))
        }

        // Paired with the clear in onPause, so at most one state subscription exists while
        // resumed. distinctUntilChanged drops repeated values, and results are delivered on the
        // main thread.
        compositeDisposable.clear()
        AppLockManager.appStateMode.subject
            .distinctUntilChanged()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(MainActivityConsumer(this, 1))
            .addTo(compositeDisposable)

        // The first matching branch wins. Examples: lock setup pending and setup incomplete gives
        // LockSetting, clearing the user app list on a block-first path. A user app list plus
        // completed lock setting gives Finish. Block onboarding not done with setup incomplete
        // gives LockSetting. Everything else gives Finish.
        when {
            prefs.introPendingLockSetup && !isSetupComplete() -> {
                if (prefs.introPreferBlockFirst || prefs.introBlockFirstPath) {
                    SP.instance.set_hasUserAppList(this, false)
                }
                AppLockManager.appStateMode.value = AppStateMode.LockSetting
            }
            SP.instance.get_hasUserAppList(this) &&
                SP.instance.getLockSettingCompleted(this) -> {
                AppLockManager.appStateMode.value = AppStateMode.Finish
            }
            // Read as (block onboarding not done and setup incomplete) or lock setup pending,
            // because && binds tighter than ||.
            !prefs.appBlockOnboardingDone && !isSetupComplete() ||
                prefs.introPendingLockSetup -> {
                AppLockManager.appStateMode.value = AppStateMode.LockSetting
            }
            else -> {
                AppLockManager.appStateMode.value = AppStateMode.Finish
            }
        }

        // The intruder banner appears only when an attacked app name is stored. Its close and
        // check buttons get their own HomeMenuClickListener modes.
        if (prefs.intruderAttackedAppName.isNotEmpty()) {
            findViewById<LinearLayout?>(R.id.ino_ll)?.visibility = View.VISIBLE
            findViewById<AutoSetText?>(R.id.ino_tv_attacked_appname)?.text = prefs.intruderAttackedAppName
            findViewById<ImageView?>(R.id.ino_iv_btnClose)?.setOnClickListener(HomeMenuClickListener(this, 1))
            findViewById<AutoSetText?>(R.id.ino_tv_btnCheckIntruder)?.setOnClickListener(HomeMenuClickListener(this, 2))
            updateIntruderPhotoPrompt()
        }

        // Gives the permission dialog a chance to react to permissions changed while the user was
        // away.
        permissionNeededDialog?.onResume()

        // Re-guide for protection gaps once all essential permissions are granted.
        val motorolaGapPending = prefs.protectionGapUiPending
        // Requires all permissions. The reguide flag is captured and cleared, but
        // protectionGapUiPending is left unchanged here. The sheet opens only if device guidance
        // is still needed and either the reguide flag was set or a gap notice is due. Opening it
        // ends onResume early.
        if ((prefs.protectionReguidePending || motorolaGapPending) && hasAllPermissions()) {
            val needsMotorolaBatteryCare = OemPermissionGuide.needsMotorolaBatteryCare(this)
            val consumed = prefs.protectionReguidePending
            prefs.protectionReguidePending = false
            if (needsMotorolaBatteryCare || OemPermissionGuide.needsOemAutostart()) {
                // Example: no reguide, a pending gap, guidance needed, and a notice that is not
                // due gives no sheet, so resume continues to the prompt chain.
                val shouldShowDialog = motorolaGapPending &&
                    ProtectionGapMonitor.consumeGapNoticeIfDue(this, "dialog")
                if (consumed || shouldShowDialog) {
                    LockProtectionSheet.show(supportFragmentManager)
                    return
                }
            }
        }

        // Without all permissions nothing in this chain runs. With them, and unless nudges defer
        // other UI, the updater sheet is tried first, then the entry pro promo, then the
        // foreground promo. The celebration check runs after all of them, and if it starts, the
        // chain result is true as well.
        val hasAllPermissions = hasAllPermissions()
        var permissionChainShown = if (hasAllPermissions) {
            if (NudgeState.shouldDeferOtherUi()) {
                false
            } else {
                // Updater fallback sheet; a failed show is latched so it is not retried.
                val sheetShown = if (prefs.postOnboardingSheetForUpdaters &&
                    !prefs.lockedSuccessSheetShown && isSetupComplete() &&
                    !prefs.pendingLockProductCelebration &&
                    supportFragmentManager.findFragmentByTag("update_campaign_sheet") == null) {
                    // The extra argument is passed to LockedSuccessSheet for this updater case.
                    if (LockedSuccessSheet.show(supportFragmentManager, this, "update")) {
                        true
                    } else {
                        // The latch is set only when the fragment manager has not saved state.
                        // After state is saved, a later resume tries again.
                        if (!supportFragmentManager.isStateSaved) {
                            prefs.lockedSuccessSheetShown = true
                        }
                        false
                    }
                } else false

                // Pro promo on the first entry after SmartCare was shown.
                val promoShown = if (sheetShown) false else {
                    // The entry flag is consumed even when SmartCare was never shown, so the promo
                    // waits for the next stop and resume.
                    if (smartCareEntryPending) {
                        smartCareEntryPending = false
                        val smartCareDone = getSharedPreferences("nudge_onboarding", Context.MODE_PRIVATE)
                            .getBoolean("smart_care_shown", false)
                        if (smartCareDone) {
                            ProPromoManager.tryShowOnEntry(this, ProPromoFeature.GENERAL)
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                } || sheetShown

                // The foreground promo is tried only when neither the sheet nor the entry promo
                // showed.
                if (!promoShown && ProPromoManager.tryShowOnAppForeground(this)) {
                    true
                } else {
                    promoShown
                }
            }.let {
                // tryShowLockCelebration is evaluated whenever permissions are granted and nudges
                // do not defer. A true result wins even if a sheet or promo already showed.
                if (tryShowLockCelebration()) true else it
            }
        } else false

        // Relock promo queued from the lock screen.
        if (!permissionChainShown) {
            // The relock promo queued from the lock screen is shown only when nothing earlier in
            // the chain showed. Its flag is cleared before showing.
            if (prefs.pendingRelockPromoFromLockScreen) {
                prefs.pendingRelockPromoFromLockScreen = false
                RelockPromoDialog.show(this)
                permissionChainShown = true
            }
        }

        // A true chain result skips the feedback banner, because the || stops there. Cross-sell is
        // checked when something already showed or when the banner did not show. Example: nothing
        // shown and the banner shows gives no cross-sell check on this resume.
        if (permissionChainShown || !FeedbackBanner.maybeShowOnAppEntry(this)) {
            // Evaluated as done and (lock cross-sell not shown, or skipped by remote config with
            // the lock popup now enabled).
            val lockCrossSellDue = prefs.appBlockOnboardingDone &&
                (!prefs.introCrossSellLockShown || prefs.introCrossSellLockSkippedByRc && FeatureFlags.isLockPopupEnabled)
            val blockCrossSellDue = prefs.introCrossSellBlockSkippedByRc &&
                FeatureFlags.isBlockPopupEnabled
            if (lockCrossSellDue || blockCrossSellDue) {
                runPostFeatureSetupChain()
            }
        }
    }

    /**
     * Unlike tryShowLockCelebration, there is no check against the limit of 3 here. The persisted
     * flag is cleared and the in-memory one set, the bars are refreshed, and SmartCare or the
     * landing dialog follows.
     */
    fun onIntroLockProductSetupCompleted() {
        AppPreference.pendingLockProductCelebration = false
        celebrationPending = true
        updateDrawerLockMode()
        updateBottomNavState()
        maybeShowNudgeOnboarding()
    }

    /**
     * Clears both intro pending flags. If neither feature is ready, only the drawer and bar are
     * refreshed. Otherwise the state is forced to Finish and onAppStateChanged is called directly,
     * without waiting for the subscription. The lock tab is told the cross-sell was deferred and
     * re-prepared if it is selected.
     */
    fun finishIntroSetup() {
        AppPreference.introPendingLockSetup = false
        AppPreference.introPendingBlockSetup = false
        if (!isSetupComplete() && !AppPreference.appBlockOnboardingDone) {
            updateDrawerLockMode()
            updateBottomNavState()
        } else {
            AppLockManager.appStateMode.value = AppStateMode.Finish
            onAppStateChanged(AppStateMode.Finish)
        }
        lockTabFragment?.onCrossSellDeferred()

        val navView = findViewById<BottomNavigationView?>(R.id.am_bottom_navigationview)
        if (navView != null && navView.selectedItemId == R.id.menu_app_lock) {
            lockTabFragment?.prepareIntroLockSetup()
        }
    }

    /**
     * Reuses the authorize event name and marks the action through the "exit_" prefix. For
     * example, "shown" is logged as exit_shown. Failures are swallowed.
     */
    fun logExitConfirm(action: String) {
        kotlin.runCatching {
            AnalyticsLogger.logEvent(
                AnalyticsEvent(
                    EventNames.v1_home_authorize_confirm.name,
                    DiagnosticReport.analyticsParams(this, "exit_$action")
                ),
                false
            )
        }
    }

    /**
     * On Finish without permissions, block onboarding only refreshes the bar. Otherwise dialogs
     * are replaced by the permission-needed dialog. With permissions, block onboarding or a
     * running celebration stops early. Then come the forced celebration, the scheduled
     * celebration, and finally runPostFeatureSetupChain. Every Finish path that has all
     * permissions resets shouldCheckCelebration.
     */
    fun onAppStateChanged(appStateMode: AppStateMode) {
        if (appStateMode == AppStateMode.Finish) {
            updateDrawerLockMode()
            if (!hasAllPermissions()) {
                if (isBlockOnboardingInProgress()) {
                    updateBottomNavState()
                    return
                }
                // Old dialogs are dismissed first, so only the new permission dialog remains, and
                // the lock tab's FAB coach is hidden until permissions return.
                dismissDialogs()
                lockTabFragment?.hideHomeFabCoachUntilPermissions()
                updateBottomNavState()
                permissionNeededDialog = PermissionNeededDialog(
                    this,
                    HomeMenuClickListener(this, 6)
                ).also { it.show() }
                return
            }

            // With permissions granted, the settings permission flow ends and the permission
            // dialog from an earlier pass is dismissed.
            ForegroundLockMonitor.endSettingsPermissionFlow()
            dismissDialogs()
            updateBottomNavState()
            if (isBlockOnboardingInProgress()) {
                shouldCheckCelebration = false
                return
            }

            if (celebrationPending) {
                shouldCheckCelebration = false
                return
            }

            if (shouldCheckCelebration) {
                val prefs = AppPreference
                // The same limit of 3 as in tryShowLockCelebration. At or above it the persisted
                // flag is cleared and the chain continues.
                if (prefs.lockCelebrationSmartCareShownCount < 3) {
                    prefs.pendingLockProductCelebration = true
                    celebrationPending = true
                    updateDrawerLockMode()
                    updateBottomNavState()
                    maybeShowNudgeOnboarding()
                    shouldCheckCelebration = false
                    return
                } else {
                    prefs.pendingLockProductCelebration = false
                }
            }

            if (tryShowLockCelebration()) {
                shouldCheckCelebration = false
                return
            }

            // Reached only when no celebration started on this pass.
            runPostFeatureSetupChain()
            shouldCheckCelebration = false
        } else {
            updateDrawerLockMode()
            updateBottomNavState()
        }
    }

    /**
     * While block onboarding is in progress, the chain only refreshes the bar and the drawer.
     * Otherwise it marks finished intro sides as done, then offers the missing side's cross-sell,
     * or SmartCare and the update campaign once both sides are ready.
     */
    fun runPostFeatureSetupChain() {
        if (isBlockOnboardingInProgress()) {
            updateBottomNavState()
            updateDrawerLockMode()
            return
        }

        updateBottomNavState()
        updateDrawerLockMode()
        // The locked-size refresh runs on every full pass of the chain.
        AppLockManager.refreshLockedSize()
        val prefs = AppPreference
        // Clearing the user app list makes isSetupComplete false, because it requires
        // get_hasUserAppList. Doing this before lockReady is computed keeps a block-first path
        // with lock setup pending from counting as ready.
        if (prefs.introPendingLockSetup &&
            (prefs.introPreferBlockFirst || prefs.introBlockFirstPath)
        ) {
            SP.instance.set_hasUserAppList(this, false)
        }
        if (prefs.appBlockOnboardingDone &&
            !prefs.introCrossSellLockShown &&
            (prefs.introPreferBlockFirst || prefs.introBlockFirstPath)
        ) {
            SP.instance.set_hasUserAppList(this, false)
        }
        // Both readiness values are taken once, and all later branches use these snapshots.
        val lockReady = isSetupComplete()
        val blockReady = prefs.appBlockOnboardingDone

        if (lockReady) {
            prefs.introPendingLockSetup = false
        }
        if (blockReady) {
            prefs.introPendingBlockSetup = false
        }

        // Only lock is ready. The block cross-sell is offered if it was never shown or was skipped
        // by remote config. With the popup disabled and not yet skipped, it is marked skipped and
        // intro setup finishes. With it disabled and already skipped, nothing happens. The method
        // returns in every case.
        if (lockReady && !blockReady) {
            if (!prefs.introCrossSellBlockShown || prefs.introCrossSellBlockSkippedByRc) {
                // Showing the dialog sets block setup pending again and clears the skip mark, so a
                // later enabled config does not show it twice.
                if (FeatureFlags.isBlockPopupEnabled) {
                    prefs.introCrossSellBlockSkippedByRc = false
                    prefs.introCrossSellBlockShown = true
                    prefs.introPendingBlockSetup = true
                    IntroCrossSellDialog(
                        this,
                        R.drawable.ic_tab_app_block,
                        R.string.SBUA1995,
                        R.string.SBUA1996,
                        R.string.SBUA1997,
                        R.string.SBUA1998,
                        MainActivityAction(this, 0),
                        MainActivityAction(this, 3)
                    ).show()
                } else if (!prefs.introCrossSellBlockSkippedByRc) {
                    // Skipped by rc: mark skipped and complete onboarding directly
                    prefs.introCrossSellBlockShown = true
                    prefs.introCrossSellBlockSkippedByRc = true
                    finishIntroSetup()
                }
                return
            }
        }

        // The mirror case for lock, with its own popup flag, shown and skip flags, and its own
        // action modes.
        if (blockReady && !lockReady) {
            if (!prefs.introCrossSellLockShown || prefs.introCrossSellLockSkippedByRc) {
                if (FeatureFlags.isLockPopupEnabled) {
                    prefs.introCrossSellLockSkippedByRc = false
                    prefs.introCrossSellLockShown = true
                    prefs.introPendingLockSetup = true
                    IntroCrossSellDialog(
                        this,
                        R.drawable.ic_tab_app_lock,
                        R.string.SBUA1999,
                        R.string.SBUA2000,
                        R.string.SBUA2001,
                        R.string.SBUA1998,
                        MainActivityAction(this, 1),
                        MainActivityAction(this, 2)
                    ).show()
                } else if (!prefs.introCrossSellLockSkippedByRc) {
                    // Skipped by rc: mark skipped and complete onboarding directly
                    prefs.introCrossSellLockShown = true
                    prefs.introCrossSellLockSkippedByRc = true
                    finishIntroSetup()
                }
                return
            }
        }

        if (lockReady && blockReady) {
            // Both features are set up: SmartCare onboarding, its retries, then the update campaign.
            val lockSheetShown = lockSuccessPending
            // The extra is removed after being read, so later passes with the same intent do not
            // queue the campaign again.
            val needsUpdateCampaignSheet =
                intent.getBooleanExtra(EXTRA_SHOW_UPDATE_CAMPAIGN_SHEET, false)
            if (needsUpdateCampaignSheet) {
                updateCampaignPending = true
                intent.removeExtra(EXTRA_SHOW_UPDATE_CAMPAIGN_SHEET)
            }

            val smartCareOnboardingPreferences = getSharedPreferences(
                "nudge_onboarding",
                Context.MODE_PRIVATE
            )
            // The SmartCare dialog is considered never shown until the "smart_care_shown" key in
            // "nudge_onboarding" is true. Until then each both-ready pass opens the first-time
            // dialog.
            val smartCareShown = smartCareOnboardingPreferences.getBoolean("smart_care_shown", false)
            val areNotificationsEnabled =
                NotificationManagerCompat.from(this).areNotificationsEnabled()
            // return@run leaves only this block, so lockSuccessPending is still reset after any
            // branch.
            run {
                if (!smartCareShown) {
                    showSmartCareOnboarding(smartCareOnboardingPreferences, false, null)
                    return@run
                }
                // Counts passes that reach this point after SmartCare was shown. The retry
                // schedule is matched against this count.
                val postSmartCareEntryCount = prefs.postSmartCareEntryCount + 1
                prefs.postSmartCareEntryCount = postSmartCareEntryCount
                val retryShownCount = prefs.smartCareRetryShownCount
                // Expects remote JSON with a "retry_at" integer array and an optional
                // "max_retries". A missing array or any parse error falls back to entries 5, 15
                // and 30 with the default maximum of 3.
                val retrySchedule = try {
                    val json = JSONObject(
                        RemoteConfigReader.getString(SC_RETRY_SCHEDULE_KEY)
                    )
                    val retryList = json.getJSONArray("retry_at")
                    val retryAt = (0 until retryList.length()).map { retryList.getInt(it) }.toSet()
                    val maxRetries = json.optInt("max_retries", SC_RETRY_DEFAULT_MAX)
                    SmartCareRetrySchedule(retryAt, maxRetries)
                } catch (e: Exception) {
                    SmartCareRetrySchedule(setOf(5, 15, 30), SC_RETRY_DEFAULT_MAX)
                }
                // Example: entry 15, one retry shown, maximum 3, and no lock sheet this pass. A
                // retry appears if push or the home modal is disabled, or system notifications are
                // off.
                if (!lockSheetShown &&
                    retryShownCount < retrySchedule.maxRetries &&
                    postSmartCareEntryCount in retrySchedule.retryAt
                ) {
                    val nudgeSettings = NudgeSettings(this)
                    if (!nudgeSettings.isPushEnabled() || !nudgeSettings.isHomeModalEnabled() || !areNotificationsEnabled) {
                        AppPreference.smartCareRetryShownCount = retryShownCount + 1
                        showSmartCareOnboarding(smartCareOnboardingPreferences, true, null)
                        return@run
                    }
                }
                // The pending app-deletion check runs at most once per flag set, because the flag
                // is cleared before the dialog chain starts.
                if (smartCareOnboardingPreferences.getBoolean("app_deletion_dialog_pending", false)) {
                    smartCareOnboardingPreferences.edit().putBoolean("app_deletion_dialog_pending", false).apply()
                    checkProtectAppDeleteDialog()
                }
                // Reached when neither the first-time nor the retry SmartCare dialog opened.
                showUpdateCampaignOrSync()
            }
            // Reset here, so only the pass right after a celebration suppresses retries.
            lockSuccessPending = false
        }
    }

    /**
     * Returns early when the layout lacks the opt-in row. The check icon reflects the current
     * enabled state on each call.
     */
    fun updateIntruderPhotoPrompt() {
        val root = findViewById<LinearLayout?>(R.id.ino_ll_photoOptIn) ?: return
        val check = findViewById<ImageView?>(R.id.ino_iv_photoCheck)
        val prefs = AppPreference
        // Prompt decision: -1 undecided, 1 show, 0 hide; decided once and then kept.
        var decision = prefs.intruderPhotoPromptDecision
        // The decision is made only while it is -1, then stored. Example: undecided, feature off,
        // count 0 gives decision 1 and count 1. Later calls reuse that stored decision.
        if (decision == -1) {
            decision = if (!IntruderPhotoManager.isEnabled() &&
                prefs.intruderPhotoPromptCount < maxIntruderPhotoPrompts
            ) 1 else 0
            if (decision == 1) prefs.intruderPhotoPromptCount = prefs.intruderPhotoPromptCount + 1
            prefs.intruderPhotoPromptDecision = decision
        }
        if (decision == 0) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE
        check?.setImageResource(
            if (IntruderPhotoManager.isEnabled()) R.drawable.ic_check_navy_on else R.drawable.ic_check_navy_off
        )
        // The click listener receives the check image, so it can update the icon in place.
        root.setOnClickListener(ActionClickListener(this, check, 26))
    }

    /**
     * onChainComplete runs right away when neither lock is offered, when every offered lock is
     * already on, or when the main landing count is above zero. Otherwise the count is recorded
     * and the dialog receives the callback to run when it finishes.
     */
    fun checkProtectAppDeleteDialog(onChainComplete: ActionCallback = {}) {
        val showUninstall = ProtectAppDeleteDialog.offersUninstallLock()
        val showRecentApps = ProtectAppDeleteDialog.offersRecentAppsLock()
        if (!showUninstall && !showRecentApps) {
            onChainComplete.invoke()
            return
        }
        // A lock that is not offered counts as on. Example: uninstall offered and off, recent apps
        // not offered gives false and true, so the dialog path continues.
        val uninstallOn = !showUninstall || SP.instance.getLockWhenDeleteApp(this)
        val recentOn = !showRecentApps || SP.instance.getLockRecentApps(this)
        if (uninstallOn && recentOn) {
            onChainComplete.invoke()
            return
        }
        // showMainLandingDialog writes the same count, so either dialog prevents this one on later
        // calls.
        if (0L < SP.instance.getMainLandingCount(this)) {
            onChainComplete.invoke()
            return
        }
        SP.instance.setMainLandingCount(this)
        ProtectAppDeleteDialog(this, onChainComplete).show()
    }

    /**
     * Setup is complete only when ForegroundLockMonitor reports the lock ready, all permissions
     * are granted, and a user app list is stored.
     */
    fun isSetupComplete(): Boolean {
        return ForegroundLockMonitor.isAppLockReady(this) &&
            hasAllPermissions() &&
            SP.instance.get_hasUserAppList(this)
    }

    /**
     * The drawer opens only when block setup does not own navigation and the state is Finish.
     * Otherwise it is locked closed.
     */
    fun updateDrawerLockMode() {
        val drawer = findViewById<DrawerLayout?>(R.id.am_drawer_layout) ?: return
        if (!::drawerToggle.isInitialized) return
        val isSetupComplete = !isBlockSetupSelected() &&
            AppLockManager.appStateMode.value == AppStateMode.Finish
        if (isSetupComplete) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            // Removing before adding keeps repeated calls from registering the toggle more than
            // once.
            drawer.removeDrawerListener(drawerToggle)
            drawer.addDrawerListener(drawerToggle)
        } else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            drawer.removeDrawerListener(drawerToggle)
        }
    }

    /**
     * Both PermissionChecker checks must pass first. For the auto-start device groups below, the
     * result then depends only on SP's first-auto-start flag, which setAutoStart updates. For the
     * battery-care group it depends on that group's flag and whether its management screen can be
     * opened.
     */
    fun hasAllPermissions(): Boolean {
        if (!PermissionChecker.hasPermissionsForAppOpsManager() ||
            !PermissionChecker.hasPermissionsForOverlays()
        ) {
            return false
        }
        val oemAutoStartPermissionRequired =
            DeviceGroup.XIAOMI == DeviceGroupProvider.deviceGroup ||
                DeviceGroup.VIVO == DeviceGroupProvider.deviceGroup ||
                DeviceGroup.IQOO == DeviceGroupProvider.deviceGroup ||
                DeviceGroup.ONEPLUS == DeviceGroupProvider.deviceGroup ||
                DeviceGroup.OPPO == DeviceGroupProvider.deviceGroup ||
                DeviceGroup.TRANSSION == DeviceGroupProvider.deviceGroup ||
                DeviceGroup.HUAWEI == DeviceGroupProvider.deviceGroup ||
                DeviceGroup.HONOR == DeviceGroupProvider.deviceGroup ||
                DeviceGroup.REALME == DeviceGroupProvider.deviceGroup
        if (oemAutoStartPermissionRequired) {
            // The first-auto-start flag being true means not granted. Other devices fall through
            // to the battery-care check below.
            if (SP.instance.getIsFirstAutoStart(this)) return false
            return true
        }
        val motorolaGuidePending =
            DeviceGroup.MOTOROLA == DeviceGroupProvider.deviceGroup &&
                PowerSaveHelper.canOpenMotorolaBackgroundAppManagement(this) &&
                SP.instance.getIsFirstMotorolaBatteryCare(this)
        if (motorolaGuidePending) return false
        return true
    }

    /**
     * Closes and forgets the permission and landing dialogs. It does nothing for dialogs that are
     * already null.
     */
    fun dismissDialogs() {
        permissionNeededDialog?.dismiss()
        permissionNeededDialog = null

        landingDialog?.dismiss()
        landingDialog = null
    }

    companion object {
        /**
         * Public, so callers can open the block tab first. It is read in openRequestedTabOnLaunch.
         */
        const val EXTRA_START_WITH_BLOCK = "extra_start_with_block"
        /**
         * Set only through intentForUpdateFromLockBanner, and read by runPostFeatureSetupChain and
         * onNewIntent, both of which remove it once consumed.
         */
        private const val EXTRA_SHOW_UPDATE_CAMPAIGN_SHEET = "extra_show_update_campaign_sheet"
        private const val TAG_LOCK = "main_tab_lock"
        private const val TAG_BLOCK = "main_tab_block"
        private const val SC_RETRY_SCHEDULE_KEY = "nudge_smart_care_retry_schedule"
        /**
         * Used when the remote schedule omits max_retries or cannot be parsed.
         */
        private const val SC_RETRY_DEFAULT_MAX = 3

        /**
         * Builds an intent that queues the update campaign. A fresh launch reads the extra in
         * runPostFeatureSetupChain, and an existing instance receives it in onNewIntent.
         */
        fun intentForUpdateFromLockBanner(context: Context): Intent =
            Intent(context, MainActivity::class.java).putExtra(EXTRA_SHOW_UPDATE_CAMPAIGN_SHEET, true)
    }

    /**
     * Only results for request code 4801 are handled. An empty result array, as when the request
     * is cancelled, counts as denied. The intruder prompt and any open LockedSuccessSheet are
     * refreshed with the outcome.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 4801) {
            return
        }
        val granted = grantResults.isNotEmpty() &&
            grantResults[0] ==
            PackageManager.PERMISSION_GRANTED
        IntruderPhotoManager.onPermissionResult(this, granted)
        updateIntruderPhotoPrompt()
        val sheet = supportFragmentManager.findFragmentByTag("LockedSuccessSheet") as? LockedSuccessSheet
        sheet?.refresh()
    }

    /**
     * Stops the state subscription that onResume creates.
     */
    override fun onPause() {
        super.onPause()
        compositeDisposable.clear()
    }

    override fun onStop() {
        super.onStop()
        // A configuration change does not count as leaving, so a rotation does not re-arm the
        // entry promo.
        if (!isChangingConfigurations) smartCareEntryPending = true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so the extra checks and removals below act on the new
        // intent.
        setIntent(intent)

        // The flag is set and the extra removed, so runPostFeatureSetupChain cannot consume it
        // again. showUpdateCampaignOrSync then consumes the flag at once.
        if (intent.getBooleanExtra(EXTRA_SHOW_UPDATE_CAMPAIGN_SHEET, false)) {
            if (getIntent().getBooleanExtra(EXTRA_SHOW_UPDATE_CAMPAIGN_SHEET, false)) {
                updateCampaignPending = true
                getIntent().removeExtra(EXTRA_SHOW_UPDATE_CAMPAIGN_SHEET)
            }
            showUpdateCampaignOrSync()
        }
    }

    /**
     * Gates run in order: block setup, then lock setup, then a state that is not Finish, which
     * falls to default handling. Only the settings item is handled here, opening SettingActivity
     * with CLEAR_TOP and SINGLE_TOP so an existing instance is reused.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (isBlockSetupSelected()) {
            showBlockSetupRequiredToast()
            return true
        }
        if (shouldGateMainNavigationForLockSetup()) {
            showLockSetupRequiredToast()
            return true
        }
        if (AppLockManager.appStateMode.value != AppStateMode.Finish) {
            return super.onOptionsItemSelected(item)
        }

        return when (item.itemId) {
            R.id.msm_setting -> {
                AnalyticsLogger.logEvent(
                    AnalyticsEvent(EventNames.v1_home_setting.name)
                )
                startActivity(
                    Intent(this, SettingActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
