/*
 * Supplies the shared base for the app's screens, covering locale-aware formatting, analytics,
 * back handling, restart, toolbar setup and a family of overlay dialogs drawn from views in the
 * layout. onCreate reads a stored locale string from Realm and prepares the number, date-time and
 * percent formatters with it, while attachBaseContext wraps the base context through AppLocales.
 * Each overlay has a show method that makes a layout view visible, blocks clicks behind it with
 * dummyTouch and dummyClick, fills its texts through SRMapper and wires the caller's listeners.
 * One hide method closes several of these overlays at once. The string resource record is cached
 * in the companion object, so it is shared by every activity instance.
 */
package app.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.LayoutDirection
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidbase.localize.LocalizeDateTime
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment2
import app.dispatch2.ClickDispatcher
import app.locale2.AppLocales
import app.ui.chrome.ActionClickListener
import app.widget.WidgetLogger
import base.ActivityBase
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.stringresource.StringResourceRealm
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.appcommon.realm.SettingRealm
import com.syvinor.applock.business.lock.LockServiceManager
import com.syvinor.applock.intro.IntroBlankActivity
import com.syvinor.applock.restart.RestartActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import io.realm.Realm
import io.realm.Sort
import app.format.NumberFormatter
import app.format.PercentFormatter
import app.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import touch.TouchInterceptor
import app.units.DimensionUtil
import java.util.Locale

abstract class BaseActivity : ActivityBase() {
    /**
     * Read in handleBackPressed to forward back presses and cleared in onDestroy so the destroyed
     * activity no longer refers to the fragment.
     */
    var currentFragment: BaseFragment2? = null
    /**
     * Fetched only once in onCreate and used only for the pause and resume events, and both of
     * those skip logging while it is null.
     */
    var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Created in onCreate and cleared in onDestroy, so reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var compositeDisposable: CompositeDisposable
    /**
     * Read from resources on every access, so it follows the configuration of the wrapped context,
     * and it is true only when the integer resource equals 180.
     */
    val isRtl: Boolean
        get() {
            val mirror: Int = resources.getInteger(R.integer.locale_mirror_flip)
            return 180 == mirror
        }
    /**
     * Set as the touch listener on every overlay backdrop, together with dummyClick, so that
     * touches on the backdrop are handled by the overlay.
     */
    var dummyTouch: View.OnTouchListener = TouchInterceptor(6)
    var dummyClick: View.OnClickListener = // Empty
            View.OnClickListener {}

