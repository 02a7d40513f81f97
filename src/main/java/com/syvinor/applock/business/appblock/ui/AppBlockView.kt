/*
 * Drives the app-block overlay screen: it styles the host window edge-to-edge, fills the header
 * and stats panels according to whether a focus schedule is active right now, rotates an optional
 * rectangular ad, and switches into an authentication phase on request. bind is the entry point;
 * it posts the shared refresh runnable on the main-looper handler and, when asked to start
 * authentication while no schedule is active, calls showAuthPhase. updateStats redraws the badge,
 * onboarding, timeline, preview and stat panels from the schedule ranges and counts it is given.
 * The ad path runs refreshAd, then showAdBanner, with delayed runnables on the same handler.
 * release clears active, drops the security and menu controllers and cancels the three handler
 * runnables, after which showAdBanner hands ads back to the pool and showAuthPhase does nothing.
 */
package com.syvinor.applock.business.appblock.ui

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView

import com.mbridge.msdk.config.dynamic.utils.i_2
import com.syvinor.applock.R
import com.syvinor.applock.ad.AdEnum
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.appblock.BlockSurfaceController

import app.applist.AdRectPool
import app.applist.AdPool
import app.applist.BlockScheduleRepository
import app.applist.BlockScreenStats
import blocking.DetoxMessages
import app.applist.DurationFormatter
import app.applist.FingerprintGate
import app.applist.MinuteRange
import app.applist.ScheduleRanges
import app.ads.banner.AdDisplayHelper
import app.ads.banner.BannerAdController
import app.block.ui.BlockRectCacheListener
import app.block.ui.BlockScreenSecurityController
import app.block.ui.BlockScreenUpdater
import blockui.BlockScreenAdClickListener
import app.block.ui.OverflowMenuController
import app.dispatch2.DispatchFunction1
import app.dispatch2.TaskRunner
import app.locale2.AppLocales
import app.toast.ToastHelper as Toaster
import app.ui.chrome.ActionClickListener
import app.callback.ActionCallback
import lockscreen.AdRectAdapter
import lockscreen.NavBarSpacer
import lockscreen.ProBannerHelper

/**
 * Holds the views of one block surface for the given package; the three callbacks are run on
 * confirm-home, on dismissal from the security controller, and on a successful unlock.
 */
