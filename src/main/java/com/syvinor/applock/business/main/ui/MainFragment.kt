/*
 * Shows the home screen: a Realm-backed list of installed apps the user can lock one by one or all
 * at once, or a pulsing lock-setup button, depending on AppLockManager.appStateMode and persisted
 * setup flags. onViewCreated loads appList and hands it to mainAdapter; row taps, the bulk actions
 * and category sorting edit that same list and write changes back to Realm before calling
 * AppLockManager.refreshLockedSize. onResume re-subscribes to the lock count and state streams,
 * queues the battery optimization prompt, tries pending nudges and schedules the FAB coach mark;
 * onPause, onHiddenChanged and onDestroyView cancel those callbacks and overlays. Results from the
 * lock settings screen flow into handleLockSettingResult, which persists completion and then
 * either redirects to password recovery or reopens MainActivity as the main page.
 */
package com.syvinor.applock.business.main.ui

import app.block.ui.ConfirmDialog
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment2
import app.category.filter.AppCategoryFilter
import app.nudge2.CoachOverlay
import app.nudge2.NudgeState
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.billing.BillingManager
import com.syvinor.applock.billing.promo.ProPromoFeature
import app.applock.lockrules.AppState as AppStateMode
import com.syvinor.applock.business.lock.ConstLockScreen
import com.syvinor.applock.business.lock.LockScreenSettingActivity
import com.syvinor.applock.business.setting.PasswordRecoverSetActivity
import com.syvinor.applock.nudge.AppCategory
import com.syvinor.applock.nudge.AppLockScreen
import com.syvinor.applock.nudge.DisplayStyle
import com.syvinor.applock.nudge.NudgeController
import com.syvinor.applock.nudge.NudgeHistory
import com.syvinor.applock.nudge.NudgeItem
import com.syvinor.applock.nudge.NudgePolicy
import com.syvinor.applock.nudge.NudgeScreenTracker
import app.config.RemoteConfigReader
import app.dialog3.BatteryOptimizationDialog
import app.dialog3.RequiredAppsDialog
import app.dialog3.SearchAppDialog
import app.dialog3.TwoButtonFingerprintDialog
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import app.home.AppListAdapter
import app.home.MainScrollListener
import app.applist2.PackageInstallerGuard
import io.realm.Realm
import io.realm.Sort
import app.catalog.AppLockManager
import app.power.PowerSaveHelper
import app.recycler.RecyclerViewHelper
import com.syvinor.applock.business.permission.ui.PermissionBatteryOptimizationDescriptionActivity
import com.syvinor.applock.device.DeviceGroup
import com.syvinor.applock.device.DeviceGroupProvider
import app.ui.textsizing.TextSizeHelper

/**
 * Relies on BaseFragment2 for baseActivity, rootView and compositeDisposable; rootView is assigned
 * in onCreateView, so the view lookups below assume that has run.
 */
class MainFragment : BaseFragment2() {
    /**
     * Built in onCreate, so it exists before onViewCreated attaches it to the RecyclerView and
     * before onResume subscriptions call notifyDataSetChanged on it.
     */
    lateinit var mainAdapter: AppListAdapter
    /**
     * Never reset, so for this fragment instance redirectToPasswordRecovery starts the recovery
     * screen and finishes the activity at most once, even when completeLockSetupIfNeeded and
     * handleLockSettingResult both reach it.
     */
    private var passwordRecoverLaunched = false

    // ============ Home FAB Coach Mark ============
    var homeFabCoach: CoachOverlay? = null

    // 잠금 설정 버튼 펄스 애니메이터
    private var pulseAnimatorSet: AnimatorSet? = null

    // ============ dialogs ============
    var fingerprintDialog: TwoButtonFingerprintDialog? = null
    /**
     * Dialog references are held so dismissDialogs can close whichever are open when the view is
     * torn down.
     */
    var requiredAppsDialog: RequiredAppsDialog? = null
    var batteryOptimizationDialog: BatteryOptimizationDialog? = null
    var searchDialog: SearchAppDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Glide.with(baseActivity)