    /**
     * Built when the activity is constructed and kept in a field so that handleBackPressed can
     * turn this same callback off and on again.
     */
    private val backPressCallback: OnBackPressedCallback = BackPressedCallback(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with this activity as lifecycle owner makes the dispatcher drop the callback
        // on its own when the activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this,
            backPressCallback
        )
        compositeDisposable = CompositeDisposable()
        // Locale
        var setting: SettingRealm? = null
        try {
            // use closes the Realm even when the query throws, and copyFromRealm detaches the
            // record so it can still be read after the Realm is closed.
            Realm.getDefaultInstance().use { realm ->
                val settingSub: SettingRealm? = realm.where(
                    SettingRealm::class.java
                ).equalTo("pkValue", "PK_VALUE_LOCALE").findFirst()
                setting = if (null != settingSub) realm.copyFromRealm(settingSub) else null
            }
        } catch (ex: Exception) {
            // A failed read is only logged, so the screen still opens and setting stays null,
            // which selects the device locale below.
            LogUtil.e(ex)
        }
        // Falls back to the default locale string, for example "en_US", whenever no locale row was
        // found or the read failed.
        var locale: String = Locale.getDefault().toString()
        if (null != setting) {
            locale = setting.strValue
        }
        // All three formatters get the same locale string, so numbers, dates and percentages are
        // formatted alike on every screen that extends this class.
        NumberFormatter.prepare(locale)
        LocalizeDateTime.prepare(locale)
        PercentFormatter.prepare(locale)
        if (null == mFirebaseAnalytics) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        }
    }

    /**
     * Marked final so that subclasses cannot skip the AppLocales wrapping, because the wrapped
     * context becomes the base for all resource lookups in this activity.
     */
    final override fun attachBaseContext(newBase: Context) {
        val context: Context = AppLocales.wrap(newBase)
        super.attachBaseContext(context)
    }

    override fun onPause() {
        super.onPause()
        if (null != mFirebaseAnalytics) {
            val bundle = Bundle()
            // canonicalName is null for local or anonymous classes, and in that case the event is
            // still sent, only without an item id.
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, javaClass.canonicalName)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onPause")
            mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, before the analytics event, so each return to any screen that
        // extends this class reaches LockServiceManager.
        LockServiceManager.startForeground()
        if (null != mFirebaseAnalytics) {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, javaClass.canonicalName)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onResume")
            mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }
    }

    /**
     * Has no behaviour of its own and runs the same restart sequence as restartApp.
     */
    fun finishApp() {
        restartApp()
    }

    fun restartApp() {
        try {
            // The result is set before finishAffinity, so an activity that started this one for a
            // result gets RESULT_CANCELED.
            setResult(RESULT_CANCELED)
            finishAffinity()
            // The three flags launch IntroBlankActivity in a fresh task with the old task cleared,
            // after finishAffinity has already finished this activity and the ones below it in the
            // task.
            startActivity(
                Intent(this, IntroBlankActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            finish()
        } catch (ex: Exception) {
            LogUtil.e(ex)
            // If any step above throws, the error is logged and RestartActivity is started
            // instead, with its intent built on the application context.
            val intent: Intent = Intent(
                App.getInstance().applicationContext,
                RestartActivity::class.java
            )
            startActivity(intent)
        }
    }

    open fun handleBackPressed() {
        // The first line of the stack trace text is the Throwable header, so drop(1) removes it,
        // and take(4) keeps this method's own frame plus up to three calling frames, which are
        // joined with " | " for a single log line.
        val caller: String = Log.getStackTraceString(Throwable())
            .lineSequence()
            .drop(1)
            .take(4)
            .joinToString(" | ")
        WidgetLogger.d("onBackPressed: activity=${javaClass.simpleName} fragment=${currentFragment?.javaClass?.simpleName} caller=$caller")
        // The current fragment sees the back press first, and the activity-level handling below
        // runs whatever the fragment does.
        currentFragment?.onBackPressed()
        // Disable our own callback so the dispatcher falls through to the default back handling
        backPressCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        // Turned back on right after the dispatch so that the next back press reaches this
        // callback again.
        backPressCallback.isEnabled = true
    }

    override fun onDestroy() {
        currentFragment = null
        // clear disposes every subscription that was added but keeps the container usable, and
        // this runs before super.onDestroy.
        compositeDisposable.clear()
        super.onDestroy()
    }

    fun setHomeUpIcon(id: Int) {
        // Does nothing when the drawable cannot be loaded, and also when there is no support
        // action bar, so it should be called after setToolbar has set one.
        var unwrappedDrawable: Drawable? = ContextCompat.getDrawable(this, id)
        if (null != unwrappedDrawable) {
            // mutate gives this drawable its own state, so the mirroring set below does not change
            // other users of the same resource.
            unwrappedDrawable = unwrappedDrawable.mutate()
            if (null != unwrappedDrawable) {
                // In right-to-left layouts the icon is set to auto-mirror and given an RTL layout
                // direction, so that the arrow points the other way.
                if (isRtl) {
                    DrawableCompat.setAutoMirrored(unwrappedDrawable, true)
                    DrawableCompat.setLayoutDirection(unwrappedDrawable, LayoutDirection.RTL)
                }
                if (null != supportActionBar) {
                    supportActionBar!!.setHomeAsUpIndicator(unwrappedDrawable)
                }
            }
        }
    }

    /**
     * Each step checks for its view, so a layout without an appbar or toolbar simply skips that
     * part without failing.
     */
    fun setToolbar() {
        val appbar: AppBarLayout? = findViewById(R.id.appbar)
        if (null != appbar) {
            appbar.visibility = View.VISIBLE
        }
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        if (null != toolbar) {
            setSupportActionBar(toolbar)
            // The navigation (up) button goes to BaseActivityClickListener with code 3, not
            // through the back dispatcher.
            toolbar.setNavigationOnClickListener(BaseActivityClickListener(this, 3))
        }

        if (null != supportActionBar) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            // Shows the up arrow and the title but hides the home logo.
            supportActionBar!!.setDisplayShowHomeEnabled(false)
            supportActionBar!!.setDisplayShowTitleEnabled(true)
        }
    }

    fun setToolbarTitleColor(color: Int) {
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        if (null != toolbar) {
            toolbar.setTitleTextColor(color)
        }
    }

    fun receiveClose() {
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * which is logged only as a warning, so calling this twice or before registration does not
     * crash. Any other failure is logged as an error.
     */
    fun removeBR(receiver: BroadcastReceiver?) {
        try {
            unregisterReceiver(receiver)
        } catch (ex: IllegalArgumentException) {
            LogUtil.w(ex.message)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    /**
     * Hides the loading overlay aol_ll if the layout has it, and does nothing otherwise.
     */
    fun hideLoading() {
        if (null != findViewById<View>(R.id.aol_ll)) {
            findViewById<View>(R.id.aol_ll).visibility = View.GONE
        }
    }

    fun showLoading() {
        // Acts only when aol_ll exists and is not already visible, so repeated calls while loading
        // do not repeat the setup.
        if (null != findViewById<View>(R.id.aol_ll) && View.VISIBLE != findViewById<View>(R.id.aol_ll).visibility) {
            // destroyEvent_touch_click is given the overlay id before the overlay is shown.
            destroyEvent_touch_click(R.id.aol_ll)
            findViewById<View>(R.id.aol_ll).visibility = View.VISIBLE
        }
    }

    /**
     * Each string id is paired with the listener at the same index, so the first id labels the row
     * that runs the first listener.
     */
    fun showVerticalOverlayWithTitle(
        title: Int,
        _stringID: IntArray,
        vararg _clickListener: View.OnClickListener
    ) {
        try {
            // Mismatched counts return at once with nothing changed. For example, three ids and
            // two listeners show nothing.
            if (_stringID.size != _clickListener.size) {
                return
            }
            // Both counts are now equal, so any call with more than five rows also returns before
            // anything is shown.
            if (_stringID.size > 5 || _clickListener.size > 5) {
                return
            }
            val ll_ll: LinearLayout = findViewById(R.id.aovbwt_ll_ll)
            // Clearing the container first stops rows from an earlier call from building up,
            // because rows are added on each call.
            ll_ll.removeAllViews()

            findViewById<View>(R.id.aovbwt_ll)
                .setOnClickListener(dummyClick)
            findViewById<View>(R.id.aovbwt_ll)
                .setOnTouchListener(dummyTouch)
            // Title text is set through SRMapper from the given id, like every text in these
            // overlays.
            SRMapper.instance.set(findViewById(R.id.aovbwt_tv_title), title)
            // The five blocks below build the rows in order, and each runs only when the count
            // reaches its index. For example, a count of three builds rows 1 to 3 and skips the
            // blocks for 4 and 5.
            if (_stringID.size >= 1 && _clickListener.size >= 1) {
                val tv_: AutoSetText = AutoSetText(this)
                tv_.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                tv_.setTextColor(Color.parseColor("#242424"))
                // Horizontal padding is 26 dp and vertical padding is 16 dp, converted to pixels
                // for this activity's display density.
                tv_.setPadding(
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this),
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this)
                )
                tv_.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                tv_.gravity = Gravity.START
                tv_.setOnClickListener(_clickListener[0])
                SRMapper.instance.set(tv_, _stringID[0])
                val t_ll: LinearLayout = findViewById(R.id.aovbwt_ll_ll)
                t_ll.addView(tv_)
            }
            if (_stringID.size >= 2 && _clickListener.size >= 2) {
                val tv_: AutoSetText = AutoSetText(this)
                tv_.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                tv_.setTextColor(Color.parseColor("#242424"))
                tv_.setPadding(
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this),
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this)
                )
                tv_.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                tv_.gravity = Gravity.START
                tv_.setOnClickListener(_clickListener[1])
                SRMapper.instance.set(tv_, _stringID[1])
                val t_ll: LinearLayout = findViewById(R.id.aovbwt_ll_ll)
                t_ll.addView(tv_)
            }
            if (_stringID.size >= 3 && _clickListener.size >= 3) {
                val tv_: AutoSetText = AutoSetText(this)
                tv_.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                tv_.setTextColor(Color.parseColor("#242424"))
                tv_.setPadding(
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this),
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this)
                )
                tv_.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                tv_.gravity = Gravity.START
                tv_.setOnClickListener(_clickListener[2])
                SRMapper.instance.set(tv_, _stringID[2])
                val t_ll: LinearLayout = findViewById(R.id.aovbwt_ll_ll)
                t_ll.addView(tv_)
            }
            if (_stringID.size >= 4 && _clickListener.size >= 4) {
                val tv_: AutoSetText = AutoSetText(this)
                tv_.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                tv_.setTextColor(Color.parseColor("#242424"))
                tv_.setPadding(
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this),
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this)
                )
                tv_.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                tv_.gravity = Gravity.START
                tv_.setOnClickListener(_clickListener[3])
                SRMapper.instance.set(tv_, _stringID[3])
                val t_ll: LinearLayout = findViewById(R.id.aovbwt_ll_ll)
                t_ll.addView(tv_)
            }
            // The fifth block checks for exactly five, which matches the at-most-five limit
            // checked above.
            if (_stringID.size == 5 && _clickListener.size == 5) {
                val tv_: AutoSetText = AutoSetText(this)
                tv_.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                tv_.setTextColor(Color.parseColor("#242424"))
                tv_.setPadding(
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this),
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this)
                )
                tv_.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                tv_.gravity = Gravity.START
                tv_.setOnClickListener(_clickListener[4])
                SRMapper.instance.set(tv_, _stringID[4])
                val t_ll: LinearLayout = findViewById(R.id.aovbwt_ll_ll)
                t_ll.addView(tv_)
            }
            // The overlay is made visible only after all rows are added, so if a row throws, the
            // overlay stays in its previous visibility and the error is logged.
            findViewById<View>(R.id.aovbwt_ll)
                .visibility = View.VISIBLE
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    /**
     * Same row-building rules as the titled version (equal counts, at most five, one row per pair,
     * in order), but it uses the aovob views and has no title.
     */
    fun showVerticalOverlayOnlyButton(
        _stringID: IntArray,
        vararg _clickListener: View.OnClickListener
    ) {
        try {
            if (_stringID.size != _clickListener.size) {
                return
            }
            if (_stringID.size > 5 || _clickListener.size > 5) {
                return
            }
            val ll_ll: LinearLayout = findViewById(R.id.aovob_ll_ll)
            ll_ll.removeAllViews()

            // This dummy click listener is replaced at the end of the method, so only the touch
            // listener set next stays in place.
            findViewById<View>(R.id.aovob_ll)
                .setOnClickListener(dummyClick)
            findViewById<View>(R.id.aovob_ll)
                .setOnTouchListener(dummyTouch)

            if (_stringID.size >= 1 && _clickListener.size >= 1) {
                val tv_: AutoSetText = AutoSetText(this)
                tv_.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                tv_.setTextColor(Color.parseColor("#242424"))
                tv_.setPadding(
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this),
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this)
                )
                tv_.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                tv_.gravity = Gravity.START
                tv_.setOnClickListener(_clickListener[0])
                SRMapper.instance.set(tv_, _stringID[0])
                val t_ll: LinearLayout = findViewById(R.id.aovob_ll_ll)
                t_ll.addView(tv_)
            }
            if (_stringID.size >= 2 && _clickListener.size >= 2) {
                val tv_: AutoSetText = AutoSetText(this)
                tv_.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                tv_.setTextColor(Color.parseColor("#242424"))
                tv_.setPadding(
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this),
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this)
                )
                tv_.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                tv_.gravity = Gravity.START
                tv_.setOnClickListener(_clickListener[1])
                SRMapper.instance.set(tv_, _stringID[1])
                val t_ll: LinearLayout = findViewById(R.id.aovob_ll_ll)
                t_ll.addView(tv_)
            }
            if (_stringID.size >= 3 && _clickListener.size >= 3) {
                val tv_: AutoSetText = AutoSetText(this)
                tv_.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                tv_.setTextColor(Color.parseColor("#242424"))
                tv_.setPadding(
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this),
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this)
                )
                tv_.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                tv_.gravity = Gravity.START
                tv_.setOnClickListener(_clickListener[2])
                SRMapper.instance.set(tv_, _stringID[2])
                val t_ll: LinearLayout = findViewById(R.id.aovob_ll_ll)
                t_ll.addView(tv_)
            }
            if (_stringID.size >= 4 && _clickListener.size >= 4) {
                val tv_: AutoSetText = AutoSetText(this)
                tv_.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                tv_.setTextColor(Color.parseColor("#242424"))
                tv_.setPadding(
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this),
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this)
                )
                tv_.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                tv_.gravity = Gravity.START
                tv_.setOnClickListener(_clickListener[3])
                SRMapper.instance.set(tv_, _stringID[3])
                val t_ll: LinearLayout = findViewById(R.id.aovob_ll_ll)
                t_ll.addView(tv_)
            }
            if (_stringID.size == 5 && _clickListener.size == 5) {
                val tv_: AutoSetText = AutoSetText(this)
                tv_.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                tv_.setTextColor(Color.parseColor("#242424"))
                tv_.setPadding(
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this),
                    DimensionUtil.DpToPx(26f, this),
                    DimensionUtil.DpToPx(16f, this)
                )
                tv_.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                tv_.gravity = Gravity.START
                tv_.setOnClickListener(_clickListener[4])
                SRMapper.instance.set(tv_, _stringID[4])
                val t_ll: LinearLayout = findViewById(R.id.aovob_ll_ll)
                t_ll.addView(tv_)
            }
            findViewById<View>(R.id.aovob_ll)
                .visibility = View.VISIBLE
            findViewById<View>(R.id.aovob_ll_ll)
                .visibility = View.VISIBLE
            findViewById<View>(R.id.aovob_ll)
                .visibility = View.VISIBLE
            findViewById<View>(R.id.aovob_ll_ll)
                .visibility = View.VISIBLE
            // Set after the rows, this replaces dummyClick, so a tap on the backdrop of this
            // overlay goes to BaseActivityClickListener with code 0.
            findViewById<View>(R.id.aovob_ll)
                .setOnClickListener(BaseActivityClickListener(this, 0))
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    /**
     * The cache is emptied before the query, so if no record exists it stays null, and the getter
     * will query again on its next read.
     */
    fun refreshStringResource() {
        cachedStringResource = null
        Realm.getDefaultInstance().use { realm ->
            val realmStringResource: StringResourceRealm? = realm.where(
                StringResourceRealm::class.java
            ).sort("version", Sort.DESCENDING).findFirst()
            if (null != realmStringResource) {
                // The copy is detached from Realm, so it can still be used after use closes the
                // Realm.
                cachedStringResource = realm.copyFromRealm(realmStringResource)
            }
        }
    }

    /**
     * Loads the record on first read, and also again on each read while no record exists. It
     * returns null when the table is empty.
     */
    val stringResource: StringResourceRealm?
        get() {
            if (null == cachedStringResource) {
                refreshStringResource()
            }
            return cachedStringResource
        }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val len: Int = permissions.size
        // grantResults is indexed in parallel with permissions. For example, ["A","B"] with
        // [GRANTED, DENIED] checks only "B" for the rationale.
        for (i in 0..<len) {
            val permission: String = permissions[i]
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // A denial with no rationale to show leads to the settings overlay, while a denial
                // that still allows a rationale is ignored here.
                val showRationale: Boolean = shouldShowRequestPermissionRationale(permission)
                if (!showRationale) {
                    // The user has denied this permission and asked not to be asked again
                    val title: Int = R.string.SBUA1027
                    // The titled overlay (aobtwt_ll): title, message, then Cancel and OK.
                    showOverlayButtonTwo(
                        title,
                        R.string.SBUA2429,
                        R.string.SBUA0015,
                        R.string.SBUA0016,
                        BaseActivityClickListener(
                            this,
                            1
                        ),
                        BaseActivityClickListener(
                            this,
                            2
                        )
                    )
                    // Stops after the first such permission, so one result shows this overlay at
                    // most once, however many permissions were denied.
                    break
                }
            }
        }
    }

    /**
     * Uses the untitled aobt overlay. The five-argument overloads resolve here, and the
     * six-argument ones resolve to the titled overlay, so adding or dropping the title argument
     * changes which overlay appears.
     */
    fun showOverlayButtonTwo(message: Int, lText: Int, rText: Int, lListener: View.OnClickListener?, rListener: View.OnClickListener?) {
        // The keyboard is hidden before the overlay appears, and this happens in every show method
        // below.
        hideKeyboard()
        try {
            findViewById<View>(R.id.aobt_ll)
                .visibility = View.VISIBLE
            findViewById<View>(R.id.aobt_ll)
                .setOnTouchListener(dummyTouch)
            findViewById<View>(R.id.aobt_ll)
                .setOnClickListener(dummyClick)
            SRMapper.instance.set(findViewById(R.id.aobt_tv_message), message)
            SRMapper.instance.set(findViewById(R.id.aobt_tv_left_btn), lText)
            SRMapper.instance.set(findViewById(R.id.aobt_tv_right_btn), rText)
            // The listeners are nullable, and passing null removes whatever listener the button
            // had from an earlier call.
            findViewById<View>(R.id.aobt_tv_left_btn)
                .setOnClickListener(lListener)
            findViewById<View>(R.id.aobt_tv_right_btn)
                .setOnClickListener(rListener)
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    /**
     * Hides the four overlay types aobt, aobtwt, aobtwtc and aovbt, each in its own try so that
     * one missing view does not stop the rest. The aovbwt, aovob and aol_ll overlays are not
     * touched here.
     */
    fun hideOverlayButtonTwo() {
        try {
            findViewById<View>(R.id.aobt_ll).visibility = View.GONE
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }

        try {
            findViewById<View>(R.id.aobtwt_ll).visibility = View.GONE
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }

        try {
            findViewById<View>(R.id.aobtwtc_ll).visibility = View.GONE
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }

        try {
            findViewById<View>(R.id.aovbt_ll).visibility = View.GONE
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    /**
     * Same as the activity version, but all views are looked up under the given view, so it works
     * on an overlay included in a fragment's or child's hierarchy.
     */
    fun showOverlayButtonTwo(_view: View, message: Int, lText: Int, rText: Int, lListener: View.OnClickListener?, rListener: View.OnClickListener?) {
        hideKeyboard()
        try {
            _view.findViewById<View>(R.id.aobt_ll)
                .visibility = View.VISIBLE
            _view.findViewById<View>(R.id.aobt_ll)
                .setOnTouchListener(dummyTouch)
            _view.findViewById<View>(R.id.aobt_ll)
                .setOnClickListener(dummyClick)
            SRMapper.instance.set(_view.findViewById(R.id.aobt_tv_message), message)
            SRMapper.instance.set(_view.findViewById(R.id.aobt_tv_left_btn), lText)
            SRMapper.instance.set(_view.findViewById(R.id.aobt_tv_right_btn), rText)
            _view.findViewById<View>(R.id.aobt_tv_left_btn)
                .setOnClickListener(lListener)
            _view.findViewById<View>(R.id.aobt_tv_right_btn)
                .setOnClickListener(rListener)
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    /**
     * Applies the same four hides as the activity version, but under the given view.
     */
    fun hideOverlayButtonTwo(_view: View) {
        try {
            _view.findViewById<View>(R.id.aobt_ll)
                .visibility = View.GONE
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }

        try {
            _view.findViewById<View>(R.id.aobtwt_ll)
                .visibility = View.GONE
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }

        try {
            _view.findViewById<View>(R.id.aobtwtc_ll)
                .visibility = View.GONE
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }

        try {
            _view.findViewById<View>(R.id.aovbt_ll)
                .visibility = View.GONE
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    /**
     * The checkbox overlay always opens with its check icon hidden, whatever state it was left in
     * last time.
     */
    fun showOverlayButtonTwoCheckbox(title: Int, message: Int, lText: Int, rText: Int, lListener: View.OnClickListener?, rListener: View.OnClickListener?) {
        hideKeyboard()
        try {
            findViewById<View>(R.id.aobtwtc_ll)
                .visibility = View.VISIBLE
            findViewById<View>(R.id.aobtwtc_ll)
                .setOnTouchListener(dummyTouch)
            findViewById<View>(R.id.aobtwtc_ll)
                .setOnClickListener(dummyClick)
            findViewById<View>(R.id.aobtwtc_iv_check)
                .visibility = View.GONE
            // In this activity-level variant, a tap on the check row goes to
            // BaseActivityClickListener with code 5.
            findViewById<View>(R.id.aobtwtc_rl_check)
                .setOnClickListener(BaseActivityClickListener(this, 5))
            SRMapper.instance.set(findViewById(R.id.aobtwtc_tv_title), title)
            SRMapper.instance.set(findViewById(R.id.aobtwtc_tv_message), message)
            SRMapper.instance.set(findViewById(R.id.aobtwtc_tv_left_btn), lText)
            SRMapper.instance.set(findViewById(R.id.aobtwtc_tv_right_btn), rText)
            findViewById<View>(R.id.aobtwtc_tv_left_btn)
                .setOnClickListener(lListener)
            findViewById<View>(R.id.aobtwtc_tv_right_btn)
                .setOnClickListener(rListener)
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    fun showOverlayButtonTwoCheckbox(_view: View, title: Int, message: Int, lText: Int, rText: Int, lListener: View.OnClickListener?, rListener: View.OnClickListener?) {
        hideKeyboard()
        try {
            _view.findViewById<View>(R.id.aobtwtc_ll)
                .visibility = View.VISIBLE
            _view.findViewById<View>(R.id.aobtwtc_ll)
                .setOnTouchListener(dummyTouch)
            _view.findViewById<View>(R.id.aobtwtc_ll)
                .setOnClickListener(dummyClick)
            _view.findViewById<View>(R.id.aobtwtc_iv_check)
                .visibility = View.GONE
            // This view-level variant sends the check row tap to ActionClickListener with code 20
            // and the same view, not to BaseActivityClickListener.
            _view.findViewById<View>(R.id.aobtwtc_rl_check)
                .setOnClickListener(ActionClickListener(this, _view, 20))
            SRMapper.instance.set(_view.findViewById(R.id.aobtwtc_tv_title), title)
            SRMapper.instance.set(_view.findViewById(R.id.aobtwtc_tv_message), message)
            SRMapper.instance.set(_view.findViewById(R.id.aobtwtc_tv_left_btn), lText)
            SRMapper.instance.set(_view.findViewById(R.id.aobtwtc_tv_right_btn), rText)
            _view.findViewById<View>(R.id.aobtwtc_tv_left_btn)
                .setOnClickListener(lListener)
            _view.findViewById<View>(R.id.aobtwtc_tv_right_btn)
                .setOnClickListener(rListener)
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    /**
     * Titled two-button overlay (aobtwt), used by onRequestPermissionsResult. It differs from the
     * untitled overload only by the extra leading title argument.
     */
    fun showOverlayButtonTwo(title: Int, message: Int, lText: Int, rText: Int, lListener: View.OnClickListener?, rListener: View.OnClickListener?) {
        hideKeyboard()
        try {
            findViewById<View>(R.id.aobtwt_ll)
                .visibility = View.VISIBLE
            findViewById<View>(R.id.aobtwt_ll)
                .setOnTouchListener(dummyTouch)
            findViewById<View>(R.id.aobtwt_ll)
                .setOnClickListener(dummyClick)
            SRMapper.instance.set(findViewById(R.id.aobtwt_tv_title), title)
            SRMapper.instance.set(findViewById(R.id.aobtwt_tv_message), message)
            SRMapper.instance.set(findViewById(R.id.aobtwt_tv_left_btn), lText)
            SRMapper.instance.set(findViewById(R.id.aobtwt_tv_right_btn), rText)
            findViewById<View>(R.id.aobtwt_tv_left_btn)
                .setOnClickListener(lListener)
            findViewById<View>(R.id.aobtwt_tv_right_btn)
                .setOnClickListener(rListener)
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    /**
     * Titled two-button overlay searched under the given view, with the same behaviour as the
     * activity version.
     */
    fun showOverlayButtonTwo(_view: View, title: Int, message: Int, lText: Int, rText: Int, lListener: View.OnClickListener?, rListener: View.OnClickListener?) {
        hideKeyboard()
        try {
            _view.findViewById<View>(R.id.aobtwt_ll)
                .visibility = View.VISIBLE
            _view.findViewById<View>(R.id.aobtwt_ll)
                .setOnTouchListener(dummyTouch)
            _view.findViewById<View>(R.id.aobtwt_ll)
                .setOnClickListener(dummyClick)
            SRMapper.instance.set(_view.findViewById(R.id.aobtwt_tv_title), title)
            SRMapper.instance.set(_view.findViewById(R.id.aobtwt_tv_message), message)
            SRMapper.instance.set(_view.findViewById(R.id.aobtwt_tv_left_btn), lText)
            SRMapper.instance.set(_view.findViewById(R.id.aobtwt_tv_right_btn), rText)
            _view.findViewById<View>(R.id.aobtwt_tv_left_btn)
                .setOnClickListener(lListener)
            _view.findViewById<View>(R.id.aobtwt_tv_right_btn)
                .setOnClickListener(rListener)
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    /**
     * Stacks the two buttons vertically in aovbt. Unlike most overlays here, its backdrop click
     * goes to BaseActivityClickListener with code 4 instead of dummyClick.
     */
    fun showOverlayVerticalButtonTwo(topText: Int, bottomText: Int, topListener: View.OnClickListener?, bottomListener: View.OnClickListener?) {
        hideKeyboard()
        try {
            findViewById<View>(R.id.aovbt_ll)
                .visibility = View.VISIBLE
            findViewById<View>(R.id.aovbt_ll)
                .setOnTouchListener(dummyTouch)
            findViewById<View>(R.id.aovbt_ll)
                .setOnClickListener(BaseActivityClickListener(this, 4))

            SRMapper.instance.set(findViewById(R.id.aovbt_tv_top_btn), topText)
            SRMapper.instance.set(findViewById(R.id.aovbt_tv_bottom_btn), bottomText)
            findViewById<View>(R.id.aovbt_tv_top_btn)
                .setOnClickListener(topListener)
            findViewById<View>(R.id.aovbt_tv_bottom_btn)
                .setOnClickListener(bottomListener)
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    /**
     * The view-level variant sends backdrop clicks to ClickDispatcher with the given view and code
     * 7.
     */
    fun showOverlayVerticalButtonTwo(_view: View, topText: Int, bottomText: Int, topListener: View.OnClickListener?, bottomListener: View.OnClickListener?) {
        hideKeyboard()
        try {
            _view.findViewById<View>(R.id.aovbt_ll)
                .visibility = View.VISIBLE
            _view.findViewById<View>(R.id.aovbt_ll)
                .setOnTouchListener(dummyTouch)
            _view.findViewById<View>(R.id.aovbt_ll)
                .setOnClickListener(ClickDispatcher(_view, 7))

            SRMapper.instance.set(_view.findViewById(R.id.aovbt_tv_top_btn), topText)
            SRMapper.instance.set(_view.findViewById(R.id.aovbt_tv_bottom_btn), bottomText)
            _view.findViewById<View>(R.id.aovbt_tv_top_btn)
                .setOnClickListener(topListener)
            _view.findViewById<View>(R.id.aovbt_tv_bottom_btn)
                .setOnClickListener(bottomListener)
        } catch (ex: NullPointerException) {
            LogUtil.w(ex)
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    companion object {
        /**
         * Held in the companion object, so every activity instance shares one cached record and
         * one refresh affects them all.
         */
        private var cachedStringResource: StringResourceRealm? = null
        /**
         * Empties the shared cache, so the next read of stringResource from any activity queries
         * Realm again.
         */
        fun clearStringResource() {
            cachedStringResource = null
        }
    }
}