class AppBlockView(
    val context: Context,
    val rootView: View,
    private val window: Window?,
    val appPackage: String,
    val appName: String,
    private val onConfirmHome: ActionCallback,
    val onDismissSurface: ActionCallback,
    private val onUnlockSuccess: ActionCallback,
) {

    /**
     * Bound to the main looper so posted runnables touch views on the UI thread; each runnable
     * below is a single instance, which lets removeCallbacks cancel exactly the earlier post
     * before a new one is queued.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Null until showAuthPhase binds one; while null, bind hides the right-side menu button and
     * the lifecycle forwarders below do nothing.
     */
    var securityController: BlockScreenSecurityController? = null
    /**
     * Created once by showAuthPhase and reused by every later security controller; release nulls
     * it.
     */
    var overflowMenu: OverflowMenuController? = null
    var adView: AdRectAdapter? = null
    /**
     * Records the ad type of the banner last handed to showAdBanner.
     */
    var adEnum: AdEnum? = null
    /**
     * Cleared only by release; showAdBanner and showAuthPhase check it so work arriving after
     * release is not applied to the torn-down screen.
     */
    var active = true

    /**
     * Posted by showAdBanner with the delay from AppPreference.getAdWrapTimestamp, and removed by
     * resetAdViews, showAdBanner and release.
     */
    private val hideAdRunnable = BlockScreenUpdater(this, 1)
    /**
     * Posted by refreshAd 1500 ms after asking the pool to replenish while a prefetch is in
     * flight; removed at the start of each refreshAd.
     */
    private val adTimeoutRunnable = BlockScreenUpdater(this, 2)
    /**
     * Posted by bind after removing any pending copy, so repeated binds leave it queued once.
     */
    private val refreshRunnable = BlockScreenUpdater(this, 3)
    val adClickListener = BlockScreenAdClickListener(this)

    /** The unlock area; hidden while the unlock-ad notice shows. */
    val pattern: View get() = rootView.findViewById(R.id.lbs_rl_security_area)

    /**
     * Styles the window, sizes the top shell and navigation spacer, sets the title and picks the
     * initial button state; with startAuthOnCreate true and no active schedule it goes straight to
     * showAuthPhase, otherwise the button style follows the schedule.
     */
    fun bind(startAuthOnCreate: Boolean = false) {
        val currentWindow = window
        if (currentWindow != null) {
            // The translucent flag is cleared and bar-background drawing enabled so the
            // statusBarColor assignment below takes effect.
            currentWindow.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            currentWindow.addFlags(
                android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            )
            currentWindow.statusBarColor = accentColor
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // This property exists only from API 29, hence the version check; turning it off
                // stops the system adding a contrast scrim behind the navigation bar.
                currentWindow.isNavigationBarContrastEnforced = false
            }
            // With the decor no longer fitting system windows, content draws under the bars, which
            // is why the top margin and navigation spacer are sized by hand below.
            WindowCompat.setDecorFitsSystemWindows(currentWindow, false)
            // The same runnable is run at once, again on the next decor frame, and again after 50
            // ms.
            val refresh = i_2(currentWindow, 29)
            refresh.run()
            currentWindow.decorView.post(refresh)
            currentWindow.decorView.postDelayed(refresh, 50L)
        }

        // Pushes the top shell below the status bar by the stored title bar height.
        rootView.findViewById<View>(R.id.lbs_ll_top_shell)?.let { shell ->
            (shell.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                lp.topMargin = AppPreference.getDeviceTitlebarHeight()
                shell.layoutParams = lp
            }
        }
        // The spacer's height is reassigned only when it differs from the computed value, so an
        // unchanged height triggers no new layout.
        rootView.findViewById<View>(R.id.dls_v_navigation_bar_area)?.let { navArea ->
            val navHeight = getNavigationBarHeight(navArea)
            (navArea.layoutParams)?.let { lp ->
                if (lp.height != navHeight) {
                    lp.height = navHeight
                    navArea.layoutParams = lp
                }
            }
        }

        var title = appName
        // An empty app name falls back to the package name, so the title is blank only when both
        // are empty.
        if (title.isEmpty()) title = appPackage
        rootView.findViewById<AutoSetText>(R.id.llah_tv_title)?.text = title
        // The notice starts hidden on every bind; the callback registered next is the only path
        // shown here that can change it.
        rootView.findViewById<View>(R.id.lbs_ad_notice)?.visibility = View.GONE

        // Registered here and unregistered in release, so each bind is meant to be paired with a
        // release.
        BlockSurfaceController.registerUnlockAdNotice(DispatchFunction1(this, 17))

        // Read once; the same value decides both the branch below and the unlock button style.
        val isScheduleActive = ScheduleRanges.isInScheduleNow(BlockScheduleRepository.getTimeRanges())

        // No security controller means no auth phase yet, so the right-side menu button is hidden,
        // through the overflow menu when one exists or directly by view id otherwise.
        if (securityController == null) {
            if (overflowMenu != null) overflowMenu!!.hideOverflowButton()
            else rootView.findViewById<View>(R.id.llah_ll_right_btn)?.visibility = View.GONE
        }

        // Auth starts immediately only off-schedule, with the button in its continue style before
        // showAuthPhase binds a controller; startAuthOnCreate true during an active schedule takes
        // the else branch and shows the confirm style instead.
        if (startAuthOnCreate && !isScheduleActive) {
            updateUnlockButtonAppearance(false)
            // removeCallbacks before post keeps at most one refresh queued even if bind runs
            // twice.
            mainHandler.removeCallbacks(refreshRunnable)
            mainHandler.post(refreshRunnable)
            showAuthPhase()
        } else {
            updateUnlockButtonAppearance(isScheduleActive)
            mainHandler.removeCallbacks(refreshRunnable)
            mainHandler.post(refreshRunnable)
        }
    }

    /**
     * The spacer height can be stale until insets arrive, so the height task runs on the next
     * frame, at 50 ms and 200 ms, and on every inset dispatch; the listener returns the insets
     * unchanged so child views still receive them. Without the spacer view nothing is registered.
     */
    fun applyNavigationBarInsets() {
        val navArea = rootView.findViewById<View>(R.id.dls_v_navigation_bar_area) ?: return
        val applyHeight = TaskRunner(this, navArea, 12)
        rootView.post(applyHeight)
        rootView.postDelayed(applyHeight, 50L)
        rootView.postDelayed(applyHeight, 200L)
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets -> applyHeight.run(); insets }
        // Asks for a fresh inset dispatch so the listener just set is triggered.
        ViewCompat.requestApplyInsets(rootView)
    }

    /**
     * Returns the ad area to its empty state: the pending hide is cancelled, ad wrapper and list
     * hidden, and the icon shown again.
     */
    fun resetAdViews() {
        mainHandler.removeCallbacks(hideAdRunnable)
        rootView.findViewById<LinearLayoutCompat>(R.id.lla_ll_lock_screen_ad_wrap)?.visibility = View.GONE
        rootView.findViewById<RecyclerView>(R.id.lla_rv_lock_screen_ad)?.visibility = View.GONE
        rootView.findViewById<AppCompatImageView>(R.id.lla_image_view_icon)?.visibility = View.VISIBLE
    }

    /**
     * Members return at once. A ready cached ad is shown; otherwise any held ad is destroyed and
     * the views reset, then a fresh load starts when no prefetch is running, a house ad is shown
     * when the flag allows, or the pool is replenished and a 1500 ms timeout posted.
     */
    fun refreshAd() {
        if (AppPreference.memberShipStatus) return
        AppLocales.applyAppLocales(context)
        // A newer refresh supersedes the previous timeout.
        mainHandler.removeCallbacks(adTimeoutRunnable)
        val rectPool = AdRectPool

        val cached = rectPool.getAdRectCache()
        // The && short-circuits, so prepareForLockScreenDisplay runs only on a held ad; a held ad
        // that fails it is destroyed on the next line.
        if (cached.hasAd() && cached.prepareForLockScreenDisplay()) {
            showAdBanner(cached)
            rectPool.scheduleReplenishPool()
            return
        }
        if (cached.hasAd()) cached.destroyAd()

        // The adapter's current ad is destroyed before the views are reset, so no earlier banner
        // stays bound.
        adView?.onAdDestroy()
        resetAdViews()

        if (!rectPool.isPrefetchInFlight()) {
            // The listener is given this view; no timeout is posted on this path, unlike the
            // fallback at the end.
            rectPool.loadAdRect(BlockRectCacheListener(this), false)
            return
        }
        // A prefetch is already running here: a house ad is built and shown at once if the flag
        // allows, otherwise the views stay empty until the timeout runnable runs.
        if (AppPreference.isOpenBlockRectHouse) {
            showAdBanner(rectPool.buildHouseAdRect(context))
            rectPool.scheduleReplenishPool()
            return
        }
        rectPool.scheduleReplenishPool()
        mainHandler.postDelayed(adTimeoutRunnable, 1500L)
    }

    /**
     * After release the controller goes back to the pool tagged "on_demand" instead of being
     * shown. Otherwise it is displayed, its banner listener cleared, bound to the adapter, the ad
     * views made visible, and the icon made INVISIBLE so it keeps its space; a fresh hide timer
     * replaces any earlier one.
     */
    fun showAdBanner(bannerAdController: BannerAdController) {
        if (!active) {
            AdRectPool.offerToPool(bannerAdController, "on_demand")
            return
        }
        AdDisplayHelper.showLockBanner(context, bannerAdController)
        adEnum = bannerAdController.adEnum
        bannerAdController.setAdBannerListener(null)
        adView?.setItem(bannerAdController)
        rootView.findViewById<RecyclerView>(R.id.lla_rv_lock_screen_ad)?.visibility = View.VISIBLE
        rootView.findViewById<LinearLayoutCompat>(R.id.lla_ll_lock_screen_ad_wrap)?.visibility = View.VISIBLE
        rootView.findViewById<AppCompatImageView>(R.id.lla_image_view_icon)?.visibility = View.INVISIBLE
        mainHandler.removeCallbacks(hideAdRunnable)
        mainHandler.postDelayed(hideAdRunnable, AppPreference.getAdWrapTimestamp())
    }

    /**
     * Redraws the body from the caller's data; every view is looked up by id and each missing one
     * is skipped. The badge and onboarding panels are set first, then one of two branches fills
     * the rest depending on isScheduleActive.
     */
    fun updateStats(
        isScheduleActive: Boolean,
        timeFormatted: String,
        mergedRanges: List<MinuteRange>,
        screenStats: BlockScreenStats,
    ) {
        val tvHeadline = rootView.findViewById<AutoSetText>(R.id.lbs_tv_headline)
        val tvSubhead = rootView.findViewById<AutoSetText>(R.id.lbs_tv_subhead)
        val tvDetoxTime = rootView.findViewById<AutoSetText>(R.id.lbs_tv_detox_time)
        val llStatsGrid = rootView.findViewById<View>(R.id.lbs_ll_stats_grid)
        // These two labels are passed to every ScheduleRanges formatting helper below.
        val labelFocus = SRMapper.instance.getStringValue(context, R.string.SBUA2012)
        val labelFree = SRMapper.instance.getStringValue(context, R.string.SBUA2013)

        // Badge drawables, text and text color follow isScheduleActive; the focus text color is
        // the same value used for the detox line and the timeline marker inside an active range.
        rootView.findViewById<View>(R.id.lbs_ll_mode_badge)?.let { modeBadge ->
            val modeDot = rootView.findViewById<View>(R.id.lbs_v_mode_dot)
            val modeText = rootView.findViewById<AutoSetText>(R.id.lbs_tv_mode_badge)
            modeBadge.visibility = View.VISIBLE
            if (isScheduleActive) {
                modeBadge.setBackgroundResource(R.drawable.bg_block_mode_badge_focus)
                modeDot?.setBackgroundResource(R.drawable.bg_block_mode_dot_focus)
                modeText?.let {
                    it.text = SRMapper.instance.getStringValue(it.context, R.string.SBUA2016)
                    it.setTextColor(0xFFFFB74D.toInt())
                }
            } else {
                modeBadge.setBackgroundResource(R.drawable.bg_block_mode_badge_free)
                modeDot?.setBackgroundResource(R.drawable.bg_block_mode_dot_free)
                modeText?.let {
                    it.text = SRMapper.instance.getStringValue(it.context, R.string.SBUA2015)
                    it.setTextColor(0xFF5CB87A.toInt())
                }
            }
        }

        /* Off-schedule onboarding stays visible until the explanation flag is set. */
        rootView.findViewById<View>(R.id.lbs_ll_off_schedule_onboarding)?.let { onboarding ->
            val isFirstRestHit = !isScheduleActive && !AppPreference.getAppBlockOffScheduleExplained()
            if (!isFirstRestHit) {
                onboarding.visibility = View.GONE
            } else {
                onboarding.visibility = View.VISIBLE
                // The body template has its "_value_" token replaced by the primary focus range
                // label.
                val primaryRange = ScheduleRanges.primaryFocusRangeLabel(mergedRanges, labelFocus, labelFree)
                rootView.findViewById<AutoSetText>(R.id.lbs_tv_onboarding_title)?.text =
                    SRMapper.instance.getStringValue(context, R.string.SBUA2027)
                rootView.findViewById<AutoSetText>(R.id.lbs_tv_onboarding_body)?.text =
                    SRMapper.instance.getStringValue(context, R.string.SBUA2028)
                        .replace("_value_", primaryRange)
                rootView.findViewById<AutoSetText>(R.id.lbs_btn_onboarding_dismiss)?.apply {
                    text = SRMapper.instance.getStringValue(context, R.string.SBUA2029)
                    // The listener captures this call's arguments, so the redraw after dismissal
                    // reuses the same counts and ranges.
                    setOnClickListener {
                        // Once explained, the panel stays hidden; the stats are drawn again without it.
                        AppPreference.appBlockOffScheduleExplained = true
                        updateStats(isScheduleActive, timeFormatted, mergedRanges, screenStats)
                    }
                }
            }
        }

        val todayCount = screenStats.todayCount
        // Counts are multiplied by 5 to give the minute figures: todayCount 3 shows 15, weekCount
        // 12 shows 60.
        val todayMinutes = todayCount * 5
        val weekCount = screenStats.weekCount
        val weekMinutes = weekCount * 5
        // Computed only while a schedule is active; a null result falls back to fixed strings in
        // stat 4 and in the detox line.
        val remainingMinutes = if (isScheduleActive) ScheduleRanges.remainingMinutesInActiveRange(mergedRanges) else null

        // In-schedule: timeline and preview are hidden, and the grid shows today's count, today's
        // minutes, the week's count and minutes in one value, and the remaining time.
        if (isScheduleActive) {
            rootView.findViewById<View>(R.id.lbs_ll_timeline)?.visibility = View.GONE
            rootView.findViewById<View>(R.id.lbs_ll_schedule_preview)?.visibility = View.GONE
            llStatsGrid?.visibility = View.VISIBLE

            val stat1Label = SRMapper.instance.getStringValue(context, R.string.SBUA1947)
            val stat1Value = SRMapper.instance.getStringValue(context, R.string.SBUA1948).replace("_value_", todayCount.toString())
            setStatPair(R.id.lbs_tv_stat1_label, R.id.lbs_tv_stat1_value, stat1Label, stat1Value)
            val stat2Label = SRMapper.instance.getStringValue(context, R.string.SBUA1949)
            val stat2Value = SRMapper.instance.getStringValue(context, R.string.SBUA1950).replace("_value_", todayMinutes.toString())
            setStatPair(R.id.lbs_tv_stat2_label, R.id.lbs_tv_stat2_value, stat2Label, stat2Value)
            val stat3Label = SRMapper.instance.getStringValue(context, R.string.SBUA1951)
            // Two tokens are replaced in one string: "_value1_" by the week count and "_value2_"
            // by the week minutes.
            val stat3Value = SRMapper.instance.getStringValue(context, R.string.SBUA1952)
                .replace("_value1_", weekCount.toString()).replace("_value2_", weekMinutes.toString())
            setStatPair(R.id.lbs_tv_stat3_label, R.id.lbs_tv_stat3_value, stat3Label, stat3Value)
            val stat4Label = SRMapper.instance.getStringValue(context, R.string.SBUA1953)
            val remainingLabel = if (remainingMinutes != null) DurationFormatter.formatFromMinutes(context, remainingMinutes)
                else SRMapper.instance.getStringValue(context, R.string.SBUA1954)
            setStatPair(R.id.lbs_tv_stat4_label, R.id.lbs_tv_stat4_value, stat4Label, remainingLabel)

            // The subhead style is set in full here because the off-schedule branch changes the
            // size, color, weight and margin of the same view; the 6 dp top margin is 16 px at
            // density 2.75.
            tvSubhead?.let {
                it.visibility = View.VISIBLE
                it.text = SRMapper.instance.getStringValue(it.context, R.string.SBUA1976).replace("_value_", timeFormatted)
                it.setTextColor(0xFFC5CBF0.toInt()); it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f)
                it.setTypeface(it.typeface, android.graphics.Typeface.NORMAL)
                (it.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp -> lp.topMargin = (6 * it.context.resources.displayMetrics.density).toInt(); it.layoutParams = lp }
            }
            tvHeadline?.let {
                it.visibility = View.VISIBLE
                it.text = SRMapper.instance.getStringValue(it.context, R.string.SBUA1975).replace("_value_", timeFormatted)
            }
            tvDetoxTime?.let {
                it.setTextColor(0xFFFFB74D.toInt())
                it.text = if (remainingMinutes != null) SRMapper.instance.getStringValue(it.context, R.string.SBUA1968).replace("_value_", DurationFormatter.formatFromMinutes(context, remainingMinutes))
                    else SRMapper.instance.getStringValue(it.context, R.string.SBUA1969)
            }

            // Rebuilt on each call: cleared, then at most one message appended; a resource id of 0
            // from pickOneResId adds nothing.
            val layoutMessages = rootView.findViewById<LinearLayout>(R.id.lbs_ll_detox_messages)
            if (layoutMessages != null) {
                layoutMessages.removeAllViews()
                val detoxResId = DetoxMessages.pickOneResId()
                if (detoxResId != 0) {
                    val dp = context.resources.displayMetrics.density
                    val tv = AutoSetText(context)
                    tv.text = SRMapper.instance.getStringValue(tv.context, detoxResId)
                    tv.setTextColor(0xFFC5CBF0.toInt()); tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f)
                    // Adds 3 dp of extra line spacing with a multiplier of 1.0.
                    tv.setLineSpacing(3 * dp, 1.0f)
                    layoutMessages.addView(tv)
                }
            }
        } else {
            // Off-schedule the flag is re-read; here it matches isFirstRestHit, since
            // isScheduleActive is false.
            val onboardingStillBlocks = !AppPreference.getAppBlockOffScheduleExplained()
            // nextRangeStart is null when there is no next range; the subhead and stat 3 then fall
            // back to a fixed string.
            val nextRangeStart = ScheduleRanges.nextRangeStartMinute(mergedRanges)
            val nextStartLabel = if (nextRangeStart != null)
                ScheduleRanges.formatMinuteOfDay12h(nextRangeStart, labelFocus, labelFree)
            else null
            val waitMinutes = ScheduleRanges.minutesUntilNextRange(mergedRanges)

            rootView.findViewById<View>(R.id.lbs_ll_timeline)?.let { timeline ->
                timeline.visibility = View.VISIBLE
                rootView.findViewById<AutoSetText>(R.id.lbs_tv_timeline_label)?.text =
                    SRMapper.instance.getStringValue(context, R.string.SBUA2021)
                val primaryRange = ScheduleRanges.primaryFocusRangeLabel(mergedRanges, labelFocus, labelFree)
                // An empty primary range label leaves the range line blank rather than a template
                // with an empty slot.
                rootView.findViewById<AutoSetText>(R.id.lbs_tv_timeline_range)?.text =
                    if (primaryRange.isNotEmpty())
                        SRMapper.instance.getStringValue(context, R.string.SBUA2022)
                            .replace("_value_", primaryRange)
                    else ""

                val bar = rootView.findViewById<LinearLayout>(R.id.lbs_ll_timeline_bar)
                if (bar != null) {
                    bar.removeAllViews()
                    val dp = context.resources.displayMetrics.density
                    // The bar is 8 dp tall; each segment gets width 0 and weight equal to its
                    // minutes, so widths are proportional: segments of 540 and 900 minutes take
                    // 37.5% and 62.5% of the bar.
                    val heightPx = (8 * dp).toInt()
                    for (seg in ScheduleRanges.buildTimelineSegments(mergedRanges)) {
                        val mins = seg.endMinute - seg.startMinute
                        // Empty or reversed segments are skipped so no zero-weight view is added.
                        if (mins <= 0) continue
                        bar.addView(
                            View(context).apply {
                                setBackgroundResource(
                                    if (seg.isFocus) R.drawable.bg_block_timeline_focus
                                    else R.drawable.bg_block_timeline_free,
                                )
                            },
                            LinearLayout.LayoutParams(0, heightPx, mins.toFloat()),
                        )
                    }

                    val nowMinute = ScheduleRanges.currentMinuteOfDay()
                    val nowFormatted = ScheduleRanges.formatMinuteOfDay12h(nowMinute, labelFocus, labelFree)
                    val tvNow = rootView.findViewById<AutoSetText>(R.id.lbs_tv_timeline_now)
                    val ivMarker = rootView.findViewById<AppCompatImageView>(R.id.lbs_iv_timeline_marker)
                    tvNow?.text = SRMapper.instance.getStringValue(context, R.string.SBUA2023)
                        .replace("_value_", nowFormatted)
                    if (ivMarker != null && tvNow != null) {
                        // The now label and marker share one color, chosen by whether nowMinute
                        // falls inside an active range.
                        val markerColor = if (ScheduleRanges.isActiveNow(mergedRanges, nowMinute))
                            0xFFFFB74D.toInt()
                        else 0xFF5CB87A.toInt()
                        tvNow.setTextColor(markerColor)
                        ivMarker.setColorFilter(markerColor, PorterDuff.Mode.SRC_IN)
                        // Posted so the bar and marker have been measured; the marker is centred
                        // on now across a 1440-minute day: bar 1000 px, nowMinute 720, marker 24
                        // px gives 500 - 12 = 488.
                        bar.post {
                            ivMarker.translationX = bar.width * nowMinute / 1440f - ivMarker.width / 2f
                        }
                    }
                }
            }

            // The preview is visible only while the onboarding flag is unset.
            rootView.findViewById<View>(R.id.lbs_ll_schedule_preview)?.visibility =
                if (onboardingStillBlocks) View.VISIBLE else View.GONE

            if (onboardingStillBlocks) {
                // Uses the first merged range; with no ranges the preview texts keep whatever they
                // held before.
                val firstRange = ScheduleRanges.mergeRanges(mergedRanges).firstOrNull()
                if (firstRange != null) {
                    val timeLabel = ScheduleRanges.formatMinuteOfDay12h(
                        firstRange.startMinuteOfDay,
                        labelFocus,
                        labelFree,
                    )
                    // The end label helper receives both start and end of the range.
                    val endLabel = ScheduleRanges.formatEndMinuteOfDay12h(
                        firstRange.startMinuteOfDay,
                        firstRange.endMinuteOfDay,
                        labelFocus,
                        labelFree,
                    )
                    rootView.findViewById<AutoSetText>(R.id.lbs_tv_schedule_preview_time)?.text = timeLabel
                    rootView.findViewById<AutoSetText>(R.id.lbs_tv_schedule_preview_title)?.text =
                        SRMapper.instance.getStringValue(context, R.string.SBUA2024)
                    rootView.findViewById<AutoSetText>(R.id.lbs_tv_schedule_preview_sub)?.text =
                        SRMapper.instance.getStringValue(context, R.string.SBUA2025)
                    rootView.findViewById<AutoSetText>(R.id.lbs_tv_schedule_preview_detail)?.text =
                        SRMapper.instance.getStringValue(context, R.string.SBUA2026)
                            .replace("_value1_", endLabel)
                            .replace("_value2_", timeFormatted)
                }
            }

            val tvMessages = rootView.findViewById<LinearLayout>(R.id.lbs_ll_detox_messages)
            // Onboarding pending: grid hidden, an 18 dp bold headline and a two-line subhead.
            // Otherwise the grid shows today's count and minutes, the next start and the wait,
            // with a 15 dp bold headline and the subhead hidden.
            if (onboardingStillBlocks) {
                llStatsGrid?.visibility = View.GONE
                tvHeadline?.apply {
                    visibility = View.VISIBLE
                    text = SRMapper.instance.getStringValue(context, R.string.SBUA2017)
                    setTextColor(0xFFFFFFFF.toInt())
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    setTypeface(typeface, android.graphics.Typeface.BOLD)
                }
                tvSubhead?.apply {
                    visibility = View.VISIBLE
                    val waitUntil = nextStartLabel ?: SRMapper.instance.getStringValue(context, R.string.SBUA1958)
                    // Two templates joined by a newline; waitUntil falls back to a fixed string
                    // when there is no next range start.
                    text = "${SRMapper.instance.getStringValue(context, R.string.SBUA2018).replace("_value_", waitUntil)}\n${SRMapper.instance.getStringValue(context, R.string.SBUA2019).replace("_value_", timeFormatted)}"
                    setTextColor(0xFFC5CBF0.toInt()); setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    setTypeface(typeface, android.graphics.Typeface.NORMAL)
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp -> lp.topMargin = (6 * context.resources.displayMetrics.density).toInt(); layoutParams = lp }
                }
            } else {
                llStatsGrid?.visibility = View.VISIBLE
                tvHeadline?.let {
                    it.visibility = View.VISIBLE
                    it.text = SRMapper.instance.getStringValue(it.context, R.string.SBUA2020).replace("_value_", timeFormatted)
                    it.setTextColor(0xFFFFFFFF.toInt()); it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    it.setTypeface(it.typeface, android.graphics.Typeface.BOLD)
                }
                tvSubhead?.visibility = View.GONE

                setStatPair(R.id.lbs_tv_stat1_label, R.id.lbs_tv_stat1_value,
                    SRMapper.instance.getStringValue(context, R.string.SBUA1947),
                    SRMapper.instance.getStringValue(context, R.string.SBUA1948).replace("_value_", todayCount.toString()))
                setStatPair(R.id.lbs_tv_stat2_label, R.id.lbs_tv_stat2_value,
                    SRMapper.instance.getStringValue(context, R.string.SBUA1949),
                    SRMapper.instance.getStringValue(context, R.string.SBUA1950).replace("_value_", todayMinutes.toString()))
                setStatPair(R.id.lbs_tv_stat3_label, R.id.lbs_tv_stat3_value,
                    SRMapper.instance.getStringValue(context, R.string.SBUA1956),
                    nextStartLabel ?: SRMapper.instance.getStringValue(context, R.string.SBUA1958))
                setStatPair(R.id.lbs_tv_stat4_label, R.id.lbs_tv_stat4_value,
                    SRMapper.instance.getStringValue(context, R.string.SBUA2031),
                    if (waitMinutes != null) DurationFormatter.formatFromMinutes(context, waitMinutes)
                    else SRMapper.instance.getStringValue(context, R.string.SBUA1954))
            }

            tvDetoxTime?.apply {
                setTextColor(0xFF5CB87A.toInt())
                // Needs both a wait and a next start label, else the fixed string is used; inside
                // apply, context is the text view's own, so the formatter is given the outer
                // context explicitly.
                text = if (waitMinutes != null && nextStartLabel != null)
                    SRMapper.instance.getStringValue(context, R.string.SBUA2030)
                        .replace("_value1_", DurationFormatter.formatFromMinutes(this@AppBlockView.context, waitMinutes))
                        .replace("_value2_", nextStartLabel)
                else SRMapper.instance.getStringValue(context, R.string.SBUA1971)
            }

            // Off-schedule, no detox messages remain.
            tvMessages?.removeAllViews()
        }
    }

    /**
     * true gives the confirm style, whose click calls onConfirmHome; false gives the continue
     * style with an ActionClickListener bound to this view. Both paths show lbs_btn_unlock and
     * hide lbs_btn_confirm; bind passes isScheduleActive, so during a schedule the button confirms
     * home.
     */
    fun updateUnlockButtonAppearance(btnExplained: Boolean) {
        val tvUnlock = rootView.findViewById<AutoSetText>(R.id.lbs_btn_unlock)
        if (tvUnlock != null) {
            tvUnlock.visibility = View.VISIBLE
            if (btnExplained) {
                tvUnlock.setBackgroundResource(R.drawable.bg_block_btn_confirm)
                tvUnlock.setTextColor(0xFF1A2348.toInt())
                tvUnlock.text = SRMapper.instance.getStringValue(tvUnlock.context, R.string.SBUA0012)
                tvUnlock.setOnClickListener { onConfirmHome() }
            } else {
                tvUnlock.setBackgroundResource(R.drawable.bg_block_btn_continue)
                tvUnlock.setTextColor(0xFF1A2348.toInt())
                tvUnlock.text = SRMapper.instance.getStringValue(tvUnlock.context, R.string.SBUA1456)
                tvUnlock.setOnClickListener(ActionClickListener(tvUnlock, this, 19))
            }
        }
        rootView.findViewById<AutoSetText>(R.id.lbs_btn_confirm)?.visibility = View.GONE
    }

    /**
     * Returns early after release, or after a toast when FingerprintGate reports no setup,
     * changing nothing else. Otherwise it marks the auth phase for the package, replaces any
     * previous security controller and reveals the right-side menu.
     */
    fun showAuthPhase() {
        if (!active) return
        if (!FingerprintGate.isConfigured(context)) {
            Toaster.show(SRMapper.instance.getStringValue(context, R.string.SBUA2007))
            return
        }

        BlockSurfaceController.enterAuthPhase(appPackage)

        // The old controller is released before a new one is bound, so repeated calls leave one
        // bound controller.
        securityController?.release()

        if (overflowMenu == null) {
            // Both menu actions read securityController when clicked, so they reach whichever
            // controller is current then.
            overflowMenu = OverflowMenuController(
                context,
                rootView,
                appPackage,
                { securityController?.showPinOrPatternFromFingerprint() },
                { securityController?.showPinOrPatternFromFingerprint() },
            )
        }

        // overflowMenu is non-null here because the block above creates it when missing.
        val controller = BlockScreenSecurityController(
            context,
            rootView,
            window,
            appPackage,
            overflowMenu!!,
            { onUnlockSuccess() },
            { onDismissSurface() },
        )
        controller.bind()
        // Stored only after bind has returned.
        securityController = controller

        rootView.findViewById<View>(R.id.llah_ll_right_btn)?.let { llRight ->
            llRight.visibility = View.VISIBLE
            val dls = rootView.findViewById<FrameLayout>(R.id.dls_framelayout_menu)
            (dls?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // The menu frame is offset by the title bar height, reassigned only when it
                // differs.
                val height = AppPreference.getDeviceTitlebarHeight()
                if (it.topMargin != height) {
                    it.topMargin = height
                    dls.layoutParams = it
                }
            }
            // The top shell, then the menu frame, are raised; the right button is raised again
            // after the next layout pass so it ends above both.
            rootView.findViewById<View>(R.id.lbs_ll_top_shell)?.bringToFront()
            rootView.findViewById<FrameLayout>(R.id.dls_framelayout_menu)?.bringToFront()
            rootView.findViewById<View>(R.id.llah_rl)?.requestLayout()
            rootView.post { llRight.bringToFront(); llRight.requestLayout() }
        }
    }

    /**
     * These forwarders do nothing before showAuthPhase stores a controller and after release.
     */
    fun onHostPaused() {
        securityController?.onHostPaused()
    }

    fun resumeFingerprintAuth() {
        securityController?.resumeFingerprintIfNeeded()
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        securityController?.onHostWindowFocusChanged(hasFocus)
    }

    /**
     * Takes the largest of the navigation and tappable inset bottoms, the stored preference and
     * the system dimension; if all are 0, as when insets are not attached yet, it uses 48 dp,
     * which is 132 px at density 2.75.
     */
    fun getNavigationBarHeight(navArea: View): Int {
        val insets = ViewCompat.getRootWindowInsets(navArea)
        val bottomInset = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
        val tappableBottom = insets?.getInsets(WindowInsetsCompat.Type.tappableElement())?.bottom ?: 0
        val cachedNav = AppPreference.getDeviceNavigationBarHeight()
        val systemNav = NavBarSpacer.systemNavigationBarDimenPx(context)
        val resolved = maxOf(bottomInset, tappableBottom, cachedNav, systemNav)
        return if (resolved > 0) resolved else (48 * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Label and value views are looked up separately, so a missing one does not stop the other
     * being set.
     */
    fun setStatPair(lbId: Int, vbId: Int, lbStr: String, vbStr: String) {
        rootView.findViewById<AutoSetText>(lbId)?.text = lbStr
        rootView.findViewById<AutoSetText>(vbId)?.text = vbStr
    }

    fun pauseForInterstitial() {
        adView?.onAdPause()
    }

    fun resumeAfterInterstitial() {
        // Reruns the full refreshAd path, so the membership and cache checks apply again.
        refreshAd()
    }

    /**
     * active is cleared first, so ads arriving afterwards are returned to the pool and
     * showAuthPhase returns at once. Controllers, the notice callback, unused pool entries and the
     * three handler runnables are then released, and the adapter is paused, destroyed and dropped,
     * leaving later adView calls as no-ops.
     */
    fun release() {
        active = false
        securityController?.release()
        securityController = null
        overflowMenu?.release()
        overflowMenu = null
        BlockSurfaceController.unregisterUnlockAdNotice()
        AdPool.cancelUnused()
        mainHandler.removeCallbacks(refreshRunnable)
        mainHandler.removeCallbacks(hideAdRunnable)
        mainHandler.removeCallbacks(adTimeoutRunnable)
        val dls = rootView
        ProBannerHelper.stop(dls)
        adView?.onAdPause(); adView?.onAdDestroy(); adView = null
    }

    companion object {
        /**
         * Applied as the window status bar color in bind.
         */
        const val accentColor = -15064248
    }
}