        // adapterListener is a property initializer, so it has already run by the time onCreate
        // uses it here.
        mainAdapter = AppListAdapter(baseActivity, adapterListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_main, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit = view.run {
        super.onViewCreated(this, savedInstanceState)

        // MainScrollListener receives the RecyclerView itself; fixed size is declared because row
        // changes do not resize the list.
        rootView.findViewById<RecyclerView>(R.id.fm_rv)?.run {
            setLayoutManager(LinearLayoutManager(baseActivity))
            setHasFixedSize(true)
            adapter = mainAdapter
            addOnScrollListener(MainScrollListener(this))
        }

        // PopupMenu 항목 클릭 처리
        fun handleSortMenuClick(menuItem: MenuItem): Boolean {
            // Returning true marks the menu item consumed; any other id returns false so it is
            // left to default handling.
            return when (menuItem.itemId) {
                R.id.action_lock_all -> {
                    setPopupOnForAll(true)
                    true
                }
                R.id.action_unlock_all -> {
                    // Unlocking everything goes through a confirmation showing the locked count,
                    // while locking everything is applied at once.
                    showUnlockAllConfirmDialog()
                    true
                }
                else -> false
            }
        }

        rootView.findViewById<Toolbar>(R.id.fm_toolbar_sort)?.let { toolbar ->
            // 오버플로 ⋮ 아이콘 색상 변경
            toolbar.overflowIcon?.let { icon ->
                val wrapped = DrawableCompat.wrap(icon)
                // The drawable is wrapped and mutated before tinting so the tint stays on this
                // toolbar's icon instead of changing drawable state shared with other users of the
                // same resource.
                DrawableCompat.setTint(wrapped.mutate(), Color.parseColor("#5c6ab0"))
                toolbar.overflowIcon = wrapped
            }
            // 오버플로 메뉴를 고정 폭 PopupMenu로 연결 (텍스트 크기는 기본값)
            TextSizeHelper.bindToolbarOverflowFixedPopup(
                toolbar = toolbar,
                menuResId = R.menu.main_lock_sort_menu,
                onPrepareMenu = { },
                onMenuItemClick = { handleSortMenuClick(it as MenuItem) }
            )
        }

        // ============ 하단 패널 클릭 리스너 ============
        // 전체 앱 잠금
        rootView.findViewById<AutoSetText>(R.id.fm_ast_lock_all)?.setOnClickListener {
            setPopupOnForAll(true)
        }

        rootView.findViewById<AutoSetText>(R.id.lmamn_ast_membership)?.setOnClickListener {
            // Not cancelable, so back presses and outside taps do not dismiss it.
            MembershipDialog().apply { isCancelable = false }.dialogShow(baseActivity)
        }

        // 잠금 설정 시작
        rootView.findViewById<AutoSetText>(R.id.fm_ast_lock)?.setOnClickListener {
            // Starts LockScreenSettingActivity through lockSettingLauncher; its result ends up in
            // handleLockSettingResult.
            launchLockSettings()
        }

        rootView.findViewById<FloatingActionButton>(R.id.fm_fab_phone_manager)?.setOnClickListener {
            startActivity(Intent(baseActivity, PhoneManageMenuActivity::class.java))
        }

        rootView.findViewById<FrameLayout>(R.id.fm_fl_search)?.setOnClickListener {
            // The dialog gets a separate list (toList copies it), so reordering or filtering there
            // does not change appList, though the items are the same objects.
            searchDialog = SearchAppDialog(baseActivity, appList.toList().toMutableList()).also {
                it.show()
            }
        }

        // ============ 데이터 로드 (정렬 순서 적용) ============
        Realm.getDefaultInstance().use { realm ->
            appList.clear()
            // Locked apps come first, then each group by name: unlocked A with locked B and C
            // loads as B, C, A. Package-installer packages are dropped, and copyFromRealm detaches
            // the results so they remain usable after use closes the Realm.
            realm.where(UserAppRealm::class.java)
                .sort("popupOn", Sort.DESCENDING, "appName", Sort.ASCENDING)
                .findAll()
                .filter { !PackageInstallerGuard.pkgInstallerSet.contains(it.appPackage) }
                .let { realm.copyFromRealm(it) }
                .also { copy ->
                    appList.addAll(copy)
                    mainAdapter.setItems(appList)
                }
        }

    }

    override fun onDestroyView() {
        // The pending coach callback is removed first so it cannot fire against a view that is
        // going away.
        uiHandler.removeCallbacks(coachRunnable)
        val ctx = requireContext()
        // Until the coach mark is completed, granted permissions mean it is hidden and armed to
        // show again later; otherwise it is hidden until permissions are granted.
        if (!NudgeState.isCompleted(ctx)) {
            if (arePermissionsGranted()) {
                // 권한 승인 완료 → reshow 무장.
                homeFabCoach?.hideForViewTeardown()
                NudgeState.armForReshow()
            } else {
                // 권한 미승인 → 권한 승인 전까지 코치마크 숨김.
                hideHomeFabCoachUntilPermissions()
            }
        }
        // Cleared in every case so the overlay reference never outlives the view; the pulse,
        // dialogs and queued battery prompt are also stopped.
        homeFabCoach = null
        resetLockPulse()
        dismissDialogs()
        uiHandler.removeCallbacks(batteryOptimizationRunnable)
        super.onDestroyView()
    }

    /**
     * Hiding mirrors the onDestroyView teardown; showing again while added restarts both the coach
     * scheduling and the pulse.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // 가려지면 펄스 애니메이션 해제
            resetLockPulse()
            val ctx = requireContext()
            if (!NudgeState.isCompleted(ctx)) {
                if (arePermissionsGranted()) {
                    // 권한 승인 완료 → reshow 무장.
                    uiHandler.removeCallbacks(coachRunnable)
                    homeFabCoach?.hideForViewTeardown()
                    homeFabCoach = null
                    NudgeState.armForReshow()
                } else {
                    // 권한 미승인 → 권한 승인 전까지 코치마크 숨김.
                    hideHomeFabCoachUntilPermissions()
                }
            }
        } else if (isAdded) {
            scheduleHomeFabCoach()
            startLockPulseAnimation()
        }
    }

    override fun onPause() {
        super.onPause()
        // nudge schedule tracker — Main Home 노출 종료.
        NudgeScreenTracker.onExit(AppLockScreen.MAIN_HOME)

        // Stops the lock-count and state subscriptions while paused; onResume attaches them again.
        compositeDisposable.clear()

        // Battery optimization 대화창 지연 노출 콜백 제거
        uiHandler.removeCallbacks(batteryOptimizationRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume.
        BillingManager.isBillingResultCheck.value = true

        // Applies the current state immediately, before the subscription below delivers later
        // changes; the cast expects the current value to be non-null.
        updateForAppState(AppLockManager.appStateMode.value as AppStateMode)

        // 비멤버: 마지막으로 선택된 프로 프로모션 문구로 멤버십 배너 갱신
        if (!AppPreference.memberShipStatus) {
            val key = AppPreference.lastProPromoFeatureKey
            // Looks up the promo whose rcKey matches the stored key; with no match the banner
            // keeps its current text.
            ProPromoFeature.entries.firstOrNull { it.rcKey == key }?.let { feat ->
                rootView.findViewById<AutoSetText>(R.id.lmamn_ast_membership_title)
                    ?.let { SRMapper.instance.set(it, feat.titleRes) }
                rootView.findViewById<AutoSetText>(R.id.lmamn_ast_membership_desc)
                    ?.let { SRMapper.instance.set(it, feat.subtitleRes) }
            }
        }

        // 이전 구독을 먼저 해지해야 재구독 시 중복 흐름 없음
        compositeDisposable.clear()

        // 잠금 앱 수 구독
        AppLockManager.lockedSize.subject.distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { mainAdapter.notifyDataSetChanged() }
            .addTo(compositeDisposable)

        // distinctUntilChanged skips repeated identical states, and the layout switch runs on the
        // main thread.
        AppLockManager.appStateMode.subject
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { updateForAppState(it as AppStateMode?) }
            .addTo(compositeDisposable)

        // Runs after both subscriptions are attached.
        AppLockManager.refreshLockedSize()

        // 배터리 최적화 예외가 아니면 200ms 뒤 안내 대화창 표시
        if (!PowerSaveHelper.isIgnoringOptimizations(baseActivity)) {
            // The 200 ms delay lets the screen settle first; onPause and onDestroyView remove this
            // callback if it has not run yet.
            uiHandler.postDelayed(batteryOptimizationRunnable, 200L)
        }

        // nudge schedule tracker — Main Home 노출 진입.
        NudgeScreenTracker.onEnter(AppLockScreen.MAIN_HOME)
        // Lets the tracker show a pending scheduled nudge while Main Home is on screen, not only
        // on resume.
        NudgeScreenTracker.setOnMainHomeListener { maybeShowPendingScheduledSlotImmediate() }

        // 다른 UI를 미뤄야 하거나 대기 중인 nudge가 없으면 저장공간 nudge 평가
        if (NudgeState.shouldDeferOtherUi() || !maybeShowPendingScheduledSlotImmediate()) {
            maybeShowSmartCareNudge()
        }
        // Setup completion is checked before the coach mark and pulse so they see the updated
        // state.
        completeLockSetupIfNeeded()
        scheduleHomeFabCoach()
        startLockPulseAnimation()
    }

    /**
     * 잠금 설정 버튼 펄스 애니메이션 시작
     * 800ms 주기로 총 5회 재생 후 종료
     */
    private fun startLockPulseAnimation() {
        // Once the user app list flag is persisted, the pulse never plays.
        if (SP.instance.get_hasUserAppList(baseActivity)) return
        // Continues only while lock setup should show or the state is already LockSetting.
        if (!shouldShowLockSetup() && AppLockManager.appStateMode.value != AppStateMode.LockSetting) return

        val root = view ?: return
        if (isHidden) return

        // Here lock setup is due but the state is not LockSetting, so the lock layout is forced
        // first to make the button visible for the check below.
        if (AppLockManager.appStateMode.value != AppStateMode.LockSetting) {
            showLockScreenState()
        }

        val button = root.findViewById<View>(R.id.fm_ast_lock) ?: return
        if (button.visibility != View.VISIBLE) return
        // A pulse already running is left alone instead of restarting mid-cycle.
        if (pulseAnimatorSet?.isRunning == true) return

        // Clears any finished set and resets the scale before the new one begins.
        resetLockPulse()
        // 시스템 애니메이션 배율이 0이면 펄스 생략
        val animatorScale = Settings.Global.getFloat(
            baseActivity.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f
        )
        // With system animations turned off (scale 0) the pulse is skipped entirely.
        if (animatorScale == 0f) return

        button.scaleX = 1f
        button.scaleY = 1f

        val set = AnimatorSet()
        val sx = ObjectAnimator.ofFloat(button, View.SCALE_X, 1f, 1.06f, 1f).apply {
            duration = 800
            // repeatCount 4 gives five plays in all, each scaling 1 to 1.06 and back over 800 ms,
            // about 4 seconds at the default duration scale.
            repeatCount = 4
        }
        val sy = ObjectAnimator.ofFloat(button, View.SCALE_Y, 1f, 1.06f, 1f).apply {
            duration = 800
            repeatCount = 4
        }
        set.playTogether(sx, sy)
        set.start()
        // Kept so resetLockPulse and the isRunning check can reach it.
        pulseAnimatorSet = set
    }

    /**
     * Restores scale 1 so a pulse cancelled mid-cycle does not leave the button enlarged.
     */
    fun resetLockPulse() {
        pulseAnimatorSet?.cancel()
        pulseAnimatorSet = null
        rootView.findViewById<View>(R.id.fm_ast_lock)?.apply {
            scaleX = 1f
            scaleY = 1f
        }
    }

    /**
     * Does nothing unless the fragment is attached.
     */
    fun prepareIntroLockSetup() {
        if (!isAdded) return
        if (shouldShowLockSetup()) {
            showLockScreenState()
            // The state is written only when it differs, avoiding a redundant emission to
            // appStateMode subscribers.
            if (AppLockManager.appStateMode.value != AppStateMode.LockSetting) {
                AppLockManager.appStateMode.value = AppStateMode.LockSetting
            }
        }
        // Posting runs the pulse after the layout change has been applied; with no view the direct
        // call returns at its view check.
        view?.post {
            startLockPulseAnimation()
        } ?: startLockPulseAnimation()
    }

    /**
     * 현재 main 화면이 잠금 설정 단계인지 판정.
     *
     * 영속 신호 `get_hasUserAppList`가 true이면 false.
     * 그렇지 않으면 `AppPreference.introPendingLockSetup` 이 true일 때 true,
     * 그 외에는 앱 차단 온보딩 완료 + cross-sell 잠금 노출 여부로 판정.
     */
    private fun shouldShowLockSetup(): Boolean {
        // Worked example: no user app list, no pending intro setup, onboarding done but cross-sell
        // lock not shown gives false.
        if (SP.instance.get_hasUserAppList(baseActivity)) return false
        if (AppPreference.introPendingLockSetup) return true
        return AppPreference.appBlockOnboardingDone && AppPreference.introCrossSellLockShown
    }

    /**
     * Lock button visible, bottom panel gone, FAB hidden: the reverse of showAppList.
     */
    private fun showLockScreenState() {
        rootView.findViewById<AutoSetText>(R.id.fm_ast_lock)?.visibility = View.VISIBLE
        rootView.findViewById<LinearLayoutCompat>(R.id.lmamn_linearlayout_main)?.visibility = View.GONE
        rootView.findViewById<FloatingActionButton>(R.id.fm_fab_phone_manager)?.hide()
    }

    fun showAppList() {
        rootView.findViewById<AutoSetText>(R.id.fm_ast_lock)?.visibility = View.GONE
        // 멤버십 활성 시 컨테이너(`lmamn_linearlayout_main`)가 통째로 GONE → 전체앱 잠금 버튼 같이 사라짐.
        // 비멤버일 때만 표시.
        rootView.findViewById<LinearLayoutCompat>(R.id.lmamn_linearlayout_main)?.run {
            visibility = if (AppPreference.memberShipStatus) View.GONE else View.VISIBLE
        }
        rootView.findViewById<FloatingActionButton>(R.id.fm_fab_phone_manager)?.show()
    }

    // ============ Home FAB Coach Mark ============

    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable instance so removeCallbacks can cancel whichever post is queued.
     */
    private val coachRunnable = Runnable { showHomeFabCoach() }

    private fun arePermissionsGranted(): Boolean {
        // False whenever the host is not MainActivity.
        return (baseActivity as? MainActivity)?.areEssentialPermissionsGranted() == true
    }

    fun hideHomeFabCoachUntilPermissions() {
        uiHandler.removeCallbacks(coachRunnable)
        homeFabCoach?.hideForViewTeardown()
        homeFabCoach = null
        // Also clears the overlay flag, so isHomeFabCoachShowing stops reporting the removed
        // overlay.
        NudgeState.overlayShowing = false
    }

    internal fun isHomeFabCoachPending(): Boolean {
        // Counts a held overlay, a pending flag in NudgeState or a visible coach_root; the nudge
        // methods use this to stay out of the coach mark's way.
        return homeFabCoach != null || NudgeState.pending || rootView.findViewById<View>(R.id.coach_root)?.visibility == View.VISIBLE
    }

    fun isHomeFabCoachShowing(): Boolean {
        // Same as the pending check but keyed on NudgeState.overlayShowing; used to avoid
        // rendering the coach mark twice.
        return homeFabCoach != null || NudgeState.overlayShowing || rootView.findViewById<View>(R.id.coach_root)?.visibility == View.VISIBLE
    }

    /**
     * Bails out when the coach is completed, intro lock setup is pending, the block-first intro
     * path has no user app list yet, permissions are missing, or a coach mark is already showing.
     */
    private fun scheduleHomeFabCoach() {
        val ctx = requireContext()
        if (NudgeState.isCompleted(ctx)) return
        // 잠금 설정 대기 중에는 coach 노출 금지
        if (AppPreference.introPendingLockSetup) return
        if (AppPreference.introBlockFirstPath && !SP.instance.get_hasUserAppList(baseActivity)) return
        // 권한 미승인 상태에서는 노출하지 않음
        if (!arePermissionsGranted()) return
        // 렌더 중복 방지
        if (isHomeFabCoachShowing()) return
        // Any queued post is removed before adding a new one, so only one show is ever waiting 400
        // ms.
        uiHandler.removeCallbacks(coachRunnable)
        uiHandler.postDelayed(coachRunnable, 400L)
    }

    /**
     * Does nothing unless the fragment is attached and permissions are granted.
     */
    fun requestHomeFabCoach(immediate: Boolean = false) {
        if (!isAdded || !arePermissionsGranted()) return
        val mainView = view
        if (mainView == null) {
            // Re-posts itself every 100 ms while the view is still null.
            uiHandler.postDelayed({ requestHomeFabCoach(immediate) }, 100L)
            return
        }

        if (isHomeFabCoachShowing()) return
        uiHandler.removeCallbacks(coachRunnable)
        if (immediate) {
            // The immediate path skips scheduleHomeFabCoach's checks; showHomeFabCoach repeats the
            // intro and permission checks itself.
            showHomeFabCoach()
        } else {
            scheduleHomeFabCoach()
        }
    }

    private fun showHomeFabCoach() {
        if (!isAdded) return
        // 잠금 설정 대기 중이거나 권한 미승인 상태에서는 노출하지 않음
        if (AppPreference.introPendingLockSetup) return
        if (AppPreference.introBlockFirstPath && !SP.instance.get_hasUserAppList(baseActivity)) return
        if (!arePermissionsGranted()) return

        // 이미 표시 중이면 무시
        if (rootView.findViewById<View>(R.id.coach_root)?.visibility == View.VISIBLE) return

        val config = RemoteConfigReader.getHomeFabCoachConfig()
        if (!config.enabled) {
            // A disabled remote config or an already completed coach falls through to completing
            // lock setup instead of showing anything.
            completeLockSetupIfNeeded()
            return
        }
        if (NudgeState.isCompleted(requireContext())) {
            completeLockSetupIfNeeded()
            return
        }

        // Finish 상태에서만 노출. 그 외 상태에서는 400ms 후 재시도하고 pending 표시.
        val mode = AppLockManager.appStateMode.value
        // Outside Finish it re-posts every 400 ms and flags pending, looping until the state
        // becomes Finish or a teardown removes the callback.
        if (mode != AppStateMode.Finish) {
            uiHandler.removeCallbacks(coachRunnable)
            uiHandler.postDelayed(coachRunnable, 400L)
            NudgeState.setPending()
            return
        }

        // The FAB is shown before it is used as the overlay's anchor; a missing FAB aborts.
        val fab = rootView.findViewById<FloatingActionButton>(R.id.fm_fab_phone_manager)?.apply { show() }
            ?: return

        // The overlay's closing callback clears the reference so later checks see no coach mark.
        homeFabCoach = CoachOverlay.show(this, rootView, fab, config) { homeFabCoach = null }
    }

    private fun completeLockSetupIfNeeded() {
        val prefs = SP.instance
        // Nothing happens until lock settings are marked complete; without a recovery set the user
        // is redirected first.
        if (!prefs.getLockSettingCompleted(baseActivity)) return
        if (!prefs.get_hasSetPasswordRecoverySet(baseActivity)) {
            redirectToPasswordRecovery()
            return
        }
        // 잠금 설정 대기 신호가 남아 있으면 HasUserAppList 영속 신호도 확인한다.
        if (!AppPreference.introPendingLockSetup || prefs.get_hasUserAppList(baseActivity)) {
            // Only a LockSetting state moves to Finish; the celebration goes through MainActivity,
            // or is stored as pending when the host is another activity.
            if (AppLockManager.appStateMode.value == AppStateMode.LockSetting) {
                AppLockManager.appStateMode.value = AppStateMode.Finish
                (baseActivity as? MainActivity)?.scheduleLockProductCelebration()
                    ?: run { AppPreference.pendingLockProductCelebration = true }
                updateForAppState(AppStateMode.Finish)
            }
        }
    }

    private fun redirectToPasswordRecovery() {
        if (passwordRecoverLaunched) return
        passwordRecoverLaunched = true
        // CLEAR_TOP with SINGLE_TOP reuses an existing recovery screen in the task, and this
        // activity is then finished.
        startActivity(Intent(baseActivity, PasswordRecoverSetActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        baseActivity.finish()
    }

    /**
     * Chooses between three layouts: lock setup with a posted pulse, the app list when the user
     * app list is persisted, or the same list layout otherwise.
     */
    fun onCrossSellDeferred() {
        if (!isAdded) return
        resetLockPulse()
        if (shouldShowLockSetup()) {
            showLockScreenState()
            view?.post { startLockPulseAnimation() }
        } else if (SP.instance.get_hasUserAppList(baseActivity)) {
            showAppList()
        } else {
            rootView.findViewById<AutoSetText>(R.id.fm_ast_lock)?.visibility = View.GONE
            rootView.findViewById<LinearLayoutCompat>(R.id.lmamn_linearlayout_main)?.let {
                it.visibility = if (AppPreference.memberShipStatus) View.GONE else View.VISIBLE
            }
            rootView.findViewById<FloatingActionButton>(R.id.fm_fab_phone_manager)?.show()
        }
    }

    /**
     * 목록의 모든 앱에 잠금 여부를 일괄 적용하고 잠금 앱 수를 갱신한다.
     */
    fun setPopupOnForAll(isPopupOn: Boolean) {
        // Every item gets the new flag, all are written in one transaction, and the adapter is
        // reset with the list; for 30 apps with 12 locked, false writes all 30 as unlocked.
        appList.run {
            Realm.getDefaultInstance().use { realm ->
                onEach { it.isPopupOn = isPopupOn }
                with(realm) {
                    beginTransaction()
                    insertOrUpdate(this@run)
                    commitTransaction()
                    mainAdapter.setItems(this@run)
                }
            }
        }

        // Recounts locked apps after the bulk write.
        AppLockManager.refreshLockedSize()
    }

    fun loadAppsForCategory(category: AppCategory) {
        appList.run {
            // Unlike the initial load, this sort ignores lock state: matches come first, then the
            // rest, each part by name.
            val filter = AppCategoryFilter.getInstance(requireContext())
            Realm.getDefaultInstance().use { realm ->
                realm.where(UserAppRealm::class.java)
                    .sort("appName", Sort.ASCENDING)
                    .findAll()
                    .filter { !PackageInstallerGuard.pkgInstallerSet.contains(it.appPackage) }
                    .let { realm.copyFromRealm(it) }
                    .also { items ->
                        clear()
                        // filter keeps order, so apps alpha (no match), beta and gamma (matches)
                        // end up as beta, gamma, alpha.
                        val matching = items.filter { item ->
                            filter.mightBeInCategory(item.appPackage, category)
                        }
                        addAll(matching)
                        val others = items.filter { item ->
                            !filter.mightBeInCategory(item.appPackage, category)
                        }
                        addAll(others)
                    }
            }

            // UI 업데이트
            mainAdapter.setItems(this)
        }
    }

    /**
     * 현재 잠긴 앱 수를 보여 주고 확인 시 전체 잠금 해제.
     */
    private fun showUnlockAllConfirmDialog() {
        // Counts locked apps in the current list; with 7 locked, "_value_" in the message becomes
        // "7".
        val lockedCount = appList.count { it.isPopupOn }
        val mapper = SRMapper.instance
        val title = mapper.getStringValue(baseActivity, R.string.SBUA2128)
        val message = mapper.getStringValue(baseActivity, R.string.SBUA2129)
            .replace("_value_", lockedCount.toString())
        val button = mapper.getStringValue(baseActivity, R.string.SBUA2130)
        // Confirming unlocks every app in the list through setPopupOnForAll(false).
        ConfirmDialog.show(
            baseActivity,
            title,
            message,
            button,
            true
        ) { setPopupOnForAll(false) }
    }

    /**
     * Battery Optimization 안내.
     * onResume 후 200ms 지연 뒤 안내 대화창을 표시한다.
     */
    private val batteryOptimizationRunnable = Runnable { showBatteryOptimizationDialog() }

    private fun showBatteryOptimizationDialog() {
        // Any earlier prompt is dismissed first so repeated resumes do not stack dialogs.
        batteryOptimizationDialog?.dismiss()
        batteryOptimizationDialog = null
        // The button asks for the exemption (case 5 of home's click dispatcher); Xiaomi also gets
        // its guide.
        val dialog = BatteryOptimizationDialog(baseActivity) {
            // After requesting the exemption the prompt closes; on the XIAOMI device group a
            // permission description screen follows.
            PowerSaveHelper.requestIgnoreBatteryOptimizations(baseActivity)
            dismissBatteryOptimizationDialog()
            if (DeviceGroup.XIAOMI == DeviceGroupProvider.deviceGroup) {
                (baseActivity as MainActivity).showPermissionDescription(PermissionBatteryOptimizationDescriptionActivity::class.java)
            }
        }
        // Stored only after show so dismiss helpers can close it later.
        dialog.show()
        batteryOptimizationDialog = dialog
    }

    private fun dismissBatteryOptimizationDialog() {
        batteryOptimizationDialog?.dismiss()
        batteryOptimizationDialog = null
    }

    /**
     * 메인 목록에 표시되는 앱
     */
    val appList = mutableListOf<UserAppRealm>()

    /**
     * A tap on a row, its icon or its name turns that app's lock on or off, in the list, the row and
     * Realm (case 6 of home's click dispatcher); the two Google assistant apps share one state.
     */
    private val adapterListener = View.OnClickListener { v ->
        if (v.id != R.id.vmi_constraintlayout_main && v.id != R.id.vmi_imageview_app_icon && v.id != R.id.vmi_tv_app_name) {
            return@OnClickListener
        }
        // Taps from other view ids are ignored; a missing holder or a position outside appList
        // (such as -1 during a row change) is also ignored.
        val pos = RecyclerViewHelper.getViewHolder(v)?.adapterPosition ?: return@OnClickListener
        if (pos < 0 || appList.size <= pos) return@OnClickListener
        // The new value comes from the tapped row only, so partner rows are set to it rather than
        // toggled on their own.
        val popupOn = !appList[pos].isPopupOn
        val paired = setOf("com.google.android.apps.bard", "com.google.android.googlequicksearchbox")
        appList.forEachIndexed { i, app ->
            if (i == pos || (appList[pos].appPackage in paired && app.appPackage in paired)) {
                // List item, adapter row and Realm are all updated, one transaction per changed
                // app.
                app.setPopupOn(popupOn)
                mainAdapter.setSelectedPosition(i, popupOn)
                Realm.getDefaultInstance().use { realm ->
                    realm.beginTransaction()
                    realm.insertOrUpdate(app)
                    realm.commitTransaction()
                }
            }
        }
        // Recounts locked apps after the taps are written.
        AppLockManager.refreshLockedSize()
    }

    /**
     * 저장공간 사용률이 원격 설정 임계값 이상이면 저장공간 부족 nudge 를 bottom sheet 로 노출.
     */
    private fun maybeShowSmartCareNudge() {
        // Yields to a pending coach mark and requires the smart_care_shown onboarding flag before
        // any storage check.
        if (isHomeFabCoachPending()) {
            return
        }
        val ctx = context ?: return
        val onboardingPrefs = ctx.getSharedPreferences("nudge_onboarding", Context.MODE_PRIVATE)
        if (!onboardingPrefs.getBoolean("smart_care_shown", false)) {
            return
        }

        val nudgeHistory = NudgeHistory(ctx)
        val policy = NudgePolicy(RemoteConfigReader, nudgeHistory, ctx)

        // The policy check runs first; storage is read only when it allows a low-storage nudge.
        if (policy.shouldShow(NudgeItem.LowStorage(0))) {
            try {
                val dataDir = StatFs(Environment.getDataDirectory().path)
                val totalBytes = dataDir.totalBytes
                val usedPercent =
                    ((totalBytes - dataDir.availableBytes) * 100 / totalBytes).toInt()
                val threshold = RemoteConfigReader.getLong("nudge_low_storage_threshold_percent")

                if (usedPercent >= threshold.toInt()) {
                    val smartCareNudge = NudgeItem.LowStorage(0)
                    NudgeController.show(
                        requireActivity(),
                        smartCareNudge,
                        DisplayStyle.BOTTOM_SHEET,
                    )
                    // Recorded in history only after the bottom sheet is shown.
                    nudgeHistory.saveShown(smartCareNudge)
                }
            } catch (e: Exception) {
                // Failures reading storage or showing the nudge are printed and otherwise ignored.
                e.printStackTrace()
            }
        }
    }

    /**
     * 대기 중인 nudge 가 있으면 우선순위 정책 통과 시 즉시 노출한다.
     * 노출했으면 true, 없거나 정책에서 막히면 false.
     */
    private fun maybeShowPendingScheduledSlotImmediate(): Boolean {
        // Uses the same coach and onboarding gates as the storage nudge, returning false when
        // either blocks.
        if (isHomeFabCoachPending()) return false
        val ctx = context ?: return false
        val onboardingPrefs = ctx.getSharedPreferences("nudge_onboarding", Context.MODE_PRIVATE)
        if (!onboardingPrefs.getBoolean("smart_care_shown", false)) return false

        val nudgeHistory = NudgeHistory(ctx)
        val policy = NudgePolicy(RemoteConfigReader, nudgeHistory, ctx)
        // No pending nudge returns false.
        val (nudgeItem, style) = nudgeHistory.getPendingNudge() ?: return false
        if (!policy.shouldShowPriority(nudgeItem)) {
            // 정책에서 막힌 대기 nudge 는 폐기
            nudgeHistory.clearPendingNudge()
            return false
        }
        NudgeController.show(requireActivity(), nudgeItem, style)
        // After showing, the pending slot is cleared and history is updated through afterShow.
        nudgeHistory.clearPendingNudge()
        NudgeController.afterShow(nudgeHistory, nudgeItem)
        return true
    }

    /**
     * Dismisses and clears all four dialog references; called from onDestroyView.
     */
    fun dismissDialogs() {
        fingerprintDialog?.dismiss()
        fingerprintDialog = null
        requiredAppsDialog?.dismiss()
        requiredAppsDialog = null
        batteryOptimizationDialog?.dismiss()
        batteryOptimizationDialog = null
        searchDialog?.dismiss()
        searchDialog = null
    }

    // ============ Result Launcher ============

    private val lockSettingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleLockSettingResult(result.resultCode, result.data)
        }

    /**
     * lockSettingLauncher is registered in a property initializer, which satisfies the rule that
     * activity result launchers be registered before the fragment is created.
     */
    fun launchLockSettings() {
        val intent = Intent(requireContext(), LockScreenSettingActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        lockSettingLauncher.launch(intent)
    }

    /**
     * 앱 상태에 맞춰 잠금 설정 버튼 / 앱 목록 / FAB 표시를 전환한다.
     */
    fun updateForAppState(mode: AppStateMode?) {
        // Finish shows the list layout and schedules the coach mark unless lock setup is still
        // due; null or any other state shows the lock setup layout with a posted pulse.
        when (mode) {
            AppStateMode.Finish -> {
                if (!shouldShowLockSetup()) {
                    rootView.findViewById<AutoSetText>(R.id.fm_ast_lock)?.visibility = View.GONE
                    rootView.findViewById<LinearLayoutCompat>(R.id.lmamn_linearlayout_main)?.run {
                        visibility = if (AppPreference.memberShipStatus) View.GONE else View.VISIBLE
                    }
                    rootView.findViewById<FloatingActionButton>(R.id.fm_fab_phone_manager)?.show()
                    scheduleHomeFabCoach()
                } else {
                    // 잠금 설정 단계 진입 처리
                    showLockScreenState()
                    view?.post { startLockPulseAnimation() }
                }
            }

            else -> {
                rootView.findViewById<AutoSetText>(R.id.fm_ast_lock)?.visibility = View.VISIBLE
                rootView.findViewById<LinearLayoutCompat>(R.id.lmamn_linearlayout_main)?.visibility = View.GONE
                rootView.findViewById<FloatingActionButton>(R.id.fm_fab_phone_manager)?.hide()
                view?.post { startLockPulseAnimation() }
            }
        }
    }

    /**
     * Sends results to the same handler as the launcher and onActivityResult.
     */
    val resultCallback =
        ActivityResultCallback<ActivityResult> { result ->
            handleLockSettingResult(result.resultCode, result.data)
        }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for REQ_CODE_LOCKSETTING_FIRST are handled here.
        if (requestCode == REQ_CODE_LOCKSETTING_FIRST) {
            handleLockSettingResult(resultCode, data)
        }
    }

    fun handleLockSettingResult(resultCode: Int, data: Intent?) {
        // Any result code other than RESULT_OK is ignored entirely, with nothing saved and no
        // finish.
        if (resultCode != Activity.RESULT_OK) return

        val prefs = SP.instance
        // Fallback when no explicit result is given: true only when a lock type other than none is
        // set and the stored password is non-empty.
        val hasPassword = run {
            prefs.getLockscreen_lockType(baseActivity) != ConstLockScreen.LOCK_TYPE.none.NUM &&
                    prefs.getLockscreen_lockPassword(baseActivity).isNotEmpty()
        }
        // A "result" extra overrides the fallback; null data or a missing extra uses hasPassword.
        val result = data?.getBooleanExtra("result", hasPassword) ?: hasPassword
        if (result) {
            prefs.setLockSettingCompleted(baseActivity, true)
            // Both flags are persisted before the state changes, so shouldShowLockSetup and
            // completeLockSetupIfNeeded see setup as done.
            prefs.set_hasUserAppList(baseActivity, true)
            AppLockManager.appStateMode.value = AppStateMode.Finish
            (baseActivity as? MainActivity)?.scheduleLockProductCelebration()
                ?: run { AppPreference.pendingLockProductCelebration = true }

            // Without a recovery setup the user goes there first; otherwise the list is shown and
            // MainActivity is reopened as the main page, reusing an existing instance.
            if (!prefs.get_hasSetPasswordRecoverySet(baseActivity)) {
                redirectToPasswordRecovery()
            } else {
                updateForAppState(AppStateMode.Finish)
                startActivity(
                    Intent(baseActivity, MainActivity::class.java)
                        .putExtra("isMainPage", true)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                )
            }
        } else {
            // 잠금 설정 실패/미설정 → 앱 종료
            prefs.setLockSettingCompleted(baseActivity, false)
            // A failed setup clears the completion flag and closes the activity.
            baseActivity.finish()
        }
    }

    override fun onBackPressed() {
        // main page back disabled
    }

    companion object {
        /**
         * Request code compared in onActivityResult.
         */
        const val REQ_CODE_LOCKSETTING_FIRST = 1111
    }

}
