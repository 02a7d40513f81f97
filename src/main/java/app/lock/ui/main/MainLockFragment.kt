/*
 * Shows the user's apps as a lockable list, with a header whose security level and icons follow
 * the count of locked apps and a button that starts lock setup. App rows are read from Realm into
 * the detached in-memory appList, which the adapter displays and the row, lock-all and sort
 * handlers change and write back. Between onResume and onPause the fragment subscribes to
 * LockRuleManager's locked-size and app-state streams, and each write ends with refreshLockedSize
 * so the header can follow. The lock button leads either to a fingerprint choice bar or to
 * LockScreenSettingActivity, whose result onActivityResult routes onward.
 */
package app.lock.ui.main

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_NO_HISTORY
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.billing.MemberShipActivity
import com.syvinor.applock.business.lock.LockScreenSettingActivity
import com.syvinor.applock.business.main.ui.MainActivity
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity as PhoneManagerActivity
import com.syvinor.applock.business.setting.PasswordRecoverSetActivity
import app.base.fragment.BaseFragment2
import app.util.device.ImageUtils
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.preferences.AppPreferences2
import app.strings.StringResources
import app.billing.BillingManager
import app.facebook.FacebookEventLogger
import app.lock.applist.LockType
import app.applock.lockrules.AppState
import app.applock.lockrules.LockRuleManager
import app.lock.security.FingerprintChecker
import app.security.SecurityLevel
import app.format.NumberFormatter
import app.html.HtmlSpanner
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils
import io.reactivex.rxkotlin.addTo
import io.realm.Realm
import io.realm.Sort
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syvinor.applock.appbase.view.AutoSetText

class MainLockFragment : BaseFragment2() {

    /**
     * Built in onCreate, before onViewCreated attaches it to the RecyclerView, so it exists
     * whenever the list is set up.
     */
    private lateinit var mainAdapter : MainItemAdapter
    /**
     * These getters search the view tree on every access and return null before the view exists or
     * after it is gone, so each ?. call on them then does nothing.
     */
    private val lmamn_linearlayout_main: View? get() = view?.findViewById(R.id.lmamn_linearlayout_main)
    private val lmamn_ast_membership: View? get() = view?.findViewById(R.id.lmamn_ast_membership)
    private val lmah_aciv_tag: AppCompatImageView? get() = view?.findViewById(R.id.lmah_aciv_tag)
    private val lmah_aciv_lock_icon: AppCompatImageView? get() = view?.findViewById(R.id.lmah_aciv_lock_icon)
    private val fm_ast_lock_all: AutoSetText? get() = view?.findViewById(R.id.fm_ast_lock_all)
    private val fm_ast_lock: AutoSetText? get() = view?.findViewById(R.id.fm_ast_lock)
    private val fm_fab_phone_manager: FloatingActionButton? get() = view?.findViewById(R.id.fm_fab_phone_manager)
    private val fm_rv: RecyclerView? get() = view?.findViewById(R.id.fm_rv)
    private val fm_toolbar_sort: Toolbar? get() = view?.findViewById(R.id.fm_toolbar_sort)
    private val aobtwf_ll: LinearLayout? get() = view?.findViewById(R.id.aobtwf_ll)
    private val aobtwf_tv_left_btn: TextView? get() = view?.findViewById(R.id.aobtwf_tv_left_btn)
    private val aobtwf_tv_right_btn: TextView? get() = view?.findViewById(R.id.aobtwf_tv_right_btn)
    /**
     * Detached copies made with copyFromRealm, so edits stay in memory until insertOrUpdate writes
     * them. Its order matches the adapter's, which lets the row click handler index it by adapter
     * position.
     */
    private val appList = mutableListOf<UserAppRealm>()

    companion object {
        // Request code for the LockScreenSettingActivity launched in nextLockStep and checked in
        // onActivityResult.
        const val REQ_CODE_LOCKSETTING_FIRST = 1111
    }

