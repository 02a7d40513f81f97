/*
 * Drives the app-blocking screen in two modes: a five-step onboarding flow, and after it finishes
 * a main shell with an insight header, schedule time ranges, a category-filtered app list with a
 * master block toggle, and a floating button with a coach overlay. refreshOnboardingState picks
 * the mode from AppPreference. It must run only after onViewCreated has bound the shell views and
 * built the adapter. App lists are snapshotted from AppListCache on loadExecutor and posted back
 * through uiHandler in chunks, while insight stats are computed on ioExecutor. Counters are
 * incremented per request so stale results are dropped, and onDestroyView increments them again so
 * late posts after teardown do nothing.
 */
package app.block.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.applist.AppListCache
import app.applist.BlockAnalytics
import app.applist.DurationFormatter
import app.applist.BlockRangeLimits
import app.applist.BlockScheduleAlarm
import app.applist.BlockScheduleRepository
import app.applist.BlockSurfacePrewarmer
import app.applist.FingerprintGate
import app.applist.MembershipTimeRangeSync
import app.applist.OemPermissionGuide
import app.applist.RecommendSchedule
import app.base.BaseFragment2
import app.biometric.BiometricHelper
import app.monitor.PermissionChecker
import app.config.RemoteConfigReader
import app.dialog3.TwoButtonFingerprintDialog
import app.lock.security.FingerprintChecker as FingerprintSupport
import app.nudge2.CoachOverlay
import app.nudge2.NudgeState
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.appblock.AppBlockAnalytics
import com.syvinor.applock.business.appblock.BlockAppCategory
import com.syvinor.applock.business.appblock.ui.AppBlockMasterState
import com.syvinor.applock.business.lock.LockScreenSettingActivity
import com.syvinor.applock.business.main.ui.MainActivity
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min

class AppBlockFragment : BaseFragment2() {

    /**
     * Current onboarding step, 0 to 4; setOnboardingStep and refreshOnboardingState also persist
     * it to AppPreference.appBlockOnboardingStep so a restart resumes there, and any value of 4 or
     * more renders the permissions step.
     */
    @JvmField var onboardingStep = 0
    private var onboardingView: View? = null
    /**
     * Holds the DrainProgressView built for step 0 so that setOnboardingStep and onDestroyView can
     * cancel its animation; it is cleared whenever the step changes.
     */
    var lottieView: DrainProgressView? = null
    /**
     * Set once onAppsLoaded has delivered its last chunk or an empty list; loadApps and
     * refreshOnboardingState read it to decide whether a reload is needed.
     */
    var appsLoaded = false
    var listFullyLoaded = false
    /**
     * Generation number for app loads: loadApps increments it and captures the value, onAppsLoaded
     * drops any result whose id no longer matches, and onDestroyView increments it so loads still
     * in flight are ignored.
     */
    @JvmField var appsRequestCounter = 0
    /**
     * Incremented every time showOnboardingStep rebuilds the step content, and again in
     * onDestroyView.
     */
    @JvmField var stepCounter = 0
    /**
     * Loading shimmer added to the onboarding content in step 2; showOnboardingStep hides and
     * clears it before each rebuild, and showOnboardingShimmer refuses to add a second one while
     * this is set.
     */
    @JvmField var shimmerOverlay: ShimmerFrameLayout? = null
    var coachOverlay: CoachOverlay? = null
    var popupDialog: TwoButtonFingerprintDialog? = null
    /**
     * When true and step 3 renders without a configured fingerprint, showOnboardingStep posts
     * showAddRangeDialog once and resets this to false, so the prompt opens a single time per
     * entry to the step.
     */
    private var pendingPermissionPrompt = false
    private var pulseAnimator: AnimatorSet? = null
    /**
     * Copy of the time-range rows last bound into rangesContainer; refreshRanges(false) rebuilds
     * only when the repository rows differ from it, and bindMainHeader refreshes ranges only while
     * it is non-null.
     */
    private var rangeRowsSnapshot: List<Triple<String, Int, Int>>? = null
    /**
     * Generation number for refreshInsight; a queued stats task runs only if its captured id still
     * equals this value when ioExecutor reaches it.
     */
    var rangeRequestCounter = 0

    private lateinit var mainShell: FrameLayout
    lateinit var mainHeaderHost: View
    private lateinit var onboardingHost: FrameLayout
    lateinit var insightPrimary: AutoSetText
    lateinit var insightSecondary: AutoSetText
    private lateinit var insightLabel: AutoSetText
    private lateinit var scheduleTitle: AutoSetText
    private lateinit var scheduleEmpty: AutoSetText
    private var scheduleProBadge: AutoSetText? = null
    private var scheduleProHint: AutoSetText? = null
    private lateinit var rangesContainer: LinearLayout
    private lateinit var appsTitle: AutoSetText
    private var masterToggleIcon: ImageView? = null
    var headerToggleIcon: ImageView? = null
    var onboardingAdapter: AppBlockListAdapter? = null
    /**
     * Chip views paired with their category for the onboarding list, kept apart from chipAdapters
     * so selecting in one chip row never changes the other; a null category is the unfiltered
     * chip.
     */
    private val onboardingChips = ArrayList<Pair<TextView, BlockAppCategory?>>()
    lateinit var appsShimmer: ShimmerFrameLayout
    lateinit var appsRecycler: RecyclerView
    lateinit var appAdapter: AppBlockListAdapter
    /**
     * Nullable view of the lateinit adapter for callers that may run before onViewCreated has
     * assigned it.
     */
    val appAdapterRef: AppBlockListAdapter? get() = if (this::appAdapter.isInitialized) appAdapter else null
    private lateinit var stickySearchHost: View
    /**
     * Last insight texts shown; bindMainHeader copies them back into the header views when it runs
     * again.
     */
    var insightPrimaryText: String? = null
    var insightSecondaryText: String? = null
    lateinit var smartHubFab: FloatingActionButton
    /**
     * Starts at -1 so the first step displayed is always reported to BlockAnalytics; after that a
     * step is reported only when it differs from the last one.
     */
    private var lastOnboardingStep = -1

    val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Single-thread executors, so tasks run one at a time in submission order: ioExecutor computes
     * insight stats, loadExecutor warms and snapshots AppListCache. Both live until onDestroy, not
     * just until the view is destroyed.
     */
    private val ioExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    val loadExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val homeFabCoachRunnable = Runnable { showHomeFabCoach() }
    /**
     * Posted 300 ms after loadApps shows the list shimmer; hideInsightShimmer removes it when the
     * list arrives first and hides the shimmer itself.
     */
    private val shimmerHideRunnable = Runnable {
        if (this::appsShimmer.isInitialized) ShimmerHelper.INSTANCE.hideShimmer(appsShimmer)
    }

