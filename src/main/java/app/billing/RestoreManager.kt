/*
 * Coordinates purchase restores through BillingManager with one shared RestoreBillingListener.
 * restorePurchases stores a single pending callback, arms a 15-second timeout and starts a billing
 * connection. The listener later calls finishRestore, which clears the callback and timeout and
 * posts the result to the main thread. connect lets a true billing-check flag start a background
 * connection with the same listener, and releaseBackgroundBillingSession detaches that listener
 * unless the membership UI is active.
 */
package app.billing

import android.os.Handler
import android.os.Looper
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.Billing.RestoreResult
import com.syvinor.applock.billing.BillingManager
import app.analytics.InstallTracker
import io.reactivex.disposables.CompositeDisposable as TaskGroup
import io.reactivex.rxkotlin.addTo

object RestoreManager {

    /**
     * Null means no restore is pending; at most one callback is held at a time.
     */
    @Volatile
    private var restorePendingCallback: ((RestoreResult) -> Unit)? = null

    private val restoreSubscriptions: TaskGroup = TaskGroup()

    private val restoreListener = RestoreBillingListener()

    private val restoreMainHandler = Handler(Looper.getMainLooper())

    /**
     * This reports FAILED after the timeout and does nothing if a result already cleared the
     * callback.
     */
    private val restoreTimeout = Runnable { finishRestore(RestoreResult.FAILED) }


    internal fun finishRestore(result: RestoreResult) {
        // The callback is nulled before posting, so a second finish, such as the timeout after a
        // result, delivers nothing.
        restorePendingCallback?.let { callback ->
            restorePendingCallback = null
            restoreMainHandler.removeCallbacks(restoreTimeout)
            // Deliver the result on the main thread
            restoreMainHandler.post { callback(result) }
        }
    }

    /**
     * The first call persists the value: a stored non-zero value is kept; otherwise the install
     * time is used if the app was never updated and that time is positive; otherwise the current
     * time is used.
     */
    internal fun purchaseLogEpochMs(): Long =
        AppPreference.purchaseLogEpochMs.let {
            if (it != 0L) {
                it
            } else  {
                var computed = System.currentTimeMillis()
                if (!InstallTracker.hasBeenUpdated()) {
                    val actual = InstallTracker.installedAtMs()
                    if (actual > 0) computed = actual
                }
                AppPreference.purchaseLogEpochMs = computed
                computed
            }
        }

    internal fun releaseBackgroundBillingSession() {
        // The identity check removes only the restore listener, so any other listener stays
        // installed.
        if (BillingManager.billingListener === restoreListener &&
            !BillingManager.membershipUiActive) {
            BillingManager.billingListener = null
        }
    }

    fun connect() {
        // Clearing first keeps repeated connect calls from stacking subscriptions.
        restoreSubscriptions.clear()
        BillingManager.isBillingResultCheck.subject
            .distinctUntilChanged()
            .subscribe { purchased ->
                // Only true triggers a restore; the flag is reset so a later true is distinct.
                if (purchased == true) {
                    BillingManager.isBillingResultCheck.value = false
                    val current = BillingManager.billingListener
                    // This is skipped while the membership UI is active or another listener is
                    // installed.
                    if (!BillingManager.membershipUiActive && (current == null || current == restoreListener)) {
                        BillingManager.billingListener = restoreListener
                        BillingManager.startConnection()
                    }
                }
            }
            .addTo(restoreSubscriptions)
    }

    fun disconnect() {
        restoreSubscriptions.clear()
    }

    fun restorePurchases(callback: (RestoreResult) -> Unit) {
        // SKIPPED_PURCHASE_UI is posted without setting a pending callback or a timeout.
        if (BillingManager.membershipUiActive) {
            restoreMainHandler.post { callback(RestoreResult.SKIPPED_PURCHASE_UI) }
            return
        }
        // A second call while one is pending is dropped, and its callback is never invoked.
        if (restorePendingCallback != null) return
        restorePendingCallback = callback

        restoreMainHandler.postDelayed(restoreTimeout, 15_000L)
        BillingManager.billingListener = restoreListener
        BillingManager.startConnection()
    }

}
