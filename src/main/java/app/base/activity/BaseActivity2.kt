/*
 * Provides a shared base for this app's activities: it loads the saved locale and prepares number,
 * date and percent formatters in onCreate, keeps a process-wide cached copy of the newest
 * string-resource record, logs pause and resume events to Firebase Analytics, and starts the lock
 * service in the foreground on resume when its check reports it stopped. Most of the code shows
 * and hides overlay panels that are already part of a layout. Each panel is found by id, either in
 * the activity content or inside a root view the caller passes in. A show call makes a panel
 * visible, fills its texts from resource ids or strings, and wires the caller's listeners to its
 * buttons; the matching hide call sets it gone again. Back presses go to an optional fragment
 * handler before the default handling.
 */
package app.base.activity

import android.annotation.TargetApi
import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.stringresource.StringResourceRealm
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.appcommon.realm.SettingRealm
import com.syvinor.applock.intro.IntroBlankActivity
import com.syvinor.applock.restart.RestartActivity
import app.lock.applist.LockServiceController
import io.reactivex.disposables.CompositeDisposable
import io.realm.Realm
import io.realm.Sort
import base.ActivityBase
import app.base.fragment.BaseFragment2
import app.format.DateFormatter
import app.format.NumberFormatter
import app.format.PercentFormatter
import androidbase.text.Spannabler
import app.log.LogUtil
import app.strings.StringResources
import app.units.UnitConverter
import app.util.device.SystemUtils
import java.util.Locale

/**
 * Subclasses inherit lifecycle setup from here, so an override of onCreate, onResume, onPause or
 * onDestroy must call super to keep the disposables, formatters, analytics and lock-service check
 * working. Every overlay helper expects the layout to contain the panel ids it touches. When one
 * is absent the lookup yields null, the resulting NullPointerException is caught and logged as a
 * warning, and nothing else happens.
 */
abstract class BaseActivity2 : ActivityBase() {
    /**
     * Created in onCreate and cleared in onDestroy. Because it is lateinit, reading it through
     * getCompositeDisposable before onCreate has run throws UninitializedPropertyAccessException
     * rather than returning null.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * Obtained once in onCreate and only read by onPause and onResume. Both check it for null, so
     * setting it to null stops the lifecycle events.
     */
    var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * When a subclass sets this, the fragment is told about each back press before the activity's
     * own handling runs. It is cleared in onDestroy so the activity no longer holds the fragment.
     */
    protected var backPressHandler: BaseFragment2? = null

    /**
     * Subscriptions added here are disposed together in onDestroy. clear leaves the container
     * usable, but nothing recreates it after destruction.
     */
    fun getCompositeDisposable(): CompositeDisposable {
        return this.compositeDisposable
    }

    /**
     * Does not merely finish: it goes through restartApp, so the whole task is closed and the
     * intro screen is started again.
     */
    fun finishApp() {
        this.restartApp()
    }

    fun receiveClose() {

    }

    /**
     * Returns the cached newest string-resource record, loading it on first use or after
     * clearStringResource. When the database holds no such record the cache stays null, so each
     * access queries Realm again and still returns null.
     */
    val stringResource: StringResourceRealm?
        get() {
            if (null == resourceRealm) refreshStringResource()
            return resourceRealm
        }