    /**
     * Launcher registered as a field, since activity-result launchers must be registered while the
     * fragment is being created. On return it moves to step 4 if a fingerprint is now configured;
     * the isAdded check covers results that arrive after the fragment has detached.
     */
    private val lockSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (!isAdded) return@registerForActivityResult
        if (FingerprintGate.isConfigured(baseActivity)) {
            setOnboardingStep(4)
        }
    }

    /**
     * Launcher used by launchLockSettings; on return, step 4 is shown only if FingerprintGate now
     * reports a configured fingerprint, otherwise the current step stays.
     */
    private val credentialLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (!isAdded) return@registerForActivityResult
            if (FingerprintGate.isConfigured(baseActivity)) setOnboardingStep(4)
        }

    /**
     * Posted when list scrolling goes idle; the scroll listener removes any pending copy first, so
     * only the latest idle state shows the button.
     */
    val showSmartHubFabRunnable = Runnable {
        if (this::smartHubFab.isInitialized) smartHubFab.show()
    }
    /**
     * Full refresh of the main shell: reload the list, recompute the insight, then request the
     * coach. Callers remove it before posting, so several resumes or un-hides in a row collapse
     * into one pending refresh.
     */
    private val refreshRunnable = Runnable {
        if (isAdded) {
            loadApps()
            refreshInsight()
            requestHomeFabCoach()
        }
    }
    val hideFabRunnable = Runnable {
        if (this::smartHubFab.isInitialized) smartHubFab.hide()
    }
    /**
     * Requests the coach with immediate = true, skipping the 400 ms delay of scheduleHomeFabCoach;
     * onDestroyView removes it along with hideFabRunnable.
     */
    val coachRunnable = Runnable { requestHomeFabCoach(true) }
    /**
     * Main-list chips paired with their category; a null category belongs to the first chip, which
     * clears the filter.
     */
    val chipAdapters = ArrayList<Pair<TextView, BlockAppCategory?>>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_app_block, container, false)
        // rootView is the inflated layout itself; isCoachShowing and the coach code later look up
        // coach_root inside it.
        rootView = view
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are looked up first because the adapter callbacks, chip row and header binding
        // below all reference them.
        mainShell = view.findViewById(R.id.fab_main_shell)
        mainHeaderHost = view.findViewById(R.id.fab_main_header)
        onboardingHost = view.findViewById(R.id.fab_onboarding_host)
        appsShimmer = view.findViewById(R.id.fab_shimmer_apps)
        appsRecycler = view.findViewById(R.id.fab_rv_apps)
        stickySearchHost = view.findViewById(R.id.fab_sticky_search_host)
        smartHubFab = view.findViewById(R.id.fab_block_phone_manager)

        // The adapter's callbacks, in order, update the master toggle, recompute the insight, sync
        // the chip row to the adapter's selected category, and schedule the coach.
        appAdapter = AppBlockListAdapter(
            baseActivity,
            { updateMasterToggle() },
            { _, _ -> refreshInsight() },
            { _, _, _ -> selectAppChip(appAdapter.selectedCategory()) },
            { scheduleHomeFabCoach() },
            listSurface = AppBlockAnalytics.ListSurface.MAIN
        )

        stickySearchHost.apply {
            masterToggleIcon = findViewById(R.id.fab_iv_master_toggle)
            // Tapping the master row runs onToggleSelectAll, which decides between block-all and
            // unblock-all from the adapter's current state.
            findViewById<View>(R.id.fab_ll_master)?.setOnClickListener { onToggleSelectAll() }
            findViewById<AutoSetText>(R.id.fab_tv_master_label)?.text =
                SRMapper.instance.getStringValue(baseActivity, R.string.SBUA2035)

            val chipContainer = findViewById<LinearLayout>(R.id.fab_chip_container)
            // The chip row is rebuilt from scratch: the container and chipAdapters are cleared
            // first so chips from an earlier view do not pile up. The first chip carries a null
            // category meaning no filter; the rest follow BlockAppCategory in natural order, which
            // for an enum is declaration order.
            if (chipContainer != null && this@AppBlockFragment::appAdapter.isInitialized) {
                chipContainer.removeAllViews()
                chipAdapters.clear()
                val chipInflater = LayoutInflater.from(baseActivity)
                val allLabel = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1104)
                addAppChip(chipContainer, chipInflater, null, allLabel)
                BlockAppCategory.entries.sortedWith(naturalOrder())
                    .forEach { cat ->
                        addAppChip(chipContainer, chipInflater, cat, appAdapter.categoryLabel(cat))
                    }
                // Marks the chip that matches the adapter's current filter, so an active filter
                // stays highlighted when the view is rebuilt.
                selectAppChip(appAdapter.selectedCategory())
            }
            findViewById<View>(R.id.fab_fl_search)?.setOnClickListener(ButtonActionListener(this@AppBlockFragment, 5))
        }
        // Runs after masterToggleIcon is assigned above; before that, updateMasterToggle returns
        // at once.
        updateMasterToggle()

        bindMainHeader(mainHeaderHost)

        // Change animations are switched off, so bulk updates such as setAllAppsBlocked and the
        // chunked appends in onAppsLoaded redraw rows directly.
        appsRecycler.layoutManager = LinearLayoutManager(baseActivity)
        appsRecycler.setHasFixedSize(true)
        appsRecycler.adapter = appAdapter
        appsRecycler.itemAnimator = null
        // Hides the floating button while the list is dragged or settling and shows it again once
        // scrolling stops.
        appsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                uiHandler.removeCallbacks(showSmartHubFabRunnable)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    uiHandler.post(showSmartHubFabRunnable)
                } else {
                    smartHubFab.hide()
                }
            }
        })

        // Opening the menu marks the nudge completed, so the coach guards skip from then on;
        // SINGLE_TOP with CLEAR_TOP reuses an existing PhoneManageMenuActivity instead of stacking
        // a new one.
        smartHubFab.setOnClickListener {
            NudgeState.markCompleted(baseActivity)
            startActivity(Intent(baseActivity, PhoneManageMenuActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }

        // The cache warm-up starts before the mode is chosen, so during onboarding the app list is
        // being prepared in the background.
        startOnboardingLoad()
        refreshOnboardingState()
    }

    /**
     * Warms AppListCache on loadExecutor only while onboarding is unfinished; after completion,
     * loadApps snapshots the cache on the same executor.
     */
    private fun startOnboardingLoad() {
        if (AppPreference.appBlockOnboardingDone) return
        loadExecutor.execute { AppListCache.warmUp(baseActivity) }
    }

    /**
     * If every app is blocked (ALL), this unblocks all of them; NONE or PARTIAL blocks all. For
     * example, 3 of 5 blocked is PARTIAL, so all 5 become blocked. Nothing happens while the
     * adapter reports the master toggle disabled.
     */
    fun onToggleSelectAll() {
        if (!this::appAdapter.isInitialized) return
        val adapter = appAdapter
        if (!adapter.isMasterToggleEnabled()) return
        val applyToAll = adapter.masterBlockState() != AppBlockMasterState.ALL
        adapter.setAllAppsBlocked(applyToAll)
        updateMasterToggle()
    }

    /**
     * PARTIAL shows the same off icon as NONE, so only a fully blocked list shows the on icon; a
     * disabled toggle is dimmed to 45% opacity.
     */
    fun updateMasterToggle() {
        val icon = masterToggleIcon ?: return
        if (!this::appAdapter.isInitialized) return
        val adapter = appAdapter
        val masterEnabled = adapter.isMasterToggleEnabled()
        icon.isEnabled = masterEnabled
        icon.alpha = if (masterEnabled) 1f else 0.45f
        val state = adapter.masterBlockState()
        val drawable = when (state) {
            AppBlockMasterState.ALL -> R.drawable.ic_app_block_on
            AppBlockMasterState.NONE -> R.drawable.ic_app_block_off
            AppBlockMasterState.PARTIAL -> R.drawable.ic_app_block_off
        }
        icon.setImageResource(drawable)
    }

    /**
     * Same icon rules as updateMasterToggle but for the onboarding adapter and header icon; it
     * does nothing until both are set.
     */
    fun updateHeaderToggle() {
        val adapter = onboardingAdapter ?: return
        val icon = headerToggleIcon ?: return
        val masterEnabled = adapter.isMasterToggleEnabled()
        icon.isEnabled = masterEnabled
        icon.alpha = if (masterEnabled) 1f else 0.45f
        val drawable = if (adapter.masterBlockState() == AppBlockMasterState.ALL) {
            R.drawable.ic_app_block_on
        } else {
            R.drawable.ic_app_block_off
        }
        icon.setImageResource(drawable)
    }

    /**
     * Re-warms the cache only when the list already has content; the adapter is not touched, and
     * the next loadApps reads the refreshed cache.
     */
    fun refreshAppsInBackground() {
        if (this::appAdapter.isInitialized && appAdapter.hasContent()) {
            loadExecutor.execute { AppListCache.warmUp(baseActivity) }
        }
    }

    /**
     * Chip categories are distinct and the null category belongs only to the first chip, so at
     * most one chip ends up selected.
     */
    fun selectAppChip(category: BlockAppCategory?) {
        for ((chip, chipCategory) in chipAdapters) {
            chip.isSelected = chipCategory == category
        }
    }

    fun selectOnboardingChip(category: BlockAppCategory?) {
        for ((chip, chipCategory) in onboardingChips) {
            chip.isSelected = chipCategory == category
        }
    }

    /**
     * True while lock setup is pending from the intro, or on the block-first intro path before the
     * user app list flag is set; all coach entry points return early while this holds.
     */
    private fun needsOnboardingSetup(): Boolean {
        if (AppPreference.introPendingLockSetup) return true
        return AppPreference.introBlockFirstPath && !SP.instance.get_hasUserAppList(baseActivity)
    }

    /**
     * Each chip's click selects it, applies its category as the adapter filter and scrolls it
     * toward the middle of the row; the chip is also recorded in chipAdapters so selectAppChip can
     * reach it.
     */
    fun addAppChip(
        container: LinearLayout,
        inflater: LayoutInflater,
        category: BlockAppCategory?,
        label: String
    ) {
        val chip = inflater.inflate(R.layout.item_app_block_chip, container, false) as TextView
        chip.text = label
        chip.setOnClickListener {
            selectAppChip(category)
            appAdapter.setCategoryFilter(category)
            scrollChipIntoView(chip)
        }
        container.addView(chip)
        chipAdapters.add(chip to category)
    }

    /**
     * Works like addAppChip but filters the adapter passed in and records the chip in
     * onboardingChips.
     */
    fun addOnboardingChip(
        container: LinearLayout,
        inflater: LayoutInflater,
        adapter: AppBlockListAdapter,
        category: BlockAppCategory?,
        label: String
    ) {
        val chip = inflater.inflate(R.layout.item_app_block_chip, container, false) as TextView
        chip.text = label
        chip.setOnClickListener {
            selectOnboardingChip(category)
            adapter.setCategoryFilter(category)
            scrollChipIntoView(chip)
        }
        container.addView(chip)
        onboardingChips.add(chip to category)
    }

    override fun onResume() {
        super.onResume()
        // While hidden, this returns early; onHiddenChanged does the refresh when the fragment is
        // shown again.
        if (isHidden) return
        // When reconciliation reports true, the range snapshot is dropped; with it null, the next
        // refreshRanges rebuilds regardless of force, and bindMainHeader skips its own range
        // refresh.
        if (MembershipTimeRangeSync.reconcileIfNeeded()) {
            rangeRowsSnapshot = null
        }
        if (AppPreference.appBlockOnboardingDone) {
            if (isAdded && !isHidden) {
                showMainShell()
                uiHandler.removeCallbacks(refreshRunnable)
                uiHandler.post(refreshRunnable)
            }
            hideRangeViews()
        } else if (onboardingStep == 4) {
            OemPermissionGuide.onReturnedFromNotificationListenerSettings()
            showOnboardingStep()
        }
    }

    /**
     * Empty override: this fragment takes no action of its own on back.
     */
    override fun onBackPressed() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On hide, a visible coach is torn down. If essential permissions are granted, NudgeState
        // is armed to show it again later; otherwise only the overlay-showing flag is cleared.
        if (hidden) {
            if (!NudgeState.isCompleted(requireContext())) {
                if ((baseActivity as? MainActivity)?.areEssentialPermissionsGranted() == true) {
                    uiHandler.removeCallbacks(homeFabCoachRunnable)
                    coachOverlay?.hideForViewTeardown()
                    coachOverlay = null
                    NudgeState.armForReshow()
                } else {
                    uiHandler.removeCallbacks(homeFabCoachRunnable)
                    coachOverlay?.hideForViewTeardown()
                    coachOverlay = null
                    NudgeState.overlayShowing = false
                }
            }
        } else if (isAdded && this::mainShell.isInitialized && AppPreference.appBlockOnboardingDone) {
            showMainShell()
            uiHandler.removeCallbacks(refreshRunnable)
            uiHandler.post(refreshRunnable)
        }
    }

    /**
     * Switches from onboarding to the main shell, re-binds the header so cached insight text and
     * ranges reappear, and posts a ScreenTask with code 10.
     */
    private fun showMainShell() {
        onboardingHost.visibility = View.GONE
        mainShell.visibility = View.VISIBLE
        if (this::smartHubFab.isInitialized) smartHubFab.show()
        if (this::mainHeaderHost.isInitialized) bindMainHeader(mainHeaderHost)
        uiHandler.post(ScreenTask(this, 10))
    }

    /**
     * The pending delayed hide is removed before hiding now, so a late copy cannot hide a shimmer
     * that a newer loadApps has shown.
     */
    fun hideInsightShimmer() {
        uiHandler.removeCallbacks(shimmerHideRunnable)
        if (this::appsShimmer.isInitialized) ShimmerHelper.INSTANCE.hideShimmer(appsShimmer)
    }

    /**
     * View lookups and fixed texts run once, guarded by insightPrimary being initialized. Every
     * call restores cached insight text, refreshes ranges only if a snapshot exists, updates the
     * master toggle and hides the pro views.
     */
    fun bindMainHeader(header: View) {
        if (!this::insightPrimary.isInitialized) {
            insightPrimary = header.findViewById(R.id.fab_tv_insight_primary)
            insightSecondary = header.findViewById(R.id.fab_tv_insight_secondary)
            insightLabel = header.findViewById(R.id.fab_tv_insight_label)
            scheduleTitle = header.findViewById(R.id.fab_tv_schedule_title)
            scheduleProBadge = header.findViewById(R.id.fab_tv_schedule_pro_badge)
            scheduleProHint = header.findViewById(R.id.fab_tv_schedule_pro_hint)
            scheduleEmpty = header.findViewById(R.id.fab_tv_schedule_empty)
            rangesContainer = header.findViewById(R.id.fab_ll_ranges)
            appsTitle = header.findViewById(R.id.fab_tv_apps_title)
            scheduleTitle.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1915)
            appsTitle.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1916)
            scheduleEmpty.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1917)
            insightLabel.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1921)
            header.findViewById<AutoSetText>(R.id.fab_btn_add_range)
                ?.setOnClickListener { openAddRangeEditor { refreshRanges(true) } }
        }
        insightPrimaryText?.let { insightPrimary.text = it }
        insightSecondaryText?.let { insightSecondary.text = it }
        if (this::rangesContainer.isInitialized && rangeRowsSnapshot != null) {
            refreshRanges(false)
        }
        updateMasterToggle()
        hideRangeViews()
    }

    /**
     * Rebuilds the onboarding content for the current step inside abo_content. The counter text
     * fills _value1_ with onboardingStep + 1 and _value2_ with 5, so step 2 shows 3 and 5. The old
     * content and any shimmer are cleared first.
     */
    private fun showOnboardingStep() {
        val root = onboardingView ?: return
        val step = root.findViewById<AutoSetText>(R.id.abo_tv_step)
        val title = root.findViewById<AutoSetText>(R.id.abo_tv_title)
        val body = root.findViewById<AutoSetText>(R.id.abo_tv_body)
        val content = root.findViewById<ViewGroup>(R.id.abo_content)
        val btnNext = root.findViewById<AutoSetText>(R.id.abo_btn_next)
        step.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1926).replace("_value1_", "${onboardingStep + 1}").replace("_value2_", "5")
        content.removeAllViews()
        stepCounter++
        ShimmerHelper.INSTANCE.hideShimmer(shimmerOverlay)
        shimmerOverlay = null
        if (lastOnboardingStep != onboardingStep) {
            lastOnboardingStep = onboardingStep
            BlockAnalytics.onboardingStep(onboardingStep)
        }
        when (onboardingStep) {
            0 -> {
                title.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1927)
                body.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1928)
                btnNext.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1929)
                // Sizes are in dp scaled by density; the 168 dp animation view is 462 px at a
                // density of 2.75.
                val dp = resources.displayMetrics.density
                val scroll = NestedScrollView(baseActivity).apply { layoutParams = FrameLayout.LayoutParams(-1, -1); isFillViewport = true; overScrollMode = View.OVER_SCROLL_NEVER }
                val introContainer = LinearLayout(baseActivity).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL
                    layoutParams = ViewGroup.LayoutParams(-1, -2)
                }
                val tipTop = AutoSetText(baseActivity).apply {
                    text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1979)
                    setTextColor(0xFF5A6478.toInt())
                    textSize = 13f
                    gravity = Gravity.CENTER
                }
                val dv = DrainProgressView(baseActivity).apply {
                    val sz = (168 * dp).toInt()
                    layoutParams = LinearLayout.LayoutParams(sz, sz).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                        topMargin = (10 * dp).toInt()
                        bottomMargin = (8 * dp).toInt()
                    }
                }
                lottieView = dv
                val expectedText = AutoSetText(baseActivity).apply {
                    text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1980)
                    setTextColor(0xFF43A047.toInt())
                    textSize = 14f
                    setTypeface(typeface, android.graphics.Typeface.BOLD)
                    gravity = Gravity.CENTER
                    // Starts transparent and fades in over 450 ms after a 350 ms delay, once the
                    // entrance animation has started.
                    alpha = 0f
                    val bottom = (12 * dp).toInt()
                    setPadding(0, 0, 0, bottom)
                }
                introContainer.addView(tipTop)
                introContainer.addView(dv)
                introContainer.addView(expectedText)
                introContainer.addView(createInsightCard(compact = false))
                // Posted so the entrance animation starts after the views are attached and laid
                // out.
                dv.post {
                    dv.playEntrance()
                    expectedText.animate().alpha(1f).setDuration(450).setStartDelay(350).start()
                    tipTop.animate().alpha(1f).setDuration(400).setStartDelay(200).start()
                }
                scroll.addView(introContainer)
                content.addView(scroll)
                btnNext.setOnClickListener { setOnboardingStep(1) }
            }
            1 -> {
                title.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1930)
                body.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1931)
                btnNext.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1929)
                // Recommended time ranges are seeded only when the schedule is empty, so ranges
                // the user already made are kept.
                RecommendSchedule.seedIfEmpty()
                val density = resources.displayMetrics.density
                val scheduleContainer = LinearLayout(baseActivity).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = FrameLayout.LayoutParams(-1, -2)
                }
                val addBtn = AutoSetText(baseActivity).apply {
                    text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1993)
                    setBackgroundResource(R.drawable.bg_block_btn_add_time)
                    gravity = Gravity.CENTER
                    setTextColor(0xFF3D4FD8.toInt())
                    textSize = 15.5f
                    setTypeface(typeface, android.graphics.Typeface.BOLD)
                    val padH = (16 * density).toInt()
                    val padV = (14 * density).toInt()
                    setPadding(padH, padV, padH, padV)
                    layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                        topMargin = (4 * density).toInt()
                    }
                    setOnClickListener {
                        // After the editor adds a range, the rows are rebound into the same
                        // container with the add button moved back to the end.
                        openAddRangeEditor { setupRangeRows(scheduleContainer, this@apply) }
                    }
                }
                setupRangeRows(scheduleContainer, addBtn)
                content.addView(scheduleContainer)
                // Warm-up is queued here as well as in startOnboardingLoad; both run in order on
                // loadExecutor.
                startOnboardingLoad()
                if (!AppPreference.appBlockOnboardingDone) {
                    loadExecutor.execute { AppListCache.warmUp(baseActivity) }
                }
                btnNext.setOnClickListener { setOnboardingStep(2) }
            }
            2 -> {
                title.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1932)
                body.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1933)
                btnNext.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1929)
                btnNext.setOnClickListener { setOnboardingStep(3) }
                // The shimmer is posted so it is added after the content view has been cleared and
                // laid out.
                root.post { showOnboardingShimmer(content) }
            }
            3 -> {
                title.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA2004)
                body.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA2005)
                // With a fingerprint configured, Next goes to step 4; otherwise the button text
                // changes and a tap opens showAddRangeDialog.
                val configured = FingerprintGate.isConfigured(baseActivity)
                if (pendingPermissionPrompt && !configured) {
                    pendingPermissionPrompt = false
                    rootView.post { showAddRangeDialog() }
                }
                if (configured) {
                    btnNext.isEnabled = true
                    btnNext.alpha = 1f
                    btnNext.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1929)
                    btnNext.setOnClickListener { setOnboardingStep(4) }
                } else {
                    btnNext.isEnabled = true
                    btnNext.alpha = 1f
                    btnNext.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA2006)
                    btnNext.setOnClickListener { showAddRangeDialog() }
                }
            }
            else -> {
                title.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1935)
                body.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1982)
                // The permission list is built each render; the callback passed in re-runs
                // showOnboardingStep so rows update when a permission changes.
                val items = OemPermissionGuide.buildOnboardingItems(baseActivity) { showOnboardingStep() }
                val allGranted = items.all { it.granted }
                val missingItems = items.filter { !it.granted }
                val grantedCount = items.size - missingItems.size
                val density = resources.displayMetrics.density
                val perm = LinearLayout(baseActivity).apply { orientation = LinearLayout.VERTICAL }
                // The summary line appears only when at least one item is granted; with 3 items
                // and 2 granted it reads 2 in place of _value1_ and one pending row follows.
                if (grantedCount > 0) {
                    val d = resources.displayMetrics.density
                    perm.addView(LinearLayout(baseActivity).apply {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding((4 * d).toInt(), (2 * d).toInt(), (4 * d).toInt(), (2 * d).toInt())
                        layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (10 * d).toInt() }
                        addView(ImageView(baseActivity).apply {
                            val iconPx = (16 * d).toInt()
                            layoutParams = LinearLayout.LayoutParams(iconPx, iconPx).apply { marginEnd = (6 * d).toInt() }
                            setImageResource(R.drawable.ic_app_block_perm_check)
                            scaleType = ImageView.ScaleType.FIT_CENTER
                            contentDescription = null
                        })
                        addView(AutoSetText(baseActivity).apply {
                            layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
                            text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA2260).replace(
                                "_value1_", grantedCount.toString()
                            )
                            setTextColor(0xFF5A6478.toInt())
                            textSize = 12.5f
                        })
                    })
                }
                missingItems.forEach { item ->
                    val label = SRMapper.instance.getStringValue(baseActivity, item.labelRes)
                    // Analytics name is res_ followed by the integer label resource id.
                    val itemName = "res_" + item.labelRes
                    val grantAction = { item.action(baseActivity) }
                    val d = resources.displayMetrics.density
                    val row = LinearLayout(baseActivity).apply {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        setBackgroundResource(R.drawable.bg_block_chip)
                        val pad = (14 * d).toInt()
                        setPadding(pad, pad, pad, pad)
                    }
                    val rowParams = LinearLayout.LayoutParams(-1, -2)
                    rowParams.bottomMargin = (10 * d).toInt()
                    row.layoutParams = rowParams
                    val iconPx = (22 * d).toInt()
                    val icon = ImageView(baseActivity).apply {
                        setImageResource(R.drawable.ic_app_block_perm_pending)
                        // The icon's end margin reuses the row's 10 dp bottom margin.
                        layoutParams = LinearLayout.LayoutParams(iconPx, iconPx).apply { marginEnd = rowParams.bottomMargin }
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        contentDescription = null
                    }
                    val labelView = AutoSetText(baseActivity).apply {
                        text = label
                        setTextColor(0xFF3C477D.toInt())
                        textSize = 14f
                        layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
                    }
                    row.addView(icon)
                    row.addView(labelView)
                    row.isClickable = true
                    row.isFocusable = true
                    val outValue = TypedValue()
                    // Resolves the theme's selectableItemBackground and uses it as the row
                    // foreground, so the whole row shows touch feedback over its chip background.
                    baseActivity.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                    row.foreground = androidx.core.content.ContextCompat.getDrawable(baseActivity, outValue.resourceId)
                    row.setOnClickListener {
                        BlockAnalytics.onboardingPermission(itemName)
                        grantAction()
                    }
                    perm.addView(row)
                }
                // The confirmation line is added only when every item is granted.
                if (allGranted) perm.addView(AutoSetText(baseActivity).apply {
                    this@apply.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1936)
                    setTextColor(0xFF2E7D32.toInt())
                    textSize = 15f
                    setTypeface(typeface, android.graphics.Typeface.BOLD)
                    gravity = Gravity.CENTER
                    setPadding(0, (20 * density).toInt(), 0, (8 * density).toInt())
                })
                content.addView(perm)
                // Next finishes onboarding in both branches; with items still missing, any pulse
                // is cancelled and only the button text differs.
                if (!allGranted) {
                    resetPulseAnimation()
                    btnNext.isEnabled = true
                    btnNext.alpha = 1f
                    btnNext.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1929)
                    btnNext.setOnClickListener {
                        completeOnboarding()
                    }
                } else {
                    btnNext.isEnabled = true
                    btnNext.alpha = 1f
                    btnNext.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1937)
                    btnNext.setOnClickListener {
                        completeOnboarding()
                    }
                    // Pulsing is skipped when the system animator duration scale is 0 (animations
                    // off), and it is not restarted while a previous pulse is still running.
                    val animOff = Settings.Global.getFloat(
                        baseActivity.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f
                    ) == 0f
                    if (!animOff && (pulseAnimator == null || pulseAnimator?.isRunning != true)) {
                        resetPulseAnimation()
                        val animOff = Settings.Global.getFloat(
                            baseActivity.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f
                        ) == 0f
                        if (!animOff) {
                            btnNext.scaleX = 1f
                            btnNext.scaleY = 1f
                            // Each cycle scales 1 to 1.06 and back over 800 ms; repeatCount 4
                            // gives 5 cycles, about 4 seconds.
                            pulseAnimator = AnimatorSet().apply {
                                playTogether(
                                    ObjectAnimator.ofFloat(btnNext, View.SCALE_X, 1f, 1.06f, 1f).apply { duration = 800; repeatCount = 4 },
                                    ObjectAnimator.ofFloat(btnNext, View.SCALE_Y, 1f, 1.06f, 1f).apply { duration = 800; repeatCount = 4 }
                                )
                                start()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores the Next button to full scale, so a cancelled pulse cannot leave it stuck part-way
     * enlarged.
     */
    private fun resetPulseAnimation() {
        pulseAnimator?.cancel()
        pulseAnimator = null
        onboardingView?.findViewById<View>(R.id.abo_btn_next)?.apply {
            scaleX = 1f
            scaleY = 1f
        }
    }

    /**
     * Moves to a step and persists it. Step 3 becomes 4 when a fingerprint is already configured,
     * and step 4 with every permission granted completes onboarding at once. For example, Next on
     * step 2 with both conditions true goes from 3 to 4 to completion, skipping both screens.
     */
    fun setOnboardingStep(step: Int) {
        resetPulseAnimation()
        lottieView?.cancelAnimation()
        lottieView = null
        var effectiveStep = step
        if (effectiveStep == 3 && FingerprintGate.isConfigured(baseActivity)) effectiveStep = 4
        if (effectiveStep == 4) {
            val items = OemPermissionGuide.buildOnboardingItems(baseActivity) {}
            if (items.all { it.granted }) {
                onboardingStep = effectiveStep
                AppPreference.appBlockOnboardingStep = effectiveStep
                if (lastOnboardingStep != effectiveStep) {
                    lastOnboardingStep = effectiveStep
                    BlockAnalytics.onboardingStep(effectiveStep)
                }
                completeOnboarding()
                return
            }
        }
        // Arms the one-time prompt only when entering step 3 with no fingerprint configured.
        pendingPermissionPrompt = effectiveStep == 3 && !FingerprintGate.isConfigured(baseActivity)
        onboardingStep = effectiveStep
        AppPreference.appBlockOnboardingStep = effectiveStep
        showOnboardingStep()
    }

    /**
     * Padding and margins here are raw pixels, not scaled by density. The card shows placeholder
     * texts at once and hands both text views to a TaskDispatcher with code 10 queued on
     * ioExecutor.
     */
    fun createInsightCard(compact: Boolean): LinearLayout {
        val card = LinearLayout(baseActivity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_block_insight_card)
            val pad = if (compact) 28 else 36
            setPadding(pad, pad, pad, pad)
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                bottomMargin = if (compact) 12 else 0
            }
        }
        val valueView = AutoSetText(baseActivity).apply {
            setTextColor(0xFFFFFFFF.toInt())
            textSize = if (compact) 14f else 16f
            setTypeface(typeface, android.graphics.Typeface.BOLD)
            text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1959)
        }
        val hintView = AutoSetText(baseActivity).apply {
            setTextColor(0xFFE8EAF6.toInt())
            textSize = if (compact) 12.5f else 13.5f
            setPadding(0, 12, 0, 0)
            text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1960)
        }
        card.addView(valueView)
        card.addView(hintView)
        ioExecutor.execute(app.dispatch2.TaskDispatcher(10, this, valueView, hintView))
        return card
    }

    /**
     * Writes the finished flags before refreshOnboardingState, which reads appBlockOnboardingDone
     * and so takes the main-shell path. It then activates schedules, reschedules alarms, warms the
     * block surface pool, and finally runs the post-setup chain of MainActivity.
     */
    fun completeOnboarding() {
        resetPulseAnimation()
        BlockAnalytics.onboardingComplete()
        AppPreference.appBlockOnboardingDone = true
        AppPreference.appBlockOnboardingStep = 0
        AppPreference.introPendingBlockSetup = false
        OemPermissionGuide.clearPostNotiResolved(baseActivity)
        // If the intro preferred blocking first and the lock cross-sell has not been shown, the
        // user app list flag is reset to false.
        if (!AppPreference.introCrossSellLockShown &&
            (AppPreference.introPreferBlockFirst || AppPreference.introBlockFirstPath)
        ) {
            SP.instance.set_hasUserAppList(baseActivity, false)
        }
        BlockScheduleRepository.markActivatedIfNeeded()
        BlockScheduleAlarm.reschedule(baseActivity)
        BlockSurfacePrewarmer.warmPoolOnFeatureReady()
        refreshOnboardingState()
        (baseActivity as? MainActivity)?.runPostFeatureSetupChain()
    }

    private fun refreshOnboardingState() {
        // After onboarding: when visible, show the shell and post a refresh; when hidden, load
        // apps only if nothing has loaded yet or the adapter is empty, so the list is ready when
        // the fragment is shown.
        if (AppPreference.appBlockOnboardingDone) {
            resetPulseAnimation()
            if (!isHidden) {
                if (isAdded) {
                    showMainShell()
                    uiHandler.removeCallbacks(refreshRunnable)
                    uiHandler.post(refreshRunnable)
                }
            } else if (!appsLoaded || !this::appAdapter.isInitialized || !appAdapter.hasContent()) {
                loadApps()
            }
            return
        }
        mainShell.visibility = View.GONE
        onboardingHost.visibility = View.VISIBLE
        // The stored step is clamped, so 7 becomes 4 and -1 becomes 0, and it is written back only
        // when clamping or the fingerprint skip changed it.
        var step = AppPreference.appBlockOnboardingStep.coerceIn(0, 4)
        if (step == 3 && FingerprintGate.isConfigured(baseActivity)) step = 4
        onboardingStep = step
        if (onboardingStep != AppPreference.appBlockOnboardingStep) {
            AppPreference.appBlockOnboardingStep = onboardingStep
        }
        // The onboarding layout is inflated again each time, so showOnboardingStep always works on
        // a fresh view tree.
        onboardingHost.removeAllViews()
        onboardingView = LayoutInflater.from(baseActivity)
            .inflate(R.layout.layout_app_block_onboarding, onboardingHost, false)
        onboardingHost.addView(onboardingView)
        if (onboardingStep == 3 && !FingerprintGate.isConfigured(baseActivity)) {
            pendingPermissionPrompt = true
        }
        startOnboardingLoad()
        showOnboardingStep()
        // The pending show is removed before hiding, so a queued scroll-idle show cannot bring the
        // button back during onboarding.
        uiHandler.removeCallbacks(showSmartHubFabRunnable)
        smartHubFab.hide()
    }

    /**
     * Inflating with content as the parent, without attaching, gives the shimmer the right layout
     * params; a second call returns while one is already set.
     */
    private fun showOnboardingShimmer(content: ViewGroup) {
        if (shimmerOverlay != null) return
        shimmerOverlay = LayoutInflater.from(baseActivity)
            .inflate(R.layout.layout_loading_shimmer, content, false) as ShimmerFrameLayout
        content.addView(shimmerOverlay)
    }

    /**
     * Runs on ioExecutor. It sums usage minutes and seconds over the blocked apps. From 60 seconds
     * upward the second template gets a formatted duration, e.g. 45 s plus 30 s is 75 s, formatted
     * from 75000 ms; below that, the first template gets the minute total. View writes are posted
     * to the main thread.
     */
    private fun updateInsightStats(primary: AutoSetText, secondary: AutoSetText) {
        val d = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1945)
        val m = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1946)
        val s = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1947)
        try {
            val items = AppListCache.snapshot(baseActivity, BlockScheduleRepository.blockedPackageSet())
            val inc = items.filter { it.blocked }
            val totalMin = inc.sumOf { BlockUsageAggregator.userMinutesForPackage(baseActivity, it.packageName) }
            val totalSec = inc.sumOf { BlockUsageAggregator.userSecondsForPackage(baseActivity, it.packageName) }
            val text = if (inc.isEmpty()) {
                SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1949)
            } else {
                if (totalSec >= 60) m.replace("_value1_", inc.size.toString()).replace("_value2_", DurationFormatter.formatFromMs(baseActivity, totalSec * 1000L))
                else d.replace("_value1_", inc.size.toString()).replace("_value2_", totalMin.toString())
            }
            uiHandler.post {
                primary.text = text
                secondary.text = s
                insightPrimaryText = text
                insightSecondaryText = s
            }
        } catch (_: Throwable) {
            val fb = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1951)
            uiHandler.post {
                primary.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA1950)
                secondary.text = fb
                insightPrimaryText = primary.text.toString()
                insightSecondaryText = fb
            }
        }
    }

    fun loadApps() {
        if (!this::appAdapter.isInitialized) return
        // Fast path: when the list is loaded, has content and the cache is warm, it only marks the
        // list fully loaded, with no new snapshot.
        if (appsLoaded && appAdapter.hasContent() && AppListCache.isWarm()) {
            hideInsightShimmer()
            listFullyLoaded = true
            appAdapter.setListFullyLoaded(true)
            updateMasterToggle()
            return
        }
        // A new request id is captured, so results from any older load still queued are discarded
        // in onAppsLoaded.
        val rid = ++appsRequestCounter
        appAdapter.setListFullyLoaded(false)
        updateMasterToggle()
        uiHandler.removeCallbacks(shimmerHideRunnable)
        ShimmerHelper.INSTANCE.showShimmer(appsShimmer)
        uiHandler.postDelayed(shimmerHideRunnable, 300L)
        // The snapshot is taken off the main thread and the result posted back to start chunked
        // delivery at offset 0.
        loadExecutor.execute {
            val items = AppListCache.snapshot(baseActivity, BlockScheduleRepository.blockedPackageSet())
            uiHandler.post { onAppsLoaded(true, rid, 0, items) }
        }
    }

    /**
     * Results that are stale or arrive while detached are dropped. An empty list finishes at once
     * and leaves the adapter's current items in place.
     */
    fun onAppsLoaded(fullyLoaded: Boolean, requestId: Int, offset: Int, apps: List<AppBlockItem>) {
        if (requestId != appsRequestCounter || !isAdded) return
        if (apps.isEmpty()) {
            hideInsightShimmer()
            appsLoaded = true
            listFullyLoaded = fullyLoaded
            appAdapter.setListFullyLoaded(true)
            updateMasterToggle()
            if (this::appsRecycler.isInitialized) appsRecycler.post { requestHomeFabCoach() }
            return
        }
        // Delivers at most 36 items per main-loop message; 100 apps arrive as 0–36 via setItems,
        // then 36–72 and 72–100 via appendItems. Each later chunk checks the request id again, so
        // a newer load stops the rest.
        val end = min(offset + 36, apps.size)
        val chunk = apps.subList(offset, end)
        if (offset == 0) {
            hideInsightShimmer()
            appAdapter.setItems(chunk)
        } else {
            appAdapter.appendItems(chunk)
        }
        if (end < apps.size) {
            uiHandler.post { onAppsLoaded(fullyLoaded, requestId, end, apps) }
        } else {
            appsLoaded = true
            listFullyLoaded = fullyLoaded
            appAdapter.setListFullyLoaded(true)
            updateMasterToggle()
            if (this::appsRecycler.isInitialized) appsRecycler.post { requestHomeFabCoach() }
        }
    }

    /**
     * Without overlay permission, or when FingerprintSupport.isFingerprintManager is false, this
     * goes straight to lock settings. Otherwise it replaces any open dialog with a
     * TwoButtonFingerprintDialog whose action launches lock settings; devices with face unlock get
     * a different text and image.
     */
    fun showAddRangeDialog() {
        if (!isAdded) return
        BlockAnalytics.onboardingLockSetup()
        if (!PermissionChecker.hasPermissionsForOverlays() || !FingerprintSupport.isFingerprintManager()) {
            launchLockSettings()
            return
        }
        popupDialog?.dismiss()
        popupDialog = null
        val dialog = TwoButtonFingerprintDialog(
            baseActivity,
            if (BiometricHelper.isFaceUnlockSupportedOnDevice(baseActivity)) R.string.SBUA2195 else R.string.SBUA2008,
            if (BiometricHelper.isFaceUnlockSupportedOnDevice(baseActivity))
                R.drawable.overlay_img_biometric_blue else R.drawable.overlay_img_finger_lock_blue
        ) {
            launchLockSettings()
        }
        dialog.show()
        popupDialog = dialog
    }

    /**
     * The extra marks the launch as credentials-only for blocking; the result reaches
     * credentialLauncher, which advances to step 4 once a fingerprint is configured.
     */
    fun launchLockSettings() {
        val intent = Intent(requireContext(), LockScreenSettingActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("credentialsOnlyForBlock", true)
        credentialLauncher.launch(intent)
    }

    /**
     * There are two gates: tryOpenAddRange first, then the current row count checked against
     * canAddRange. When blocked, the user is notified and the editor stays closed. The editor
     * opens with the RecommendSchedule defaults, and onAdded runs from its completion callback.
     */
    fun openAddRangeEditor(onAdded: () -> Unit) {
        if (!BlockRangeLimits.tryOpenAddRange(baseActivity)) return
        val defaultStart = RecommendSchedule.DEFAULT_EDITOR_START
        val defaultEnd = RecommendSchedule.DEFAULT_EDITOR_END
        if (!BlockRangeLimits.canAddRange(BlockScheduleRepository.getTimeRangeRows().size)) {
            BlockRangeLimits.notifyAddRangeBlocked(baseActivity)
            return
        }
        TimeRangeEditor(baseActivity, null, defaultStart, defaultEnd) {
            onAdded()
        }.show()
    }

    /**
     * Before the header is bound, a forced call only drops the snapshot. Otherwise rows are
     * compared to the snapshot by value, a copy is stored so later changes to the repository list
     * cannot alter it, and the empty label shows only with zero rows.
     */
    fun refreshRanges(force: Boolean) {
        if (!this::rangesContainer.isInitialized) {
            if (force) rangeRowsSnapshot = null
            return
        }
        val rows = BlockScheduleRepository.getTimeRangeRows()
        if (!force && rows == rangeRowsSnapshot) return
        rangeRowsSnapshot = rows.toList()
        rangesContainer.removeAllViews()
        scheduleEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        BlockTimeRangeList.bind(
            baseActivity,
            rangesContainer,
            rows,
            AppBlockAnalytics.ListSurface.MAIN
        ) { refreshRanges(true) }
    }

    /**
     * Hides the pro badge and hint and restores full range opacity; it runs after every header
     * bind and on resume.
     */
    fun hideRangeViews() {
        scheduleProBadge?.visibility = View.GONE
        scheduleProHint?.visibility = View.GONE
        if (this::rangesContainer.isInitialized) rangesContainer.alpha = 1f
    }

    /**
     * Binds the onboarding rows with a callback that calls this method again, so every edit
     * rebinds the same container and keeps the add button last.
     */
    private fun setupRangeRows(targetContainer: LinearLayout, addTimeBtn: AutoSetText) {
        val rows = BlockScheduleRepository.getTimeRangeRows()
        BlockTimeRangeList.bind(
            baseActivity,
            targetContainer,
            rows,
            AppBlockAnalytics.ListSurface.ONBOARDING
        ) { setupRangeRows(targetContainer, addTimeBtn) }
        if (addTimeBtn.parent == null) {
            targetContainer.addView(addTimeBtn)
            return
        }
        // Move the add button back to the end of the rebuilt list.
        targetContainer.removeView(addTimeBtn)
        targetContainer.addView(addTimeBtn)
    }

    /**
     * The id check happens inside the task, so in a burst of calls each earlier queued task finds
     * the counter advanced and skips; only the latest computes stats. The header check covers
     * calls made before bindMainHeader has run.
     */
    fun refreshInsight() {
        val requestId = ++rangeRequestCounter
        ioExecutor.execute {
            if (requestId == rangeRequestCounter && this::insightPrimary.isInitialized) {
                updateInsightStats(insightPrimary, insightSecondary)
            }
        }
    }

    /**
     * A coach counts as showing if an overlay object is held, NudgeState says one is showing, or a
     * coach_root view is visible.
     */
    private fun isCoachShowing(): Boolean {
        if (coachOverlay == null && !NudgeState.overlayShowing) {
            val coachRoot = rootView.findViewById<View>(R.id.coach_root)
            if (coachRoot == null || coachRoot.visibility != View.VISIBLE) return false
        }
        return true
    }

    /**
     * Every guard must pass: attached, onboarding done and setup not pending, essential
     * permissions granted, no visible coach_root, remote config enabled, nudge not completed. The
     * button is shown before the overlay anchors to it, and the dismiss callback clears
     * coachOverlay.
     */
    fun showHomeFabCoach() {
        if (!isAdded || !AppPreference.appBlockOnboardingDone || needsOnboardingSetup()) return
        if ((baseActivity as? MainActivity)?.areEssentialPermissionsGranted() != true) return
        val coachRoot = rootView.findViewById<View>(R.id.coach_root)
        if (coachRoot != null && coachRoot.visibility == View.VISIBLE) return
        val config = RemoteConfigReader.getHomeFabCoachConfig()
        if (!config.enabled) return
        if (NudgeState.isCompleted(requireContext())) return
        if (!this::smartHubFab.isInitialized) return
        smartHubFab.show()
        coachOverlay = CoachOverlay.show(this, rootView, smartHubFab, config) { coachOverlay = null }
    }

    /**
     * Debounced: each call removes the pending runnable and posts it again 400 ms later, so rapid
     * adapter callbacks produce one coach attempt.
     */
    fun scheduleHomeFabCoach() {
        if (NudgeState.isCompleted(requireContext()) || !AppPreference.appBlockOnboardingDone || needsOnboardingSetup()) return
        if ((baseActivity as? MainActivity)?.areEssentialPermissionsGranted() != true || isCoachShowing()) return
        uiHandler.removeCallbacks(homeFabCoachRunnable)
        uiHandler.postDelayed(homeFabCoachRunnable, 400L)
    }

    /**
     * If the view does not exist yet, this retries every 100 ms while attached; immediate skips
     * the 400 ms debounce.
     */
    fun requestHomeFabCoach(immediate: Boolean = false) {
        if (!isAdded || !AppPreference.appBlockOnboardingDone || needsOnboardingSetup()) return
        if ((baseActivity as? MainActivity)?.areEssentialPermissionsGranted() != true) return
        if (view == null) {
            uiHandler.postDelayed({ if (isAdded) requestHomeFabCoach(immediate) }, 100L)
            return
        }
        if (isCoachShowing()) return
        uiHandler.removeCallbacks(homeFabCoachRunnable)
        if (immediate) showHomeFabCoach() else scheduleHomeFabCoach()
    }

    /**
     * Re-renders onboarding from the stored step; once onboarding is done, or while detached, it
     * does nothing.
     */
    fun continueOnboardingIfNeeded() {
        if (!isAdded || AppPreference.appBlockOnboardingDone) return
        refreshOnboardingState()
    }

    companion object {
        @JvmStatic
        fun scrollChipIntoView(chip: View) {
            // The chip sits in a LinearLayout inside a HorizontalScrollView, hence the
            // grandparent; without that structure nothing scrolls.
            val parent = chip.parent?.parent as? HorizontalScrollView ?: return
            parent.post {
                // Posted so positions come from a finished layout. With a 400 px parent and a chip
                // at left 500, width 100 and padding 10 on each side, left = 500 - (400 - 100 +
                // 20) / 2 = 340; negative values are clamped to 0.
                val left = chip.left - (parent.width -
                    chip.width + chip.paddingLeft + chip.paddingRight
                ) / 2
                parent.smoothScrollTo(max(0, left), 0)
            }
        }
    }

    override fun onDestroyView() {
        // Incrementing the counters makes queued list chunks and insight tasks fail their id
        // checks after teardown.
        appsRequestCounter++
        stepCounter++
        rangeRequestCounter++
        rangeRowsSnapshot = null
        listFullyLoaded = false
        masterToggleIcon = null
        uiHandler.removeCallbacks(refreshRunnable)
        uiHandler.removeCallbacks(hideFabRunnable)
        uiHandler.removeCallbacks(coachRunnable)
        hideInsightShimmer()
        ShimmerHelper.INSTANCE.hideShimmer(shimmerOverlay)
        shimmerOverlay = null
        uiHandler.removeCallbacks(showSmartHubFabRunnable)
        uiHandler.removeCallbacks(homeFabCoachRunnable)
        // The overlay is torn down in every case; reshow is armed only when the nudge is
        // unfinished and essential permissions are granted.
        if (!NudgeState.isCompleted(requireContext())) {
            if ((baseActivity as? MainActivity)?.areEssentialPermissionsGranted() == true) {
                coachOverlay?.hideForViewTeardown()
                NudgeState.armForReshow()
            } else {
                coachOverlay?.hideForViewTeardown()
            }
        } else {
            coachOverlay?.hideForViewTeardown()
        }
        coachOverlay = null
        lottieView?.cancelAnimation()
        lottieView = null
        OemPermissionGuide.stopReturnWatch()
        popupDialog?.dismiss()
        popupDialog = null
        resetPulseAnimation()
        // super runs last, after every callback, animation and dialog tied to the view has been
        // cleared.
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The executors are shut down only when the fragment itself is destroyed, since they
        // outlive individual views; shutdown accepts no new tasks but lets queued ones finish.
        ioExecutor.shutdown()
        loadExecutor.shutdown()
        super.onDestroy()
    }
}