    /**
     * Acts only on RESULT_OK with this request code and non-null data; any other result is
     * ignored. A true "result" extra marks setup done and goes on to password recovery setup if
     * that was never set, or else back to MainActivity with isMainPage. A false extra records
     * setup as not completed and closes the host activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == REQ_CODE_LOCKSETTING_FIRST && data != null) {
            val result = data.getBooleanExtra("result", false)

            if (result) {
                AppPreferences2.instance.setLockSettingCompleted(baseActivity, true)
                AppPreferences2.instance.set_hasUserAppList(baseActivity, true)

                if ( ! AppPreferences2.instance.get_hasSetPasswordRecoverySet(baseActivity) ) {
                    startActivity(
                        Intent(baseActivity, PasswordRecoverSetActivity::class.java)
                            .addFlags(FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP)
                    )

                    // Finishes the host so that going back from recovery setup does not return to
                    // this screen.
                    baseActivity.finish()

                } else {
                    startActivity(
                        Intent(baseActivity, MainActivity::class.java)
                            .putExtra("isMainPage", true)
                            .addFlags(FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP)
                    )
                }

            } else {
                AppPreferences2.instance.setLockSettingCompleted(baseActivity, false)
                baseActivity.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Glide.with(baseActivity)
        // itemClickListener is declared further down, but property initializers run during
        // construction, before onCreate, so it is already set here.
        mainAdapter = MainItemAdapter(baseActivity, itemClickListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onPause() {
        super.onPause()

        // Drops the stream subscriptions so the header and buttons are not updated while the
        // fragment is paused.
        compositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()

        BillingManager.isBillingResultCheck.value = true

        // Non-members see the membership banner; checkAppStateMode may hide it again once the
        // app-state stream emits.
        lmamn_linearlayout_main?.visibility = if (! AppPreferences.getMemberShipStatus() ) VISIBLE else GONE

        // Clears any earlier subscriptions before adding new ones, so repeated resumes do not
        // stack duplicate handlers.
        compositeDisposable.clear()

        // distinctUntilChanged skips repeated equal counts, so the header and blink animation are
        // redone only when the number changes.
        LockRuleManager.lockedSize
            .observable
            .distinctUntilChanged()
            .subscribe {
                changedLockedSize(it)
            }
            .addTo(compositeDisposable)

        LockRuleManager.appStateMode
            .observable
            .distinctUntilChanged()
            .subscribe {
                checkAppStateMode(it)
            }
            .addTo(compositeDisposable)

        // Called after both subscriptions exist so that a count published by this refresh reaches
        // changedLockedSize.
        LockRuleManager.refreshLockedSize()
    }

    private fun changedLockedSize(lockedSize: Int) {
       // Level from the count: at least 11 and equal to appList.size gives Perfect, at least 11
       // otherwise Good, 5 to 10 Good, 1 to 4 Weak, and 0 or less None. For example 12 locked of
       // 12 listed is Perfect, 12 of 40 is Good, and 8 of 8 is only Good because it is below 11.
       val securityLevel = when {
            lockedSize >= 11 -> {
                if (lockedSize == appList.size) {
                    lmah_aciv_tag?.setImageDrawable(ImageUtils.getDrawableByResourcesId(resources, R.drawable.applist_header_tag_perfect, baseActivity))
                    lmah_aciv_lock_icon?.setImageDrawable(ImageUtils.getDrawableByResourcesId(resources, R.drawable.applist_security_icon_perfect, baseActivity))
                    SecurityLevel.Perfect

                } else {
                    lmah_aciv_tag?.setImageDrawable(ImageUtils.getDrawableByResourcesId(resources, R.drawable.applist_header_tag_good, baseActivity))
                    lmah_aciv_lock_icon?.setImageDrawable(ImageUtils.getDrawableByResourcesId(resources, R.drawable.applist_security_icon_good, baseActivity))
                    SecurityLevel.Good
                }
            }

            lockedSize >= 5 -> {
                lmah_aciv_tag?.setImageDrawable(ImageUtils.getDrawableByResourcesId(resources, R.drawable.applist_header_tag_good, baseActivity))
                lmah_aciv_lock_icon?.setImageDrawable(ImageUtils.getDrawableByResourcesId(resources, R.drawable.applist_security_icon_good, baseActivity))
                SecurityLevel.Good
            }

            lockedSize >= 1 -> {
                lmah_aciv_tag?.setImageDrawable(ImageUtils.getDrawableByResourcesId(resources, R.drawable.applist_header_tag_weak, baseActivity))
                lmah_aciv_lock_icon?.setImageDrawable(ImageUtils.getDrawableByResourcesId(resources, R.drawable.applist_security_icon_weak, baseActivity))
                SecurityLevel.Weak
            }

            else -> {
                lmah_aciv_tag?.setImageDrawable(ImageUtils.getDrawableByResourcesId(resources, R.drawable.applist_header_tag_weak, baseActivity))
                lmah_aciv_lock_icon?.setImageDrawable(ImageUtils.getDrawableByResourcesId(resources, R.drawable.applist_security_icon_weak, baseActivity))
                SecurityLevel.None
            }
        }

        // Tag image picked from the level; None falls into else and shares the weak image.
        lmah_aciv_tag?.setImageDrawable(
            ImageUtils.getDrawableByResourcesId(resources, when (securityLevel) {
                SecurityLevel.Perfect -> { R.drawable.applist_header_tag_perfect }
                SecurityLevel.Good -> { R.drawable.applist_header_tag_good }
                else -> { R.drawable.applist_header_tag_weak }
            }, baseActivity)
        )

        lmah_aciv_lock_icon?.apply {
            setImageDrawable(ImageUtils.getDrawableByResourcesId(resources, when (securityLevel) {
                SecurityLevel.Perfect -> { R.drawable.applist_security_icon_perfect }
                SecurityLevel.Good -> { R.drawable.applist_security_icon_good }
                else -> { R.drawable.applist_security_icon_weak }
            }, baseActivity))

            // Attaches the blink animation to the lock icon each time a new count arrives.
            animation = AnimationUtils.loadAnimation(baseActivity, R.anim.blink)
        }

        // Lock-all is drawn as checked only at Perfect, so with fewer than 11 apps it stays
        // unchecked even when all are locked.
        fm_ast_lock_all?.apply {
            if (securityLevel == SecurityLevel.Perfect) {
                setTextColor(Color.parseColor("#3c477d"))
                setCompoundDrawablesWithIntrinsicBounds(ImageUtils.getDrawableByResourcesId(resources, R.drawable.check_icon, baseActivity), null, null, null)

            } else {
                setTextColor(Color.parseColor("#b6b6b6"))
                setCompoundDrawablesWithIntrinsicBounds(ImageUtils.getDrawableByResourcesId(resources, R.drawable.uncheck_icon, baseActivity), null, null, null)
            }
        }

        // Fills the "_value_" placeholder of the SBUA0008 string with the formatted count, then
        // renders the text through HtmlSpanner.
        HtmlSpanner.instance.set(fm_ast_lock, StringResources.instance.getStringValue(baseActivity, R.string.SBUA0008).replace("_value_", NumberFormatter.withFormat(lockedSize)))
    }

    /**
     * In Finish mode the lock button is hidden, non-members see the banner and the phone-manager
     * button appears; in every other mode the lock button is shown and the banner and
     * phone-manager button are hidden.
     */
    private fun checkAppStateMode(mode: AppState) {
        if (mode == AppState.Finish) {
            fm_ast_lock?.visibility = GONE
            lmamn_linearlayout_main?.visibility = if (AppPreferences.getMemberShipStatus()) GONE else VISIBLE
            fm_fab_phone_manager?.show()

        } else {
            fm_ast_lock?.visibility = VISIBLE
            lmamn_linearlayout_main?.visibility = GONE
            fm_fab_phone_manager?.hide()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 휴대폰 관리 FloatingActionButton 처리
        fm_rv?.apply {
            layoutManager = LinearLayoutManager(baseActivity)
            setHasFixedSize(true)
            adapter = mainAdapter
            // The phone-manager button reacts to scrolling only in Finish mode: hidden while
            // dragging, shown again when idle, and left as it is while settling.
            addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (LockRuleManager.appStateMode.value == AppState.Finish) {
                        when (newState) {
                            RecyclerView.SCROLL_STATE_IDLE -> { fm_fab_phone_manager?.show() }
                            RecyclerView.SCROLL_STATE_DRAGGING -> { fm_fab_phone_manager?.hide() }
                            else -> {}
                        }
                    }

                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
        }

        fm_toolbar_sort?.apply {
            // Cleared before inflating so a recreated view does not end up with the sort items
            // twice.
            menu?.clear()

            inflateMenu(R.menu.main_lock_sort_menu)
            setOnMenuItemClickListener(menuItemClickListener)

            menu?.apply {
                // Titles come from StringResources rather than from the menu resource.
                findItem(R.id.mlsm_social_apps).title = StringResources.instance.getStringValue(baseActivity, R.string.SBUA0006)
                findItem(R.id.mlsm_messaging_apps).title = StringResources.instance.getStringValue(baseActivity, R.string.SBUA0007)
            }

            overflowIcon?.let {
                // Wrapped and mutated so the tint applies to this toolbar's overflow icon and not
                // to other users of the same drawable.
                val wrappedDrawable = DrawableCompat.wrap(it)
                DrawableCompat.setTint(wrappedDrawable.mutate(), Color.parseColor("#5c6ab0"))
                overflowIcon = wrappedDrawable
            }
        }

        fm_ast_lock_all?.setOnClickListener { selectedLockAll() }

        // use closes the Realm after the block. Locked apps (popupOn true) come first, then apps
        // are ordered by name.
        Realm.getDefaultInstance().use {
            appList.clear()
            appList.addAll(it.copyFromRealm(it.where(UserAppRealm::class.java).sort("popupOn", Sort.DESCENDING, "appName", Sort.ASCENDING).findAll()))

            // Android 9 미만인 경우 시스템 UI 항목을 맨 앞으로 옮긴다
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                // The matching entry is moved whole, with all its fields. If the package appears
                // twice, the last match is moved.
                var indexRealm = -1
                // Placeholder only; it is moved into the list only when indexRealm shows a match
                // was found.
                var originData = UserAppRealm()

                appList.forEachIndexed { index, userAppRealm ->
                    if (userAppRealm.appPackage == "com.android.systemui") {
                        originData = userAppRealm

                        indexRealm = index
                    }
                }

                // Moves the match to index 0, shifting every other row down by one.
                if (indexRealm > -1) {
                    appList.removeAt(indexRealm)
                    appList.add(0, originData)
                }
            }

            // The adapter gets the same list instance that the click handlers change later.
            mainAdapter.setItems(appList)
        }

        // 멤버십 가입하기
        lmamn_ast_membership?.setOnClickListener { startActivity(Intent(baseActivity, MemberShipActivity::class.java).addFlags(FLAG_ACTIVITY_NO_HISTORY or FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)) }

        // 잠그기
        fm_ast_lock?.setOnClickListener { nextLockStep() }

        // 휴대폰 관리
        fm_fab_phone_manager?.setOnClickListener { startActivity(Intent(baseActivity, PhoneManagerActivity::class.java).addFlags(FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP)) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 앱 잠그기
     */
    private fun nextLockStep() {
        // Logs the registration event once; the preference flag stops it from being sent on later
        // taps.
        if (! AppPreferences2.instance.isSuccess_signup_forFacebook(baseActivity)) {
            AppPreferences2.instance.setSuccess_signup_forFacebook(baseActivity, true)
            FacebookEventLogger.facebookRegisterAppEventLoger()
        }

        // Resets the stored lock type to none before the user picks a method.
        AppPreferences2.instance.setLockscreen_lockType(baseActivity, LockType.none.NUM)

        //지문이 사용 가능하고
        if( FingerprintChecker.isFingerprintManager() ) {
            // With fingerprint available, the choice bar is shown and its buttons decide the next
            // step; the left one opens lock settings and the right one fingerprint lock, and both
            // receive this fragment.
            aobtwf_ll?.visibility = VISIBLE
            aobtwf_tv_left_btn?.setOnClickListener(LockSettingsClickListener(this))
            aobtwf_tv_right_btn?.setOnClickListener(FingerprintLockClickListener(this))

        } else {
            aobtwf_ll?.visibility = GONE

            // Its result comes back through onActivityResult with REQ_CODE_LOCKSETTING_FIRST.
            startActivityForResult(Intent(context, LockScreenSettingActivity::class.java).addFlags(FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_CLEAR_TOP), REQ_CODE_LOCKSETTING_FIRST)
        }
    }

    /**
     * 앱 전체 선택 / 선택취소
     */
    private fun selectedLockAll() {
        Realm.getDefaultInstance().use {
            // lockedExists is true when at least one stored app has popupOn false. Every listed
            // app is then set to that value, so one unlocked app locks them all, while a fully
            // locked database unlocks them all. Example: three apps with one unlocked all end up
            // locked.
            val lockedExists = it.where(UserAppRealm::class.java).equalTo("popupOn", false).findFirst() != null

            appList.forEach { userAppRealm ->
                userAppRealm.setPopupOn(lockedExists)
            }

            // The whole list is written in one transaction, so the stored rows match what the
            // adapter shows.
            it.beginTransaction()
            it.insertOrUpdate(appList)
            it.commitTransaction()

            mainAdapter.setItems(appList)
        }

        // Runs after the Realm is closed so the header picks up the new count.
        LockRuleManager.refreshLockedSize()
    }

    /**
     * Returns true for every item, including ids not handled below.
     */
    private val menuItemClickListener = Toolbar.OnMenuItemClickListener {
        when (it?.itemId) {
            // The string is the Realm field name that reloadAppList sorts on.
            R.id.mlsm_social_apps -> { reloadAppList("snsOrder") }
            R.id.mlsm_messaging_apps -> { reloadAppList("messageOrder") }
            else -> {}
        }

        true
    }

    override fun onBackPressed() {
    }

    /**
     * Re-reads all apps ascending by the given field, with ties by name. Unlike onViewCreated,
     * this does not move the system UI entry to the front.
     */
    private fun reloadAppList(orderField: String) {
        Realm.getDefaultInstance().use {
            appList.clear()
            appList.addAll(it.copyFromRealm(it.where(UserAppRealm::class.java).sort(orderField, Sort.ASCENDING, "appName", Sort.ASCENDING).findAll()))
        }

        mainAdapter.setItems(appList)
    }

    /**
     * A tap on the row, its icon or its name flips popupOn for the app at the row's adapter
     * position, updates the adapter, saves the row and refreshes the locked count.
     */
    private val itemClickListener = View.OnClickListener {
        when (it.id) {
            R.id.vmi_constraintlayout_main, R.id.vmi_imageview_app_icon, R.id.vmi_tv_app_name -> {
                (RecyclerViewAdapterUtils.getViewHolder(it))?.adapterPosition?.apply {
                    try {
                        // Guards against positions outside the list, such as -1 for a row no
                        // longer bound; those taps do nothing.
                        if (this in appList.indices) {
                            val userAppRealm = appList[this]
                            val newPopupOnValue = ! userAppRealm.isPopupOn
                            userAppRealm.setPopupOn(newPopupOnValue)
                            // Passes the position and its new state to the adapter so that row is
                            // redrawn without reloading the list.
                            mainAdapter.setSelectedPosition(this, newPopupOnValue)

                            // Only the tapped row is written, in its own transaction.
                            Realm.getDefaultInstance().use {
                                it.beginTransaction()
                                it.insertOrUpdate(userAppRealm)
                                it.commitTransaction()
                            }

                            LockRuleManager.refreshLockedSize()
                        }
                    } catch (exception: ArrayIndexOutOfBoundsException) { exception.printStackTrace() }
                }
            }
        }
    }
}