    /**
     * Builds a home-screen intent. FLAG_ACTIVITY_NEW_TASK lets it start outside this activity's
     * task stack, and EXCLUDE_FROM_RECENTS keeps the launched task out of the recents list.
     */
    fun goLauncher() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        try
        {
            // Wraps the intent in an immutable PendingIntent with request code 0 and sends it at
            // once. A CanceledException, raised when the PendingIntent can no longer accept
            // requests, is only printed, leaving the user on the current screen.
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE).send()
        }
        catch (e: PendingIntent.CanceledException)
        {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing on layouts without the loading panel, because the null check skips a missing
     * aol_ll.
     */
    fun hideLoading() {
        if (findViewById<View>(R.id.aol_ll) != null) {
            findViewById<View>(R.id.aol_ll).visibility = View.GONE
        }
    }

    /**
     * Dismisses both one-button overlays, the plain panel and the titled one, since the
     * showOverlayButtonOne overloads may have opened either.
     */
    fun hideOverlayButtonOne() {
        try {
            // findViewById returns null when the id is not in the current layout, and setting
            // visibility on that null throws NullPointerException. That case is logged as a
            // warning; any other failure is logged as an error.
            findViewById<View>(R.id.aobo_ll).visibility = View.GONE
        } catch (e: NullPointerException) {
            LogUtil.w(e)
        } catch (e: Exception) {
            LogUtil.e(e)
        }

        // Has its own try block, so a missing first panel does not stop the titled panel from
        // being hidden.
        try {
            findViewById<View>(R.id.aobowt_ll).visibility = View.GONE
        } catch (e: NullPointerException) {
            LogUtil.w(e)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Hides all four panels the two-button family can show: plain, titled, with checkbox, and
     * vertical. Each lookup has its own try, so a layout holding only some of them still gets
     * those hidden. The permission overlay's buttons call this to close the panel they belong to.
     */
    fun hideOverlayButtonTwo() {
        try {
            findViewById<View>(R.id.aobt_ll).visibility = View.GONE
        } catch (e: NullPointerException) {
            LogUtil.w(e)
        } catch (e: Exception) {
            LogUtil.e(e)
        }

        try {
            findViewById<View>(R.id.aobtwt_ll).visibility = View.GONE
        } catch (e: NullPointerException) {
            LogUtil.w(e)
        } catch (e: Exception) {
            LogUtil.e(e)
        }

        try {
            findViewById<View>(R.id.aobtwtc_ll).visibility = View.GONE
        } catch (e: NullPointerException) {
            LogUtil.w(e)
        } catch (e: Exception) {
            LogUtil.e(e)
        }

        try {
            findViewById<View>(R.id.aovbt_ll).visibility = View.GONE
        } catch (e: NullPointerException) {
            LogUtil.w(e)
        } catch (e: Exception) {
            LogUtil.e(e)
        }

    }

    /**
     * Reads an integer resource that the active configuration's qualifiers select, so the result
     * follows the current resources rather than any field of this class. It is true only when that
     * value is exactly 180.
     */
    fun isRtl(): Boolean {
        return 180 == resources.getInteger(R.integer.locale_mirror_flip)
    }

    /**
     * The handler is notified and then the default handling still runs, so the handler cannot stop
     * the activity from going back or finishing.
     */
    override fun onBackPressed() {
        if (null != this.backPressHandler) {
            this.backPressHandler!!.onBackPressed()
        }

        super.onBackPressed()
    }

    /**
     * Order matters: super first, then the disposables, then the locale lookup. This prepares the
     * formatters before any subclass code that runs after super returns can format numbers or
     * dates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.compositeDisposable = CompositeDisposable()

        var setting: SettingRealm? = null
        try
        {
            // use closes the Realm instance even when the query throws. The record is copied out
            // with copyFromRealm because a managed Realm object cannot be read once its Realm is
            // closed.
            Realm.getDefaultInstance().use { r ->
                val settingRealm = r.where(SettingRealm::class.java)
                        .equalTo("pkValue", "PK_VALUE_LOCALE")
                        .findFirst()

                if (settingRealm != null)
                {
                    setting = r.copyFromRealm(settingRealm)
                }
            }
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }
        // This is the fallback when no locale setting is stored or the read failed. For example, a
        // device set to US English gives "en_US".
        var localeCode = Locale.getDefault().toString()
        if (setting != null)
        {
            // A stored locale setting always replaces the device default, whatever its strValue
            // holds.
            localeCode = setting!!.strValue
        }

        // All three formatters get the same code, so numbers, dates and percentages stay within
        // one locale.
        NumberFormatter.prepare(localeCode)
        DateFormatter.prepare(localeCode)
        PercentFormatter.prepare(localeCode)

        // The null check keeps any instance already assigned to the field.
        if (null == this.mFirebaseAnalytics) this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    /**
     * Drops the fragment reference and disposes every subscription added through
     * getCompositeDisposable before the framework tears the activity down.
     */
    override fun onDestroy() {
        this.backPressHandler = null
        this.compositeDisposable.clear()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (null != this.mFirebaseAnalytics)
        {
            val params = Bundle()
            // ITEM_ID carries the concrete subclass's canonical name, so each screen can be told
            // apart in the logged events. ITEM_NAME names the lifecycle step.
            params.putString(FirebaseAnalytics.Param.ITEM_ID, javaClass.canonicalName)
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "onPause")
            this.mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
        }
    }

    /**
     * Marks the body as using API 23 calls, since shouldShowRequestPermissionRationale exists on
     * Activity only from API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // permissions and grantResults are parallel arrays, so index i pairs each permission with
        // its result.
        for (i in permissions.indices)
        {
            val findPermission = permissions[i]
            if (PackageManager.PERMISSION_DENIED == grantResults[i])
            {
                // After a denial, a false rationale answer means the system will not show the
                // permission prompt again. The app's settings screen is then the only place the
                // user can grant it.
                if (!this.shouldShowRequestPermissionRationale(findPermission))
                {
                    // The negative button just closes the overlay. The positive one closes it and
                    // opens this package's detail settings. hideOverlayButtonTwo is used because
                    // it covers the plain two-button panel shown here.
                    this.showOverlayButtonTwo(R.string.SBUA1027, R.string.SBUA2429, R.string.SBUA0015, R.string.SBUA0016, View.OnClickListener { hideOverlayButtonTwo() }, View.OnClickListener {
                        hideOverlayButtonTwo()

                        try
                        {
                            // The package: URI selects this app's own details page.
                            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + applicationContext.packageName))
                            startActivity(intent)
                        }
                        catch (e: ActivityNotFoundException)
                        {
                            e.printStackTrace()
                            // Falls back to the general list of installed apps when no activity
                            // handles the details action.
                            startActivity(Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
                        }
                    }
                    )
                    // Stops at the first such permission, so several blocked permissions in one
                    // result still produce a single overlay.
                    break
                }
            }
        }
    }

    /**
     * Runs every time the activity returns to the foreground, not only on first start. Any screen
     * built on this class therefore starts the lock service again whenever it resumes and the
     * check finds the service not running.
     */
    override fun onResume() {
        super.onResume()

        if (!SystemUtils.isLockServiceRunningCheck())
        {
            LockServiceController.startForeground()
        }

        if (null != this.mFirebaseAnalytics)
        {
            val params = Bundle()
            params.putString(FirebaseAnalytics.Param.ITEM_ID, javaClass.canonicalName)
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "onResume")
            this.mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
        }
    }

    /**
     * Clearing first means a failed or empty lookup leaves the cache null instead of holding an
     * older record.
     */
    fun refreshStringResource() {
        if (null != resourceRealm) resourceRealm = null

        // Sorting by version descending and taking the first row picks the newest record. For
        // example, with versions 3, 7 and 5 stored, version 7 is cached. The copy is detached so
        // it stays readable after use closes Realm.
        Realm.getDefaultInstance().use { r ->
            val srr = r.where(StringResourceRealm::class.java)
                    .sort("version", Sort.DESCENDING)
                    .findFirst()

            if (null != srr)
            {
                resourceRealm = r.copyFromRealm(srr)
            }
        }
    }

    /**
     * Unregisters a receiver without throwing. The platform raises IllegalArgumentException for a
     * receiver that was never registered or is already unregistered, so calling this twice only
     * logs a warning.
     */
    fun removeBR(_br: BroadcastReceiver) {
        try
        {
            this.unregisterReceiver(_br)
        }
        catch (e: IllegalArgumentException)
        {
            LogUtil.w(e.message)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }
    }

    /**
     * Closes all activities and starts the app again from the intro screen.
     */
    fun restartApp() {
        // setResult runs before the activity finishes, so a caller waiting for a result sees
        // RESULT_CANCELED. finishAffinity then closes this activity and those below it in the task
        // that share its affinity.
        try
        {
            this.setResult(Activity.RESULT_CANCELED)
            this.finishAffinity()
            // CLEAR_TASK together with NEW_TASK starts the intro screen as the root of a fresh
            // task, so no old screen is left beneath it.
            this.startActivity(Intent(this, IntroBlankActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
            this.finish()
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
            // If any step above threw, the steps after it did not run. The restart is then handed
            // to RestartActivity, started with the application context.
            this.startActivity(Intent(App.instance.applicationContext, RestartActivity::class.java))
        }

    }

    /**
     * Each view is optional: a layout without appbar or toolbar still gets the action-bar settings
     * below applied to any action bar the theme provides.
     */
    fun setToolbar() {
        val appbar = findViewById<AppBarLayout>(R.id.appbar)
        if (null != appbar)
        {
            appbar.visibility = View.VISIBLE
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (null != toolbar)
        {
            // Must run before supportActionBar is read below, because that getter returns the bar
            // installed here.
            this.setSupportActionBar(toolbar)
            // Sends the toolbar's up arrow through onBackPressed, so backPressHandler sees it just
            // like the system back key.
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }

        val actionbar = supportActionBar
        if (null != actionbar)
        {
            actionbar.setDisplayHomeAsUpEnabled(true)
            // Shows the up arrow and the title but no home icon.
            actionbar.setDisplayShowHomeEnabled(false)
            actionbar.setDisplayShowTitleEnabled(true)
        }
    }

    /**
     * Shows the loading panel only when it exists and is not already visible.
     */
    fun showLoading() {
        if (findViewById<View>(R.id.aol_ll) != null) {
            if (findViewById<View>(R.id.aol_ll).visibility != View.VISIBLE) {
                // Called only on the change from hidden to visible, so repeated showLoading calls
                // while the panel is up do not repeat it.
                this.destroyEvent_touch_click(R.id.aol_ll)
                findViewById<View>(R.id.aol_ll).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Overlay button one.
     *
     * @param _messageId
     *         the message id
     * @param _buttonTextId
     *         the button text id
     * @param _buttonListener
     *         the button listener
     */
    fun showOverlayButtonOne(_messageId: Int, _buttonTextId: Int, _buttonListener: View.OnClickListener) {
        // hideKeyboard runs before the overlay appears. It sits outside the try, so a failure
        // there is not caught by the handlers below.
        this.hideKeyboard()

        try
        {
            // The backdrop gets do-nothing listeners. Setting a click listener makes it clickable,
            // so taps on it are consumed there instead of reaching views underneath. Only the
            // button gets the caller's listener, and the panel stays visible until something calls
            // hideOverlayButtonOne.
            findViewById<View>(R.id.aobo_ll).visibility = View.VISIBLE
            findViewById<View>(R.id.aobo_ll).setOnTouchListener(dummyTouch)
            findViewById<View>(R.id.aobo_ll).setOnClickListener(dummyClick)

            StringResources.instance.set(findViewById<View>(R.id.aobo_tv_message), _messageId)
            StringResources.instance.set(findViewById<View>(R.id.aobo_tv_btn), _buttonTextId)
            findViewById<View>(R.id.aobo_tv_btn).setOnClickListener(_buttonListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }
    }

    /**
     * Overlay button two.
     *
     * @param _messageId
     *         the message id
     * @param _buttonTextNegativeId
     *         the button text negative id
     * @param _buttonTextPositiveId
     *         the button text positive id
     * @param _negativeListener
     *         the negative listener
     * @param _positiveListener
     *         the positive listener
     */
    fun showOverlayButtonTwo(
            _messageId: Int, _buttonTextNegativeId: Int, _buttonTextPositiveId: Int,
            _negativeListener: View.OnClickListener,
            _positiveListener: View.OnClickListener) {
        // Same pattern as the one-button panel. The plain two-button panel stays up until
        // hideOverlayButtonTwo runs.
        this.hideKeyboard()

        try
        {
            findViewById<View>(R.id.aobt_ll).visibility = View.VISIBLE
            findViewById<View>(R.id.aobt_ll).setOnTouchListener(dummyTouch)
            findViewById<View>(R.id.aobt_ll).setOnClickListener(dummyClick)

            StringResources.instance.set(findViewById<View>(R.id.aobt_tv_message), _messageId)
            StringResources.instance.set(findViewById<View>(R.id.aobt_tv_left_btn), _buttonTextNegativeId)
            StringResources.instance.set(findViewById<View>(R.id.aobt_tv_right_btn), _buttonTextPositiveId)
            // The left button gets the negative listener and the right one the positive listener,
            // matching the order of the text ids.
            findViewById<View>(R.id.aobt_tv_left_btn).setOnClickListener(_negativeListener)
            findViewById<View>(R.id.aobt_tv_right_btn).setOnClickListener(_positiveListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }
    }

    /**
     * Like the plain two-button overlay, with a title and a tick row added. The tick image is
     * reset to hidden on every show, so an earlier choice never carries over.
     */
    fun showOverlayButtonTwoCheckbox(
            _titleId: Int, _messageId: Int, _buttonTextNegativeId: Int,
            _buttonTextPositiveId: Int, _negativeListener: View.OnClickListener,
            _positiveListener: View.OnClickListener) {
        this.hideKeyboard()

        try
        {
            findViewById<View>(R.id.aobtwtc_ll).visibility = View.VISIBLE
            findViewById<View>(R.id.aobtwtc_ll).setOnTouchListener(dummyTouch)
            findViewById<View>(R.id.aobtwtc_ll).setOnClickListener(dummyClick)
            findViewById<View>(R.id.aobtwtc_iv_check).visibility = View.GONE
            // The row toggles the tick image between VISIBLE and GONE. The choice is kept only as
            // that view's visibility and is not passed to either button listener, so a listener
            // must read aobtwtc_iv_check itself to learn it.
            findViewById<View>(R.id.aobtwtc_rl_check).setOnClickListener {
                if (findViewById<View>(R.id.aobtwtc_iv_check).visibility == View.VISIBLE)
                {
                    findViewById<View>(R.id.aobtwtc_iv_check).visibility = View.GONE
                }
                else
                {
                    findViewById<View>(R.id.aobtwtc_iv_check).visibility = View.VISIBLE
                }
            }

            StringResources.instance.set(findViewById<View>(R.id.aobtwtc_tv_title), _titleId)
            StringResources.instance.set(findViewById<View>(R.id.aobtwtc_tv_message), _messageId)
            StringResources.instance.set(findViewById<View>(R.id.aobtwtc_tv_left_btn), _buttonTextNegativeId)
            StringResources.instance.set(findViewById<View>(R.id.aobtwtc_tv_right_btn), _buttonTextPositiveId)
            findViewById<View>(R.id.aobtwtc_tv_left_btn).setOnClickListener(_negativeListener)
            findViewById<View>(R.id.aobtwtc_tv_right_btn).setOnClickListener(_positiveListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }
    }

    /**
     * Overlay vertical button two.
     *
     * @param _buttonTextTopId
     *         the button text id top
     * @param _buttonTextBottomId
     *         the button text id bottom
     * @param _topListener
     *         the top listener
     * @param _bottomListener
     *         the bottom listener
     */
    fun showOverlayVerticalButtonTwo(
            _buttonTextTopId: Int, _buttonTextBottomId: Int,
            _topListener: View.OnClickListener,
            _bottomListener: View.OnClickListener) {
        // Unlike the other overlays, this one closes when its backdrop is tapped.
        this.hideKeyboard()

        try
        {
            findViewById<View>(R.id.aovbt_ll).visibility = View.VISIBLE
            findViewById<View>(R.id.aovbt_ll).setOnTouchListener(dummyTouch)
            // A backdrop tap sets aovbt_ll to GONE without calling either button listener.
            findViewById<View>(R.id.aovbt_ll).setOnClickListener {
                findViewById<View>(R.id.aovbt_ll).visibility = View.GONE
            }

            StringResources.instance.set(findViewById<View>(R.id.aovbt_tv_top_btn), _buttonTextTopId)
            StringResources.instance.set(findViewById<View>(R.id.aovbt_tv_bottom_btn), _buttonTextBottomId)
            findViewById<View>(R.id.aovbt_tv_top_btn).setOnClickListener(_topListener)
            findViewById<View>(R.id.aovbt_tv_bottom_btn).setOnClickListener(_bottomListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }
    }

    /**
     * Show Vertical Overlay ( Only button ). 5개만 지정해서 만듦.
     * @param _stringID the text ids of the buttons
     * @param _clickListener the listeners of the buttons
     */
    fun showVerticalOverlayOnlyButton(_stringID: IntArray, vararg _clickListener: View.OnClickListener) {
        // Builds up to five text rows in aovob_ll_ll, one per id and listener, in array order.
        // After the rows are added, the backdrop's click listener is replaced with one that hides
        // the whole panel, so a tap outside the rows closes it.
        try
        {
            // A length mismatch or more than five entries returns silently without touching any
            // view. For example, 3 ids with 2 listeners shows nothing.
            if (_stringID.size != _clickListener.size) return
            if (_stringID.size > 5) return
            if (_clickListener.size > 5) return

            (findViewById<View>(R.id.aovob_ll_ll) as LinearLayout).removeAllViews()
            (findViewById<View>(R.id.aovob_ll)).setOnClickListener(dummyClick)
            (findViewById<View>(R.id.aovob_ll)).setOnTouchListener(dummyTouch)

            // Each block adds a row only when at least that many entries exist; with 3 entries,
            // blocks one to three run and blocks four and five are skipped. Empty arrays add no
            // rows, but the panel is still shown. Rows from an earlier call were removed just
            // above, so they never pile up.
            if (_stringID.size >= 1 && _clickListener.size >= 1)
            {
                val textView = AutoSetText(this)
                textView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.setTextColor(Color.parseColor("#242424"))
                // Uses 26 dp padding on the sides and 16 dp on top and bottom, converted to pixels
                // for this screen's density, with 15 sp text. Every row gets identical styling.
                textView.setPadding(UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this), UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                textView.gravity = Gravity.START
                textView.setOnClickListener(_clickListener[0])
                StringResources.instance.set(textView, _stringID[0])
                (findViewById<View>(R.id.aovob_ll_ll) as LinearLayout).addView(textView)
            }

            if (_stringID.size >= 2 && _clickListener.size >= 2)
            {
                val textView = AutoSetText(this)
                textView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.setTextColor(Color.parseColor("#242424"))
                textView.setPadding(UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this), UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                textView.gravity = Gravity.START
                textView.setOnClickListener(_clickListener[1])
                StringResources.instance.set(textView, _stringID[1])
                (findViewById<View>(R.id.aovob_ll_ll) as LinearLayout).addView(textView)
            }

            if (_stringID.size >= 3 && _clickListener.size >= 3)
            {
                val textView = AutoSetText(this)
                textView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.setTextColor(Color.parseColor("#242424"))
                textView.setPadding(UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this), UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                textView.gravity = Gravity.START
                textView.setOnClickListener(_clickListener[2])
                StringResources.instance.set(textView, _stringID[2])
                (findViewById<View>(R.id.aovob_ll_ll) as LinearLayout).addView(textView)
            }

            if (_stringID.size >= 4 && _clickListener.size >= 4)
            {
                val textView = AutoSetText(this)
                textView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.setTextColor(Color.parseColor("#242424"))
                textView.setPadding(UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this), UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                textView.gravity = Gravity.START
                textView.setOnClickListener(_clickListener[3])
                StringResources.instance.set(textView, _stringID[3])
                (findViewById<View>(R.id.aovob_ll_ll) as LinearLayout).addView(textView)
            }

            // Uses == where the others use >=. Here it is the same condition, because sizes above
            // five have already returned.
            if (_stringID.size == 5 && _clickListener.size == 5)
            {
                val textView = AutoSetText(this)
                textView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.setTextColor(Color.parseColor("#242424"))
                textView.setPadding(UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this), UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                textView.gravity = Gravity.START
                textView.setOnClickListener(_clickListener[4])
                StringResources.instance.set(textView, _stringID[4])
                (findViewById<View>(R.id.aovob_ll_ll) as LinearLayout).addView(textView)
            }

            (findViewById<View>(R.id.aovob_ll)).visibility = View.VISIBLE
            (findViewById<View>(R.id.aovob_ll_ll)).visibility = View.VISIBLE

            (findViewById<View>(R.id.aovob_ll)).visibility = View.VISIBLE
            (findViewById<View>(R.id.aovob_ll_ll)).visibility = View.VISIBLE

            (findViewById<View>(R.id.aovob_ll)).setOnClickListener({ (findViewById<View>(R.id.aovob_ll)).visibility = View.GONE })
        }
        catch (e: Exception)
        {
            // Any failure, including a missing container, is logged as an error. Rows added before
            // the failure stay in the container.
            LogUtil.e(e)
        }

    }

    /**
     * Show Vertical Overlay with a title.
     * @param _titleID the title id
     * @param _stringID the text ids of the buttons
     * @param _clickListener the listeners of the buttons
     */
    fun showVerticalOverlayWithTitle(_titleID: Int, _stringID: IntArray, vararg _clickListener: View.OnClickListener) {
        // Same row building and limits as showVerticalOverlayOnlyButton, with a title set first.
        // Here the backdrop keeps dummyClick, so a tap outside the rows does not close the panel;
        // only code that sets aovbwt_ll back to GONE does.
        try
        {
            if (_stringID.size != _clickListener.size) return
            if (_stringID.size > 5) return
            if (_clickListener.size > 5) return

            (findViewById<View>(R.id.aovbwt_ll_ll) as LinearLayout).removeAllViews()
            (findViewById<View>(R.id.aovbwt_ll)).setOnClickListener(dummyClick)
            (findViewById<View>(R.id.aovbwt_ll)).setOnTouchListener(dummyTouch)

            // Set before any rows are built, so a failure while adding rows leaves the new title
            // with an incomplete list.
            StringResources.instance.set(findViewById<View>(R.id.aovbwt_tv_title), _titleID)

            if (_stringID.size >= 1 && _clickListener.size >= 1)
            {
                val textView = AutoSetText(this)
                textView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.setTextColor(Color.parseColor("#242424"))
                textView.setPadding(UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this), UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                textView.gravity = Gravity.START
                textView.setOnClickListener(_clickListener[0])
                StringResources.instance.set(textView, _stringID[0])
                (findViewById<View>(R.id.aovbwt_ll_ll) as LinearLayout).addView(textView)
            }

            if (_stringID.size >= 2 && _clickListener.size >= 2)
            {
                val textView = AutoSetText(this)
                textView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.setTextColor(Color.parseColor("#242424"))
                textView.setPadding(UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this), UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                textView.gravity = Gravity.START
                textView.setOnClickListener(_clickListener[1])
                StringResources.instance.set(textView, _stringID[1])
                (findViewById<View>(R.id.aovbwt_ll_ll) as LinearLayout).addView(textView)
            }

            if (_stringID.size >= 3 && _clickListener.size >= 3)
            {
                val textView = AutoSetText(this)
                textView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.setTextColor(Color.parseColor("#242424"))
                textView.setPadding(UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this), UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                textView.gravity = Gravity.START
                textView.setOnClickListener(_clickListener[2])
                StringResources.instance.set(textView, _stringID[2])
                (findViewById<View>(R.id.aovbwt_ll_ll) as LinearLayout).addView(textView)
            }

            if (_stringID.size >= 4 && _clickListener.size >= 4)
            {
                val textView = AutoSetText(this)
                textView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.setTextColor(Color.parseColor("#242424"))
                textView.setPadding(UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this), UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                textView.gravity = Gravity.START
                textView.setOnClickListener(_clickListener[3])
                StringResources.instance.set(textView, _stringID[3])
                (findViewById<View>(R.id.aovbwt_ll_ll) as LinearLayout).addView(textView)
            }

            if (_stringID.size == 5 && _clickListener.size == 5)
            {
                val textView = AutoSetText(this)
                textView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.setTextColor(Color.parseColor("#242424"))
                textView.setPadding(UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this), UnitConverter.DpToPx(26f, this), UnitConverter.DpToPx(16f, this))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                textView.gravity = Gravity.START
                textView.setOnClickListener(_clickListener[4])
                StringResources.instance.set(textView, _stringID[4])
                (findViewById<View>(R.id.aovbwt_ll_ll) as LinearLayout).addView(textView)
            }

            (findViewById<View>(R.id.aovbwt_ll)).visibility = View.VISIBLE
        }
        catch (e: Exception)
        {
            // After a caught failure the panel stays as the last completed step left it, still
            // hidden if the final VISIBLE line was not reached.
            LogUtil.e(e)
        }

    }

    /**
     * Works like hideOverlayButtonOne but looks for both one-button panels only under the given
     * root, such as an inflated fragment view, not in the activity content.
     */
    fun hideOverlayButtonOne(_view: View) {
        try
        {
            _view.findViewById<View>(R.id.aobo_ll).visibility = View.GONE
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }

        try
        {
            _view.findViewById<View>(R.id.aobowt_ll).visibility = View.GONE
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }

    }

    /**
     * Overlay button one.
     *
     * @param _message
     *         the message
     * @param _buttonText
     *         the button text
     * @param _buttonListener
     *         the button listener
     */
    fun showOverlayButtonOne(_message: String, _buttonText: String, _buttonListener: View.OnClickListener) {
        this.hideKeyboard()

        try
        {
            // String overload of the plain one-button panel. It uses the same views as the id
            // overload, but sets text through Spannabler from the given strings.
            findViewById<View>(R.id.aobo_ll).visibility = View.VISIBLE
            findViewById<View>(R.id.aobo_ll).setOnTouchListener(dummyTouch)
            findViewById<View>(R.id.aobo_ll).setOnClickListener(dummyClick)

            Spannabler.instance.set(findViewById<View>(R.id.aobo_tv_message), _message)
            Spannabler.instance.set(findViewById<View>(R.id.aobo_tv_btn), _buttonText)
            findViewById<View>(R.id.aobo_tv_btn).setOnClickListener(_buttonListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }
    }

    /**
     * Root-view version of the vertical overlay. Its backdrop closes through
     * HideViewClickListener, which hides aovbt_ll under the same root.
     */
    fun showOverlayVerticalButtonTwo(_view: View,
            _buttonTextTopId: Int, _buttonTextBottomId: Int,
            _topListener: View.OnClickListener,
            _bottomListener: View.OnClickListener) {
        this.hideKeyboard()

        try
        {
            _view.findViewById<View>(R.id.aovbt_ll).visibility = View.VISIBLE
            _view.findViewById<View>(R.id.aovbt_ll).setOnTouchListener(dummyTouch)
            _view.findViewById<View>(R.id.aovbt_ll).setOnClickListener(HideViewClickListener(_view))

            StringResources.instance.set(_view.findViewById<View>(R.id.aovbt_tv_top_btn), _buttonTextTopId)
            StringResources.instance.set(_view.findViewById<View>(R.id.aovbt_tv_bottom_btn), _buttonTextBottomId)
            _view.findViewById<View>(R.id.aovbt_tv_top_btn).setOnClickListener(_topListener)
            _view.findViewById<View>(R.id.aovbt_tv_bottom_btn).setOnClickListener(_bottomListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }
    }

    /**
     * Root-view version of the plain two-button overlay; hideOverlayButtonTwo(_view) with the same
     * root closes it.
     */
    fun showOverlayButtonTwo(
            _view: View, _messageId: Int, _buttonTextNegativeId: Int,
            _buttonTextPositiveId: Int,
            _negativeListener: View.OnClickListener,
            _positiveListener: View.OnClickListener) {
        this.hideKeyboard()

        try
        {
            _view.findViewById<View>(R.id.aobt_ll).visibility = View.VISIBLE
            _view.findViewById<View>(R.id.aobt_ll).setOnTouchListener(dummyTouch)
            _view.findViewById<View>(R.id.aobt_ll).setOnClickListener(dummyClick)

            StringResources.instance.set(_view.findViewById<View>(R.id.aobt_tv_message), _messageId)
            StringResources.instance.set(_view.findViewById<View>(R.id.aobt_tv_left_btn), _buttonTextNegativeId)
            StringResources.instance.set(_view.findViewById<View>(R.id.aobt_tv_right_btn), _buttonTextPositiveId)
            _view.findViewById<View>(R.id.aobt_tv_left_btn).setOnClickListener(_negativeListener)
            _view.findViewById<View>(R.id.aobt_tv_right_btn).setOnClickListener(_positiveListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }

    }

    /**
     * Looks up all four two-button panels under the given root, each in its own try, so panels
     * missing from that root are skipped with a warning.
     */
    fun hideOverlayButtonTwo(_view: View) {
        try
        {
            _view.findViewById<View>(R.id.aobt_ll).visibility = View.GONE
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }

        try
        {
            _view.findViewById<View>(R.id.aobtwt_ll).visibility = View.GONE
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }

        try
        {
            _view.findViewById<View>(R.id.aobtwtc_ll).visibility = View.GONE
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }

        try
        {
            _view.findViewById<View>(R.id.aovbt_ll).visibility = View.GONE
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }

    }

    /**
     * Root-view version of the checkbox overlay. The toggle listener captures _view, so the tick
     * it flips is the one under that root.
     */
    fun showOverlayButtonTwoCheckbox(
            _view: View, _titleId: Int, _messageId: Int, _buttonTextNegativeId: Int, _buttonTextPositiveId: Int,
            _negativeListener: View.OnClickListener, _positiveListener: View.OnClickListener) {
        this.hideKeyboard()

        try
        {
            _view.findViewById<View>(R.id.aobtwtc_ll).visibility = View.VISIBLE
            _view.findViewById<View>(R.id.aobtwtc_ll).setOnTouchListener(dummyTouch)
            _view.findViewById<View>(R.id.aobtwtc_ll).setOnClickListener(dummyClick)
            _view.findViewById<View>(R.id.aobtwtc_iv_check).visibility = View.GONE
            _view.findViewById<View>(R.id.aobtwtc_rl_check).setOnClickListener {
                if (_view.findViewById<View>(R.id.aobtwtc_iv_check).visibility == View.VISIBLE)
                {
                    _view.findViewById<View>(R.id.aobtwtc_iv_check).visibility = View.GONE
                }
                else
                {
                    _view.findViewById<View>(R.id.aobtwtc_iv_check).visibility = View.VISIBLE
                }
            }

            StringResources.instance.set(_view.findViewById<View>(R.id.aobtwtc_tv_title), _titleId)
            StringResources.instance.set(_view.findViewById<View>(R.id.aobtwtc_tv_message), _messageId)
            StringResources.instance.set(_view.findViewById<View>(R.id.aobtwtc_tv_left_btn), _buttonTextNegativeId)
            StringResources.instance.set(_view.findViewById<View>(R.id.aobtwtc_tv_right_btn), _buttonTextPositiveId)
            _view.findViewById<View>(R.id.aobtwtc_tv_left_btn).setOnClickListener(_negativeListener)
            _view.findViewById<View>(R.id.aobtwtc_tv_right_btn).setOnClickListener(_positiveListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }
    }

    /**
     * Overlay button one.
     *
     * @param _messageId
     *         the message id
     * @param _buttonTextId
     *         the button text id
     * @param _buttonListener
     *         the button listener
     */
    fun showOverlayButtonOne(_view: View, _messageId: Int, _buttonTextId: Int, _buttonListener: View.OnClickListener) {
        this.hideKeyboard()

        try
        {
            // Looks up the plain one-button panel under the given root instead of the activity
            // content. Otherwise it matches the activity-level id overload.
            _view.findViewById<View>(R.id.aobo_ll).visibility = View.VISIBLE
            _view.findViewById<View>(R.id.aobo_ll).setOnTouchListener(dummyTouch)
            _view.findViewById<View>(R.id.aobo_ll).setOnClickListener(dummyClick)

            StringResources.instance.set(_view.findViewById<View>(R.id.aobo_tv_message), _messageId)
            StringResources.instance.set(_view.findViewById<View>(R.id.aobo_tv_btn), _buttonTextId)
            _view.findViewById<View>(R.id.aobo_tv_btn).setOnClickListener(_buttonListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }
    }

    /**
     * Overlay button two.
     *
     * @param _titleId
     *         the title id
     * @param _messageId
     *         the message id
     * @param _buttonTextNegativeId
     *         the button text negative id
     * @param _buttonTextPositiveId
     *         the button text positive id
     * @param _negativeListener
     *         the negative listener
     * @param _positiveListener
     *         the positive listener
     */
    fun showOverlayButtonTwo(
            _titleId: Int, _messageId: Int, _buttonTextNegativeId: Int, _buttonTextPositiveId: Int,
            _negativeListener: View.OnClickListener,
            _positiveListener: View.OnClickListener) {
        // This overload adds a title and uses the separate titled panel aobtwt_ll, so it shows
        // independently of the untitled one. hideOverlayButtonTwo hides both.
        this.hideKeyboard()

        try
        {
            findViewById<View>(R.id.aobtwt_ll).visibility = View.VISIBLE
            findViewById<View>(R.id.aobtwt_ll).setOnTouchListener(dummyTouch)
            findViewById<View>(R.id.aobtwt_ll).setOnClickListener(dummyClick)

            StringResources.instance.set(findViewById<View>(R.id.aobtwt_tv_title), _titleId)
            StringResources.instance.set(findViewById<View>(R.id.aobtwt_tv_message), _messageId)
            StringResources.instance.set(findViewById<View>(R.id.aobtwt_tv_left_btn), _buttonTextNegativeId)
            StringResources.instance.set(findViewById<View>(R.id.aobtwt_tv_right_btn), _buttonTextPositiveId)
            findViewById<View>(R.id.aobtwt_tv_left_btn).setOnClickListener(_negativeListener)
            findViewById<View>(R.id.aobtwt_tv_right_btn).setOnClickListener(_positiveListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }

    }

    /**
     * Root-view overload taking ready text instead of resource ids. The strings go through
     * Spannabler rather than StringResources.
     */
    fun showOverlayButtonOne(_view: View, _message: String, _buttonText: String, _buttonListener: View.OnClickListener) {
        this.hideKeyboard()

        try
        {
            _view.findViewById<View>(R.id.aobo_ll).visibility = View.VISIBLE
            _view.findViewById<View>(R.id.aobo_ll).setOnTouchListener(dummyTouch)
            _view.findViewById<View>(R.id.aobo_ll).setOnClickListener(dummyClick)

            Spannabler.instance.set(_view.findViewById<View>(R.id.aobo_tv_message), _message)
            Spannabler.instance.set(_view.findViewById<View>(R.id.aobo_tv_btn), _buttonText)
            _view.findViewById<View>(R.id.aobo_tv_btn).setOnClickListener(_buttonListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }
    }

    /**
     * Root-view overload of the titled two-button panel aobtwt_ll.
     */
    fun showOverlayButtonTwo(_view: View, _titleId: Int, _messageId: Int, _buttonTextNegativeId: Int, _buttonTextPositiveId: Int, _negativeListener: View.OnClickListener, _positiveListener: View.OnClickListener) {
        this.hideKeyboard()

        try
        {
            _view.findViewById<View>(R.id.aobtwt_ll).visibility = View.VISIBLE
            _view.findViewById<View>(R.id.aobtwt_ll).setOnTouchListener(dummyTouch)
            _view.findViewById<View>(R.id.aobtwt_ll).setOnClickListener(dummyClick)

            StringResources.instance.set(_view.findViewById<View>(R.id.aobtwt_tv_title), _titleId)
            StringResources.instance.set(_view.findViewById<View>(R.id.aobtwt_tv_message), _messageId)
            StringResources.instance.set(_view.findViewById<View>(R.id.aobtwt_tv_left_btn), _buttonTextNegativeId)
            StringResources.instance.set(_view.findViewById<View>(R.id.aobtwt_tv_right_btn), _buttonTextPositiveId)
            _view.findViewById<View>(R.id.aobtwt_tv_left_btn).setOnClickListener(_negativeListener)
            _view.findViewById<View>(R.id.aobtwt_tv_right_btn).setOnClickListener(_positiveListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }

    }

    /**
     * Fills the titled one-button panel aobowt_ll from resource ids; hideOverlayButtonOne also
     * hides it.
     */
    fun showOverlayButtonOne(_titleId: Int, _messageId: Int, _buttonTextId: Int, _buttonListener: View.OnClickListener) {
        this.hideKeyboard()

        try
        {
            findViewById<View>(R.id.aobowt_ll).visibility = View.VISIBLE
            findViewById<View>(R.id.aobowt_ll).setOnTouchListener(dummyTouch)
            findViewById<View>(R.id.aobowt_ll).setOnClickListener(dummyClick)

            StringResources.instance.set(findViewById<View>(R.id.aobowt_tv_title), _titleId)
            StringResources.instance.set(findViewById<View>(R.id.aobowt_tv_message), _messageId)
            StringResources.instance.set(findViewById<View>(R.id.aobowt_tv_btn), _buttonTextId)
            findViewById<View>(R.id.aobowt_tv_btn).setOnClickListener(_buttonListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }
    }

    /**
     * Uses the same titled panel as the id overload above, but passes literal strings to
     * Spannabler. Both overloads write to the same views, so the last call wins.
     */
    fun showOverlayButtonOne(_title: String, _message: String, _buttonText: String, _buttonListener: View.OnClickListener) {
        this.hideKeyboard()

        try
        {
            findViewById<View>(R.id.aobowt_ll).visibility = View.VISIBLE
            findViewById<View>(R.id.aobowt_ll).setOnTouchListener(dummyTouch)
            findViewById<View>(R.id.aobowt_ll).setOnClickListener(dummyClick)

            Spannabler.instance.set(findViewById<View>(R.id.aobowt_tv_title), _title)
            Spannabler.instance.set(findViewById<View>(R.id.aobowt_tv_message), _message)
            Spannabler.instance.set(findViewById<View>(R.id.aobowt_tv_btn), _buttonText)
            findViewById<View>(R.id.aobowt_tv_btn).setOnClickListener(_buttonListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }

    }

    /**
     * Root-view overload of the titled one-button panel, using resource ids.
     */
    fun showOverlayButtonOne(_view: View, _titleId: Int, _messageId: Int, _buttonTextId: Int, _buttonListener: View.OnClickListener) {
        this.hideKeyboard()

        try
        {
            _view.findViewById<View>(R.id.aobowt_ll).visibility = View.VISIBLE
            _view.findViewById<View>(R.id.aobowt_ll).setOnTouchListener(dummyTouch)
            _view.findViewById<View>(R.id.aobowt_ll).setOnClickListener(dummyClick)

            StringResources.instance.set(_view.findViewById<View>(R.id.aobowt_tv_title), _titleId)
            StringResources.instance.set(_view.findViewById<View>(R.id.aobowt_tv_message), _messageId)
            StringResources.instance.set(_view.findViewById<View>(R.id.aobowt_tv_btn), _buttonTextId)
            _view.findViewById<View>(R.id.aobowt_tv_btn).setOnClickListener(_buttonListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }
    }

    /**
     * Root-view overload of the titled one-button panel, using literal strings.
     */
    fun showOverlayButtonOne(_view: View, _title: String, _message: String, _buttonText: String, _buttonListener: View.OnClickListener) {
        this.hideKeyboard()

        try
        {
            _view.findViewById<View>(R.id.aobowt_ll).visibility = View.VISIBLE
            _view.findViewById<View>(R.id.aobowt_ll).setOnTouchListener(dummyTouch)
            _view.findViewById<View>(R.id.aobowt_ll).setOnClickListener(dummyClick)

            Spannabler.instance.set(_view.findViewById<View>(R.id.aobowt_tv_title), _title)
            Spannabler.instance.set(_view.findViewById<View>(R.id.aobowt_tv_message), _message)
            Spannabler.instance.set(_view.findViewById<View>(R.id.aobowt_tv_btn), _buttonText)
            _view.findViewById<View>(R.id.aobowt_tv_btn).setOnClickListener(_buttonListener)
        }
        catch (e: NullPointerException)
        {
            LogUtil.w(e)
        }
        catch (e: Exception)
        {
            LogUtil.e(e)
        }
    }

    /**
     * Holds the root passed to showOverlayVerticalButtonTwo(_view, ...). On any click it hides
     * aovbt_ll under that root and ignores the clicked view argument.
     */
    internal class HideViewClickListener(private val _view: View) : View.OnClickListener {

        override fun onClick(view: View) {
            _view.findViewById<View>(R.id.aovbt_ll).visibility = View.GONE
        }
    }

    /**
     * Every activity built on this class in the process shares this state, so a refresh on one
     * screen changes stringResource for all of them.
     */
    companion object {
        /**
         * 저장된 StringResource
         */
        private var resourceRealm: StringResourceRealm? = null

        /**
         * Drops the cache, so the next stringResource read queries Realm again and caches the
         * newest record present at that time.
         */
        fun clearStringResource() {
            resourceRealm = null
        }
    }

    // Listeners that swallow touches and clicks on an overlay's background
    var dummyTouch: View.OnTouchListener = View.OnTouchListener { _, _ -> false }
    /**
     * dummyTouch returns false, so it does not consume touches and they go on to the view's own
     * handling. Taps are kept from reaching views beneath because setting dummyClick makes the
     * backdrop clickable, and its empty body does nothing. Both are public vars read when a show
     * method runs, so replacing one affects only overlays shown afterwards.
     */
    var dummyClick: View.OnClickListener = View.OnClickListener { }
}
