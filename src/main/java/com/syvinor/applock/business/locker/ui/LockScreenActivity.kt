/*
 * Full-screen lock overlay shown over another app. It asks for fingerprint, pattern, PIN or
 * password, builds the option menu for that method, and fills an ad row unless the user is a
 * member or ad-free. onCreate wires the adapters and listeners, subscribes to
 * PasswordState.securityState and then calls setupLayout. setupLayout picks the method and calls
 * showSecurity, which calls applySecurityChrome and populateMenu before adding the security view;
 * showUnlockLayout runs the same path with isLockMode false. The companion holds the latest
 * instance, the showing flag, the target package and name, and the unlock callback, all set by
 * callers through its setters. closePopup, also reached through dismissIfShowing, cancels pending
 * work and ad waiters, resets the daily ad-click counter, refills the ad pool and finishes.
 */
package com.syvinor.applock.business.locker.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidbase.analytics.EventNames
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.syvinor.applock.R
import com.syvinor.applock.ad.AdEnum
import com.syvinor.applock.ad.rect.AdRectPool
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import com.syvinor.applock.business.locker.LockerMenuEnum
import app.lock.security.SecurityState as SecurityStateEnum
import app.lock.security.SecurityType as SecurityTypeEnum
import com.syvinor.applock.business.menu.MenuData
import com.syvinor.applock.business.security.FingerPrintHelper
import com.syvinor.applock.fantasy.FantasyEnum
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.analytics.InstallTracker
import app.analytics.LockScreenMilestones
import app.ads.banner.AdDisplayHelper
import app.ads.banner.BannerAdController
import app.applist2.BankAppPackages
import app.applist2.PackageInstallerGuard
import app.biometric.BiometricHelper
import app.jalnobex.AdFreeManager
import app.image2.LauncherUtils
import app.locale2.AppLocales
import app.lock.applist.LockEventListener as UnlockCallback
import analytics.FacebookEvents
import fantasy.events.FantasyBroadcaster
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import lockscreen.AdRectAdapter
import lockscreen.BackgroundImageLoader
import lockscreen.HideLockAdWrapRunnable
import lockscreen.LockScreenActionHandler
import lockscreen.LockScreenClickListener
import lockscreen.LockScreenInsets
import lockscreen.LockScreenRunnable
import lockscreen.MenuAdapter
import lockscreen.ProBannerHelper
import lockscreen.RelayoutRunnable
import lockscreen.ResetSubtitleRunnable
import lockscreen.SwitchRunnable
import app.lock.security.SecurityController as PasswordState
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class LockScreenActivity : AppCompatActivity() {

    /**
     * Wall-clock time of onCreate. onWindowFocusChanged subtracts it to cap how long
     * delayedLockRunnable waits.
     */
    private var startTime: Long = 0

    /**
     * Inset layout that applySecurityChrome passes to LockScreenInsets. showSecurity sets it
     * before each call, and the Password branch reuses Pin.
     */
    private var securityChromeMode: SecurityChromeMode = SecurityChromeMode.Pin
    /**
     * Main-looper handler that carries this screen's delayed work, so that closePopup, onPause and
     * onDestroy can cancel it here.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /**
     * Posted from onWindowFocusChanged and removed whenever focus is lost, the screen pauses or
     * the popup closes, so it only runs while this window keeps focus.
     */
    private val delayedLockRunnable = LockScreenRunnable(this, 4)

    /**
     * Set together with adSource and adShownTime by showAdBanner. onCreate resets it and adSource
     * to false and "none" before choosing an ad path.
     */
    var adShown: Boolean = false

    /**
     * Origin of the shown ad. This file uses "none", "adfree", "pool", "house_direct" and
     * "house_backoff"; showAdBanner also stores whatever source its caller passes.
     */
    var adSource: String = "none"

    var adShownTime: Long = 0

    /**
     * Stamped in onCreate right before the ad decision, so it marks when this screen began asking
     * for an ad.
     */
    var adRequestTime: Long = 0

    var isPaused: Boolean = false

    val adTimeoutRunnable = ResetSubtitleRunnable(this)

    /**
     * Posted by showAdBanner after AppPreference.adWrapTimestamp ms, and removed in closePopup.
     */
    private val hideAdRunnable = HideLockAdWrapRunnable(this)

    /**
     * Timeout that ends the skeleton wait. It is kept so that closePopup can cancel it and null it
     * out.
     */
    var skeletonTimeoutRunnable: Runnable? = null

    /**
     * Waiter registered with AdRectPool while a prefetch is in flight. closePopup unregisters it
     * so the pool no longer holds this screen.
     */
    private var adWaiter: LockScreenActionHandler? = null

    /**
     * Glide manager bound on first use. onCreate starts it before loading the background, and
     * closePopup stops it.
     */
    private val requestManager: RequestManager by lazy { Glide.with(this) }

    /**
     * Created in onCreate before setupLayout resumes it. Until then the safe calls on it do
     * nothing.
     */
    private var adAdapter: AdRectAdapter? = null

    private val adItemListener = LockScreenAdClickListener(this)

    var adEnum: AdEnum? = null

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Must be assigned in onCreate before setupLayout, because showSecurity calls populateMenu,
     * which uses it.
     */
    private lateinit var menuAdapter: MenuAdapter

    /**
     * The same list is handed to menuAdapter each time. populateMenu clears and refills it for
     * every security mode.
     */
    val menuItems = ArrayList<MenuData>()

    private val menuItemListener = LockScreenClickListener(this, 5)

    /**
     * Copied from AppPreference once in onCreate.
     */
    var intruderChancesAllowedNum: Int = 0

    /** Set once the intruder capture has run on this screen, so it runs at most once. */
    var unusedFlag: Boolean = false

    /**
     * True while the lock UI is shown. showUnlockLayout sets it false before calling showSecurity,
     * so the menu and security view get the unlock variant.
     */
    var isLockMode = true


    companion object {
        private val TAG = LockScreenActivity::class.java.simpleName

        /**
         * Set true in onCreate and cleared in onDestroy only when no newer instance is registered.
         * While it is false, showAdBanner returns banners to the pool instead of showing them.
         */
        @JvmField var showing: Boolean = false

        /**
         * Latest created instance, marked volatile so reads on other threads see the newest value.
         * onDestroy clears it only if it still points to itself.
         */
        @Volatile
        private var activityInstance: LockScreenActivity? = null

        /**
         * Unlock callback stored statically, so callers can set it before any instance exists.
         */
        @JvmField var lockDialogListener: UnlockCallback? = null

        /**
         * Package of the locked app. It decides translucency for bank apps, whether the installer
         * menu entry appears, and which background image loads, so it has to be set before
         * onCreate runs.
         */
        var appPackageName: String = ""

        var appName: String = ""

        /**
         * Relaunch the lock overlay if currently visible.
         */
        @JvmStatic
        fun bringToFrontIfShowing() {
            // Nothing happens when no instance has been created or the last one was destroyed.
            val instance = activityInstance ?: return
            if (isShowing() && !instance.isFinishing) {
                // REORDER_TO_FRONT brings the existing activity forward, and SINGLE_TOP hands the
                // intent to onNewIntent instead of creating a second copy while it is on top.
                instance.startActivity(
                    Intent(instance, LockScreenActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                )
            }
        }

        @JvmStatic
        fun dismissIfShowing() {
            val instance = activityInstance
            val visible = instance != null && isShowing() && !instance.isFinishing
            // Closes only when an instance exists, the showing flag is set and it is not already
            // finishing. In every other case it returns without effect.
            val activity = instance?.takeIf { visible } ?: return
            activity.closePopup()
        }

        fun getLockDialogListener(): UnlockCallback? = lockDialogListener

        fun isShowing(): Boolean = showing

        fun setAppInfo(_packageName: String, _appName: String) {
            // The same package returns early, so a new name for it is ignored. For example,
            // setAppInfo("a", "X") followed by setAppInfo("a", "Y") keeps "X".
            if (appPackageName == _packageName) return
            appPackageName = _packageName
            appName = _appName
        }

        fun setLockDialogListener(listener: UnlockCallback?) {
            lockDialogListener = listener
        }

        fun setShowing(value: Boolean) {
            showing = value
        }

        // Maps a duration in milliseconds to a coarse bucket label.
        @JvmStatic
        fun durationBucket(elapsedMs: Long): String {
            // Each bucket is an inclusive upper bound. 500 gives "500", 501 and 750 give "1000",
            // 30000 gives "30000", 30001 gives "30000+", and any negative value gives "na".
            if (elapsedMs < 0L) return "na"
            if (elapsedMs <= 500L) return "500"
            if (elapsedMs <= 1000L) return "1000"
            if (elapsedMs <= 2000L) return "2000"
            if (elapsedMs <= 3000L) return "3000"
            if (elapsedMs <= 5000L) return "5000"
            if (elapsedMs <= 10000L) return "10000"
            if (elapsedMs <= 30000L) return "30000"
            return "30000+"
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the app's chosen locale before resources load, so this
        // screen's strings follow that language.
        super.attachBaseContext(AppLocales.wrap(newBase))
    }

    /**
     * Stops the endless shimmer started by showAdSkeleton and hides the placeholder. A missing
     * view is skipped.
     */
    fun hideAdSkeleton() {
        findViewById<View>(R.id.lla_v_lock_screen_ad_skeleton)?.let {
            it.clearAnimation()
            it.visibility = View.GONE
        }
    }

    fun closePopup() {
        // Cancels the pending lock, ad-hide, skeleton and ad-timeout callbacks and stops
        // fingerprint auth, so none of them act after finish.
        handler.removeCallbacks(delayedLockRunnable)
        FingerPrintHelper.instance.stopAuth()
        handler.removeCallbacks(hideAdRunnable)

        skeletonTimeoutRunnable?.let { handler.removeCallbacks(it) }
        skeletonTimeoutRunnable = null
        // The waiter is unregistered from the pool and dropped, so a late prefetch result has
        // nothing here to call.
        adWaiter?.let { AdRectPool.clearLockScreenAdWaiter(it) }
        adWaiter = null

        // The adapter is paused before it is destroyed, matching the resume and pause calls in
        // setupLayout and showUnlockLayout.
        adAdapter?.onAdPause()
        adAdapter?.onAdDestroy()

        // Ends the securityState subscription made in onCreate.
        disposables.clear()

        handler.removeCallbacks(adTimeoutRunnable)
        PasswordState.destroySecurityParent()

        findViewById<RelativeLayout>(R.id.dls_rl_security_area)?.removeAllViews()
        ProBannerHelper.stop(findViewById(R.id.dls_rl_root))
        requestManager.onStop()

        // Tells ForegroundLockMonitor, through its isPopupClose value, that this popup has closed.
        ForegroundLockMonitor.isPopupClose().value = true

        // Reset daily ad-click counter when the day rolls over.
        val currentDate = run {
            val year = Calendar.getInstance(Locale.getDefault())
                .timeInMillis
            // Formatting with Locale.US keeps the digits parseable as an Int, giving an
            // eight-digit yyyyMMdd number that is compared with the stored day.
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            Integer.parseInt(dateFormat.format(year))
        }
        // A stored day that differs from today resets the click count to 0 and stores today. The
        // same day leaves the count alone.
        if (AppPreference.adCLickToday != currentDate) {
            AppPreference.adCLickToday = currentDate
            AppPreference.adCLickCount = 0L
        }

        // Refill the ad pool
        AdRectPool.scheduleReplenishPool()

        // finish is called last, so all cleanup above runs while the views still exist.
        finish()
    }

    /**
     * Puts a ready banner into the ad row and records its source and time. If the screen is no
     * longer showing, the banner goes back to the pool tagged "on_demand" and nothing else
     * changes.
     */
    fun showAdBanner(banner: BannerAdController, source: String, ) {
        if (!showing) {
            AdRectPool.offerToPool(banner, "on_demand")
            return
        }
        adShown = true
        adSource = source
        adShownTime = System.currentTimeMillis()
        findViewById<View>(R.id.lla_v_lock_screen_ad_skeleton)?.let {
            it.clearAnimation()
            it.visibility = View.GONE
        }
        AdDisplayHelper.showLockBanner(this, banner)
       adEnum = banner.adEnum
        // Detach the banner's listener
        banner.setAdBannerListener(null)
        // The adapter takes the banner as its item, and then the recycler and its wrapper are made
        // visible.
        adAdapter?.setItem(banner)
        findViewById<RecyclerView>(R.id.lla_rv_lock_screen_ad)?.visibility = View.VISIBLE
        findViewById<LinearLayoutCompat>(R.id.lla_ll_lock_screen_ad_wrap)?.visibility = View.VISIBLE

        // Removing before posting keeps a single hide timer, so a second banner restarts the full
        // adWrapTimestamp delay.
        handler.removeCallbacks(hideAdRunnable)
        handler.postDelayed(hideAdRunnable, AppPreference.adWrapTimestamp)
    }

    /**
     * Maps the stored lock-type number to a type by comparing it with each type's no field.
     * Pattern, Pin and Password are the only possible results, and any other stored value returns
     * null.
     */
    fun getLockType(): SecurityTypeEnum? {
        val sp = SP.instance
        val result = applicationContext

        val lockscreenLockType = sp.getLockscreen_lockType(result)
        if (lockscreenLockType == SecurityTypeEnum.Pattern.no) {
            return SecurityTypeEnum.Pattern
        }
        if (lockscreenLockType == SecurityTypeEnum.Pin.no) {
            return SecurityTypeEnum.Pin
        }
        return if (lockscreenLockType == SecurityTypeEnum.Password.no) {
            SecurityTypeEnum.Password
        } else {
            null
        }
    }

    /**
     * Lays out the root for the current securityChromeMode. On Android 11 (R) and newer it applies
     * the insets at once and again from a post on the decor view. Older versions apply them only
     * from the post. RelayoutRunnable receives 0 or 1 for these two paths.
     */
    private fun applySecurityChrome() {
        val rootView = findViewById<View?>(R.id.dls_rl_root) ?: return
        val decorView = window.decorView
        val scheduleRelayout = {
            LockScreenInsets.apply(rootView, LockScreenPresentation.TranslucentActivity, securityChromeMode, decorView)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LockScreenInsets.apply(
                rootView,
                LockScreenPresentation.TranslucentActivity,
                securityChromeMode,
                decorView
            )
            decorView.post(RelayoutRunnable(scheduleRelayout, 0))
            return
        }
        decorView.post(RelayoutRunnable(scheduleRelayout, 1))
    }

    fun setupLayout() {
        // Lock mode must be set before showSecurity, which reads it to choose the menu and the
        // security view.
        isLockMode = true

        // Show lock mode UI
        findViewById<LinearLayoutCompat>(R.id.lla_ll_root)?.visibility = View.VISIBLE
        // The unlock root becomes invisible rather than gone, so it keeps its space in the layout.
        findViewById<LinearLayoutCompat>(R.id.lua_ll_root)?.visibility = View.INVISIBLE
        // Show the background layer in lock mode
        findViewById<FrameLayout>(R.id.dls_framelayout_background)?.visibility = View.VISIBLE
        // Resumes the ad adapter that showUnlockLayout pauses.
        adAdapter?.onAdResume()

        // Moves the top bar and the menu frame down by the stored title-bar height.
        findViewById<RelativeLayout>(R.id.dls_rl_top)?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = AppPreference.deviceTitlebarHeight
            it.layoutParams = lp
        }
        findViewById<FrameLayout>(R.id.dls_framelayout_menu)?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = AppPreference.deviceTitlebarHeight
            it.layoutParams = lp
        }


        // Available biometrics take precedence; only otherwise is the stored lock type used.
        if (BiometricHelper.isBiometricUnlockAvailable(applicationContext)) {
            showSecurity(SecurityTypeEnum.FingerPrint)
        } else {
            val lockscreenLockType = getLockType()
            // With no recognized lock type it sends the user to the launcher and runs
            // LockScreenRunnable(this, 3) after 500 ms. The early return also skips setting the
            // title.
            if (lockscreenLockType == null) {
                LauncherUtils.goToLauncher()
                Handler(Looper.getMainLooper()).postDelayed(
                  LockScreenRunnable(this, 3),
                    500L
                )
                return
            }
            showSecurity(lockscreenLockType)
        }

        // The title shows appName as given to setAppInfo.
        findViewById<AutoSetText>(R.id.llah_tv_title)?.let {
            it.setText(appName)
        }
    }


    /**
     * Rebuilds menuItems for one mode and hands the list to menuAdapter, pairing each string id
     * with its text from SRMapper. Entry SBUA0183 is added only when appPackageName is not in
     * PackageInstallerGuard.pkgInstallerSet. FingerPrint therefore gives 1–2 items, both pattern
     * modes 2–3, Pin 1–2, and UnlockThisApp exactly 1.
     */
    fun populateMenu(lme: LockerMenuEnum) {
        val arrayList = menuItems
        // Clearing first keeps a mode switch from appending to the previous mode's items.
        arrayList.clear()
        when (lme) {
            LockerMenuEnum.FingerPrint -> {
                // In FingerPrint mode the installer-guarded entry comes first; in the pattern and
                // Pin modes it comes last.
                if (!PackageInstallerGuard.pkgInstallerSet.contains(appPackageName)) {
                    val stringId = R.string.SBUA0183
                    val instance = SRMapper.instance
                    val stringValue = instance.getStringValue(this, stringId)
                    arrayList.add(
                        MenuData(
                            stringId,
                            stringValue
                        )
                    )
                }
                val stringId2 = R.string.SBUA0173
                val instance2 = SRMapper.instance
                val stringValue2 = instance2.getStringValue(this, stringId2)
                arrayList.add(
                    MenuData(
                        stringId2,
                        stringValue2
                    )
                )
            }


            // The visible and invisible pattern menus share SBUA0174 and differ only in their
            // second item, SBUA0036 versus SBUA0185.
            LockerMenuEnum.PatternVisible -> {
                val stringId = R.string.SBUA0174
                val instance = SRMapper.instance
                val stringValue = instance.getStringValue(this, stringId)
                arrayList.add(
                    MenuData(
                        stringId,
                        stringValue
                    )
                )

                val stringId2 = R.string.SBUA0036
                val instance2 = SRMapper.instance
                val stringValue2 = instance2.getStringValue(this, stringId2)
                arrayList.add(
                    MenuData(
                        stringId2,
                        stringValue2
                    )
                )


                if (!PackageInstallerGuard.pkgInstallerSet.contains(appPackageName)) {
                    val stringId3 = R.string.SBUA0183
                    val instance3 = SRMapper.instance
                    val stringValue3 = instance3.getStringValue(this, stringId3)
                    arrayList.add(
                        MenuData(
                            stringId3,
                            stringValue3
                        )
                    )
                }

            }

            LockerMenuEnum.PatternInvisible -> {
                val stringId = R.string.SBUA0174
                val instance = SRMapper.instance
                val stringValue = instance.getStringValue(this, stringId)
                arrayList.add(
                    MenuData(
                        stringId,
                        stringValue
                    )
                )

                val stringId2 = R.string.SBUA0185
                val instance2 = SRMapper.instance
                val stringValue2 = instance2.getStringValue(this, stringId2)
                arrayList.add(
                    MenuData(
                        stringId2,
                        stringValue2
                    )
                )


                if (!PackageInstallerGuard.pkgInstallerSet.contains(appPackageName)) {
                    val stringId3 = R.string.SBUA0183
                    val instance3 = SRMapper.instance
                    val stringValue3 = instance3.getStringValue(this, stringId3)
                    arrayList.add(
                        MenuData(
                            stringId3,
                            stringValue3
                        )
                    )
                }
            }

            LockerMenuEnum.Pin -> {
                val stringId = R.string.SBUA0174
                val instance = SRMapper.instance
                val stringValue = instance.getStringValue(this, stringId)
                arrayList.add(
                    MenuData(
                        stringId,
                        stringValue
                    )
                )


                if (!PackageInstallerGuard.pkgInstallerSet.contains(appPackageName)) {
                    val stringId3 = R.string.SBUA0183
                    val instance3 = SRMapper.instance
                    val stringValue3 = instance3.getStringValue(this, stringId3)
                    arrayList.add(
                        MenuData(
                            stringId3,
                            stringValue3
                        )
                    )
                }

            }

            LockerMenuEnum.UnlockThisApp -> {
                val stringId = R.string.SBUA0174
                val instance = SRMapper.instance
                val stringValue = instance.getStringValue(this, stringId)
                arrayList.add(
                    MenuData(
                        stringId,
                        stringValue
                    )
                )

            }
        }
        // The adapter receives the same menuItems instance after every refill.
        menuAdapter.setItems(arrayList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        startTime = System.currentTimeMillis()

        // showing and activityInstance are set before super.onCreate, so bringToFrontIfShowing and
        // dismissIfShowing can see this screen as early as possible.
        showing = true
        activityInstance = this
        super.onCreate(savedInstanceState)
        // Back presses go to LockScreenActionHandler(this, 1) instead of the default finish.
        onBackPressedDispatcher.addCallback(this, onBackPressed = LockScreenActionHandler(this, 1))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {


            // On Android 11 and newer the window stays translucent, except when the locked package
            // is in BankAppPackages.packages.
            setTranslucent(!BankAppPackages.packages.contains(appPackageName))
        }
        setContentView(R.layout.activity_lock_screen)
        val ts = System.currentTimeMillis()
        FacebookEvents.facebookAppEventLoger("applock")
        // Both adapters must exist before setupLayout runs. menuAdapter in particular is lateinit,
        // and populateMenu would fail without it.
        adAdapter = AdRectAdapter(adItemListener)
        menuAdapter = MenuAdapter(menuItemListener)
        val dlsRvMenu: RecyclerView? = findViewById(R.id.dls_recyclerview_menu)
        if (dlsRvMenu != null) {
            dlsRvMenu.layoutManager = LinearLayoutManager(this)
            dlsRvMenu.setHasFixedSize(true)
            dlsRvMenu.adapter = menuAdapter
        }
        intruderChancesAllowedNum = AppPreference.intruderChancesAllowedNum

        // The header buttons share LockScreenClickListener with a different index each (0 to 3).
        // Index 4 is the unlock layout's left button, and 5 handles menu items.
        findViewById<FrameLayout?>(R.id.dls_framelayout_menu)?.setOnClickListener(
          LockScreenClickListener(this, 0)
        )
        findViewById<LinearLayoutCompat?>(R.id.llah_ll_right_btn)?.setOnClickListener(
          LockScreenClickListener(this, 1)
        )
        findViewById<LinearLayoutCompat?>(R.id.llah_ll_membership)?.setOnClickListener(
          LockScreenClickListener(this, 2)
        )
        findViewById<LinearLayoutCompat?>(R.id.luah_ll_right_btn)?.setOnClickListener(
          LockScreenClickListener(this, 3)
        )

        // Logged on every creation, together with the pool's current ready state.
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                EventNames.v1_lockscreen.name,
                mapOf("ad_ready" to AdRectPool.lockScreenAdReadyState())
            )
        )
        // First-entry event for the lock screen.
        if (InstallTracker.isFirstEntry("lockscreen")) {
            AnalyticsLogger.logEvent(
                AnalyticsEvent(
                    EventNames.v2_lockscreen_first.name,
                    mapOf("days_since_install" to InstallTracker.daysSinceInstall().toString())
                )
            )
            FacebookEvents.facebookAppEventLoger("lockscreen_first")
        }
        LockScreenMilestones.logReached()

        FantasyBroadcaster.sendBroadcast(FantasyEnum.TwinAppSecurityLocker)


        // Members lose the membership button and non-members get the pro banner. The bottom banner
        // below is applied either way.
        if (AppPreference.memberShipStatus) {
            findViewById<LinearLayoutCompat?>(R.id.llah_ll_membership)?.visibility = View.INVISIBLE
        } else {

            findViewById<View?>(R.id.dls_rl_root)?.let { root ->
                ProBannerHelper.apply(root)
            }

        }

        // Bottom banner
        findViewById<View?>(R.id.dls_rl_root)?.let { root ->
            ProBannerHelper.applyBottomBanner(root, LockScreenActionHandler(this, 2))
        }

        disposables.clear()


        // Resets the state to Dummy before subscribing. distinctUntilChanged then passes only
        // values that differ from the previous one, and they are handled on the main thread by
        // LockScreenActionHandler(this, 3).
        PasswordState.securityState.value = SecurityStateEnum.Dummy
        val splitValueStates = PasswordState.securityState.observable.distinctUntilChanged()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
        val subscription = splitValueStates.subscribe(LockScreenActionHandler(this, 3)::invoke)
        // Kept in disposables so that closePopup and onDestroy can end it.
        subscription.addTo(disposables)


        // Glide is started by hand here and stopped in closePopup.
        requestManager.onStart()

        findViewById<View?>(R.id.dls_rl_root)?.let { root ->
         BackgroundImageLoader.setBackgroundImage(this, requestManager, root,
                appPackageName, TAG)
        }


        // The security UI is built only after the state subscription exists.
        setupLayout()

        // Runs after setupLayout. On the path where setupLayout returned before showSecurity, this
        // is the only chrome pass.
        applySecurityChrome()


        findViewById<RecyclerView?>(R.id.lla_rv_lock_screen_ad)?.let { rv ->
            rv.setHasFixedSize(true)
            // A horizontal manager that refuses horizontal scrolling, so the ad row cannot be
            // swiped.
            rv.layoutManager = LockScreenLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            rv.adapter = adAdapter
        }



        // Ads are hidden for members.
        if (AppPreference.memberShipStatus ) {
            findViewById<RecyclerView?>(R.id.lla_rv_lock_screen_ad)?.visibility = View.INVISIBLE
        } else {
            AppLocales.applyAppLocales(this)

            // Try showing cached ad instantly

            adShown = false
            adSource = "none"
            // Marks the start of this screen's ad decision.
            adRequestTime = System.currentTimeMillis()

            // Skip ad loading while ad-free is active.
            if (AdFreeManager.isActive()) {
                findViewById<RecyclerView?>(R.id.lla_rv_lock_screen_ad)?.visibility = View.INVISIBLE
                adSource = "adfree"
            } else {
                val houses = AdRectPool.adRectCache
                // The cached ad is used only when one exists and prepareForLockScreenDisplay
                // accepts it. It is shown with source "pool", and the pool is then refilled.
                if (houses.hasAd() && houses.prepareForLockScreenDisplay()) {
                    showAdBanner(houses, "pool")
                    AdRectPool.scheduleReplenishPool()
                } else {
                    // A cached ad that fails preparation is destroyed so it is not offered again.
                    if (houses.hasAd()) {
                        houses.destroyAd()
                    }
                    findViewById<RecyclerView?>(R.id.lla_rv_lock_screen_ad)?.visibility = View.VISIBLE
                    // No prefetch is running, so a load starts now and AdRectCacheListener(this)
                    // receives the result. A skeleton with a lockAdSkeletonTimeoutMs timeout
                    // appears only when skeletons are enabled and network requests are allowed.
                    // The when has one branch, so in every other case no skeleton is shown.
                    if (!AdRectPool.isPrefetchInFlight) {
                        when {
                            AppPreference.lockAdSkeletonEnabled &&
                                AdRectPool.isNetworkRequestAllowed -> {
                                showAdSkeleton()
                                skeletonTimeoutRunnable = LockScreenRunnable(this, 2)
                                handler.postDelayed(
                                    skeletonTimeoutRunnable!!,
                                    AppPreference.lockAdSkeletonTimeoutMs
                                )
                            }
                        }
                        AdRectPool.loadAdRect(AdRectCacheListener(this), false)
                    } else {
                        // A prefetch is running, so the screen either waits for it or falls back
                        // to a house ad. With skeletons and house ads both on, it registers a
                        // waiter with the pool and posts a SwitchRunnable timeout for that waiter.
                        when {
                            AppPreference.lockAdSkeletonEnabled &&
                                AppPreference.isOpenLockRectHouse ->
                            {
                                showAdSkeleton()
                                val waiter = LockScreenActionHandler(this, 0)
                                adWaiter = waiter
                                AdRectPool.setLockScreenAdWaiter(waiter)
                                skeletonTimeoutRunnable = SwitchRunnable(waiter, this, 0)
                                handler.postDelayed(
                                    skeletonTimeoutRunnable!!,
                                    AppPreference.lockAdSkeletonTimeoutMs
                                )
                            }
                            // With house ads on but no skeleton, a house ad is shown at once. It
                            // is tagged by whether network requests are currently allowed, and the
                            // pool is still refilled.
                            AppPreference.isOpenLockRectHouse -> {
                                // Show the house ad directly
                                showAdBanner(
                                    AdRectPool.buildHouseAdRect(this),
                                    if (AdRectPool.isNetworkRequestAllowed) "house_direct" else "house_backoff"
                                )
                                AdRectPool.scheduleReplenishPool()
                            }
                            else -> {
                                // No house ad; only refill the pool
                                AdRectPool.scheduleReplenishPool()
                            }
                        }
                    }
                }
            }
        }

        // Increment lock screen shown count
        AppPreference.lockScreenShownCount = AppPreference.lockScreenShownCount + 1
    }

    override fun onDestroy() {
        // Clears the static instance only if it still points here, so a newer instance created
        // before this teardown keeps its registration.
        if (activityInstance === this) {
            activityInstance = null
        }
        FingerPrintHelper.instance.stopAuth()
        disposables.clear()
        // Removes every callback and message on the handler field. Runnables posted through the
        // separately created Handler objects in setupLayout, showSecurity and showUnlockLayout are
        // not affected.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        // The flag is cleared after super.onDestroy, so it stays true for the whole teardown, and
        // not at all when a newer instance has taken over.
        if (activityInstance == null) showing = false
    }

    /**
     * Reached when bringToFrontIfShowing reuses this instance. Translucency is recomputed because
     * appPackageName may have changed, and setIntent makes getIntent return the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setTranslucent(!BankAppPackages.packages.contains(appPackageName))
        }
        setIntent(intent)
    }

    override fun onPause() {
        isPaused = false
        handler.removeCallbacks(delayedLockRunnable)
        FingerPrintHelper.instance.stopAuth()
        super.onPause()
        // Turns off the transition and window animations, so the overlay leaves without animating.
        overridePendingTransition(0, 0)
        window.setWindowAnimations(0)
    }

    /**
     * Losing focus cancels the pending lock runnable; regaining it while not paused reschedules
     * it. The delay is min(transitionBuffer, max(0, 2200 − elapsed)). A non-bank app gets 0 ms. A
     * bank app 500 ms after start waits min(1200, 1700) = 1200 ms, and 2000 ms after start it
     * waits min(1200, 200) = 200 ms.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) {
            handler.removeCallbacks(delayedLockRunnable)
            return
        }

        if (isPaused) return

        // Removing before posting keeps a single pending runnable across repeated focus gains.
        handler.removeCallbacks(delayedLockRunnable)
        val elapsed = System.currentTimeMillis() - startTime
        val transitionBuffer = if (BankAppPackages.packages.contains(appPackageName))
            1200L else 0L
        val remaining = maxOf(0L, 2200L - elapsed)
        handler.postDelayed(delayedLockRunnable, minOf(transitionBuffer, remaining))
    }

    /**
     * Shows the given method. Each branch sets the chrome mode, reapplies insets, clears the
     * security area, calls PasswordState.ready(), rebuilds the menu, then adds the matching view
     * with isLockMode. If the security area is missing, the branch returns right after the chrome
     * update.
     */
    fun showSecurity(item: SecurityTypeEnum) {
        // Switching to any other method stops a running fingerprint authentication.
        if (item != SecurityTypeEnum.FingerPrint) {
            FingerPrintHelper.instance.stopAuth()
        }
        when (item) {
            SecurityTypeEnum.FingerPrint -> {
                AnalyticsLogger.logEvent(
                    AnalyticsEvent(EventNames.v1_lockscreen_finger.name)
                )
                securityChromeMode =
                    SecurityChromeMode.Fingerprint
                applySecurityChrome()
                val security = findViewById<RelativeLayout>(R.id.dls_rl_security_area) ?: return
                security!!.removeAllViews()
                PasswordState.ready()
                // Fingerprint uses the same menu in lock and unlock mode.
                populateMenu(LockerMenuEnum.FingerPrint)
                PasswordState.addSecurityFingerPrint(this, security,  isLockMode)
            }

            SecurityTypeEnum.Pattern -> {
                securityChromeMode =
                    SecurityChromeMode.Pattern
                applySecurityChrome()
                val pattern = findViewById<RelativeLayout>(R.id.dls_rl_security_area) ?: return
                pattern!!.removeAllViews()
                PasswordState.ready()
                // In unlock mode the pattern menu ignores the pattern-visibility preference.
                if (isLockMode) {
                    if (AppPreference.isPatternVisible) {
                        populateMenu(LockerMenuEnum.PatternVisible)
                    } else {
                        populateMenu(LockerMenuEnum.PatternInvisible)
                    }
                } else {
                    populateMenu(LockerMenuEnum.UnlockThisApp)
                }
                PasswordState.addSecurityPattern(this, pattern, isLockMode)
            }

            SecurityTypeEnum.Pin -> {
                securityChromeMode =
                    SecurityChromeMode.Pin
                applySecurityChrome()
                val pin = findViewById<RelativeLayout>(R.id.dls_rl_security_area) ?: return
                pin!!.removeAllViews()
                PasswordState.ready()

                populateMenu(
                    if (isLockMode)
                        LockerMenuEnum.Pin
                    else
                        LockerMenuEnum.UnlockThisApp
                )
                PasswordState.addSecurityPin(this,pin, isLockMode)
            }


            // Password reuses the Pin chrome mode and the Pin menu.
            SecurityTypeEnum.Password -> {
                securityChromeMode =
                    SecurityChromeMode.Pin
                applySecurityChrome()
                // Shows the keyboard and pans the window instead of resizing it, so the layout
                // keeps its shape while typing.
                window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                )
                val password = findViewById<RelativeLayout>(R.id.dls_rl_security_area) ?: return
                password!!.removeAllViews()
                PasswordState.ready()
                populateMenu(if (isLockMode)
                    LockerMenuEnum.Pin
                else
                    LockerMenuEnum.UnlockThisApp)
                PasswordState.addSecurityPassword(this,password, isLockMode)
            }


            else -> {
                // Any other type sends the user to the launcher and runs LockScreenRunnable(this,
                // 6) after 500 ms.
                LauncherUtils.goToLauncher()
                Handler(Looper.getMainLooper()).postDelayed(
                  LockScreenRunnable(this, 6),
                    500L
                )
            }
        }
    }

    /**
     * Switches to the unlock layout. isLockMode is cleared first so showSecurity picks the
     * UnlockThisApp menu and passes false. Only Pattern and Pin are handled here; any other stored
     * type, Password included, goes to the launcher and runs LockScreenRunnable(this, 0) after 500
     * ms.
     */
    fun showUnlockLayout() {
        isLockMode = false

        // Show unlock mode UI
        findViewById<LinearLayoutCompat>(R.id.lua_ll_root)?.visibility = View.VISIBLE
        // The lock root only becomes invisible, while the background is removed and ads pause
        // until setupLayout resumes them.
        findViewById<LinearLayoutCompat>(R.id.lla_ll_root)?.visibility = View.INVISIBLE
        // Hide the background layer in unlock mode
        findViewById<FrameLayout>(R.id.dls_framelayout_background)?.visibility = View.GONE
        adAdapter?.onAdPause()

        // Left button of the unlock layout
        findViewById<LinearLayoutCompat>(R.id.luah_ll_left_btn)?.setOnClickListener(LockScreenClickListener(this, 4))

        findViewById<RelativeLayout>(R.id.dls_rl_top)?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = AppPreference.deviceTitlebarHeight
            it.layoutParams = lp
        }
        findViewById<FrameLayout?>(R.id.dls_framelayout_menu)?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = AppPreference.deviceTitlebarHeight
            it.layoutParams = lp
        }

        // The title is set only for Pattern and Pin; other types leave it as it was.
        findViewById<AutoSetText?>(R.id.lua_tv_title)?.let {
            if (SP.instance.getLockscreen_lockType(this) == SecurityTypeEnum.Pattern.no){
                SRMapper.instance.set(
                    it,
                    R.string.SBUA0018
                )
            } else if (SP.instance.getLockscreen_lockType(this) == SecurityTypeEnum.Pin.no) {
                SRMapper.instance.set(
                    it,
                    R.string.SBUA0184
                )
            }
        }
        if (SP.instance.getLockscreen_lockType(this) == SecurityTypeEnum.Pattern.no){
            showSecurity(SecurityTypeEnum.Pattern)
        } else if (SP.instance.getLockscreen_lockType(this) == SecurityTypeEnum.Pin.no){
            showSecurity(SecurityTypeEnum.Pin)
        } else{
            LauncherUtils.goToLauncher()
            Handler(Looper.getMainLooper()).postDelayed(LockScreenRunnable(this, 0), 500L)
        }
    }


    /**
     * Shows the ad placeholder with an alpha pulse from 0.35 to 0.8 and back, 700 ms each way. It
     * repeats until hideAdSkeleton or showAdBanner clears it.
     */
    private fun showAdSkeleton() {
        findViewById<View?>(R.id.lla_v_lock_screen_ad_skeleton)?.let { skeleton ->
            skeleton.visibility = View.VISIBLE
            val shimmer = AlphaAnimation(0.35f, 0.8f).apply {
                duration = 700
                repeatCount = Animation.INFINITE
                repeatMode = Animation.REVERSE
            }
            skeleton.startAnimation(shimmer)
        }
    }


}
