package com.syvinor.applock.business.lock

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.biometric.BiometricHelper
import app.dispatch2.ClickDispatcher
import com.syvinor.applock.R
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import com.syvinor.applock.business.security.FingerPrintHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import base.WindowStyleHost
import io.reactivex.android.schedulers.AndroidSchedulers
import app.lock.security.SecurityController as PasswordState
import io.reactivex.schedulers.Schedulers

/**
 * Activity with an empty content view that runs fingerprint auth while resumed. It publishes its
 * state through the companion's static fields.
 */
class FingerPrintHelperActivity : WindowStyleHost() {
    private var biometricAvailable = false

    private lateinit var compositeDisposable: CompositeDisposable

    /**
     * Finishes the activity without animations and clears the showing flag.
     */
    override fun finish() {
        // Only the current instance clears the flag, so a finishing older instance cannot hide a
        // newer one.
        if (FingerPrintHelperActivity.Companion.current === this) {
            FingerPrintHelperActivity.Companion.showing = false
        }
        // Transitions are disabled both before and after super.finish(), so no exit animation
        // plays whichever call takes effect.
        overridePendingTransition(0, 0)
        window.setWindowAnimations(0)
        super.finish()
        overridePendingTransition(0, 0)
        window.setWindowAnimations(0)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Marked as showing before the base onCreate runs.
        FingerPrintHelperActivity.Companion.showing = true
        FingerPrintHelperActivity.Companion.current = this
        // The activity is up, so the launch is no longer in flight.
        FingerPrintHelperActivity.Companion.launchRequestedAt = 0

        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_empty)
        compositeDisposable = CompositeDisposable()

        findViewById<View>(R.id.ve_v).setOnClickListener(ClickDispatcher(this, 19))

        // Availability is read once per creation. onResume uses this cached value, so a change
        // takes effect only on the next create.
        biometricAvailable = BiometricHelper.isBiometricUnlockAvailable(this)
    }

    /**
     * Clears the static reference and stops fingerprint auth if this is the current
     * instance, then disposes the subscriptions.
     */
    public override fun onDestroy() {
        if (FingerPrintHelperActivity.Companion.current === this) {
            FingerPrintHelperActivity.Companion.current = null
            FingerPrintHelperActivity.Companion.showing = false
            FingerPrintHelper.instance.stopAuth()
        }
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Marks the activity as showing and registers it again as the current instance.
     */
    public override fun onNewIntent(intent: Intent) {
        FingerPrintHelperActivity.Companion.showing = true
        FingerPrintHelperActivity.Companion.current = this
        // The relaunch has landed, so the launch is no longer in flight.
        FingerPrintHelperActivity.Companion.launchRequestedAt = 0
        super.onNewIntent(intent)
    }

    /**
     * Stops fingerprint auth before pause when this is the current instance.
     */
    public override fun onPause() {
        // Auth runs only between onResume and onPause. onResume starts it again.
        if (FingerPrintHelperActivity.Companion.current === this) {
            FingerPrintHelper.instance.stopAuth()
        }
        super.onPause()
    }

    public override fun onResume() {
        FingerPrintHelperActivity.Companion.showing = true
        super.onResume()
        FingerPrintHelperActivity.Companion.current = this
        if (biometricAvailable) {
            FingerPrintHelper.instance.startAuth(this)
        }
    }

    public override fun onStart() {
        FingerPrintHelperActivity.Companion.showing = true
        FingerPrintHelperActivity.Companion.current = this
        // Earlier subscriptions are dropped first, so each start holds exactly one subscription
        // per stream. onStop does not clear them; they stay live until the next start or destroy.
        compositeDisposable.clear()
        // Follows the lock popup close state.
        ForegroundLockMonitor.isPopupClose().observable.distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { closed -> if (closed) finish() }
            .addTo(compositeDisposable)

        // Follows the fingerprint mode setting.
        PasswordState.isFingerPrintMode.observable.distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { fingerprintMode -> if (!fingerprintMode) finish() }
            .addTo(compositeDisposable)

        super.onStart()
    }

    /**
     * Clears the showing flag when this activity is no longer visible.
     */
    public override fun onStop() {
        if (FingerPrintHelperActivity.Companion.current === this) {
            FingerPrintHelperActivity.Companion.showing = false
        }
        super.onStop()
    }

    companion object {
        @JvmField
        var showing: Boolean = false

        /**
         * The instance that most recently became active, or null once it is destroyed.
         */
        @Volatile
        @JvmField
        var current: FingerPrintHelperActivity? = null

        /**
         * Epoch-ms of the most recent [markLaunchRequested] call, or 0 once the activity
         * has been created or relaunched.
         */
        @Volatile
        private var launchRequestedAt: Long = 0L

        val isLaunchInFlight: Boolean
            /**
             * Returns true for up to 2 seconds after [markLaunchRequested] was called,
             * until the activity clears the timestamp.
             */
            get() {
                val t = launchRequestedAt
                // 0 means no launch pending. Example: marked at 10,000 ms, this is true at 11,500
                // ms and false from 12,000 ms on.
                return t != 0L && (System.currentTimeMillis() - t) < 2000L
            }

        val isShowing: Boolean
            /**
             * Returns whether the activity is currently marked as showing.
             */
            get() {
                return showing
            }

        /**
         * Call at the moment a launch is issued; stamps [launchRequestedAt] so that
         * [isLaunchInFlight] returns true until the activity is created.
         */
        fun markLaunchRequested() {
            launchRequestedAt = System.currentTimeMillis()
        }

        /**
         * Sets only the flag. current is left unchanged.
         */
        fun setShowing(isShowing: Boolean) {
            showing = isShowing
        }
    }
}
