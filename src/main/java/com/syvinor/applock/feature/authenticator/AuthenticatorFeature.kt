/*
 * Hosts the authenticator screens in one container and swaps the unlock, list and add fragments as
 * the view model's auth state changes. It also runs a one-time entry interstitial.
 * maybeShowEntryAd puts up a full-screen notice, then either schedules the ad or marks it as
 * waiting for the load, and a timeout task ends the flow if nothing happens. The flags
 * entryAdShowing, addDoneAdShown and viewModel.skipLockOnStop keep onStop from locking while an ad
 * or a pending step covers the screen. All delayed work runs on one main-thread handler, which
 * onDestroy clears.
 */
package com.syvinor.applock.feature.authenticator

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import app.config.RemoteConfigReader as AdTimeoutConfig
import app.ads.banner.AdZoneResolver
import app.ads.banner.InterstitialFrequencyGate as EntryAdLimiter
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.activity.BaseActivity
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.promo.ProPromoFeature
import kotlinx.coroutines.launch
import app.promo.ProPromoManager as EntryPromoController

class AuthenticatorFeature : BaseActivity() {

    @JvmField var interstitialAd: BidmadInterstitialAd? = null
    var interstitialReady = false
    /**
     * Set while the entry notice is up but the interstitial has not loaded yet. finishEntryAdFlow
     * clears it.
     */
    var entryAdWaitingForLoad = false

    /**
     * One-shot flags: each entry step runs at most once per activity instance, and both are
     * cleared when the activity is recreated from saved state.
     */
    @JvmField var entryAdPending    = true
    @JvmField var entryPromoPending = true
    @JvmField var entryAdShowing    = false
    @JvmField var entryAdDialog     : Dialog? = null
    /**
     * Elapsed-realtime timestamp of when the notice appeared. scheduleAdDismiss uses it to work
     * out how much of the one second is left.
     */
    private var entryAdShownAt     = 0L
    @JvmField var addDoneAdShown    = false

    @JvmField val handler          = Handler(Looper.getMainLooper())

    /**
     * Posted with the remotely configured timeout. If it fires first, it ends the entry flow and
     * closes the notice.
     */
    @JvmField val entryAdTimeoutTask = Runnable {
        finishEntryAdFlow()
    }

    // Keeps the ad notice visible for at least one second before the interstitial
    fun scheduleAdDismiss() {
        // The timeout is removed so it cannot end the flow while the delayed show is pending.
        handler.removeCallbacks(entryAdTimeoutTask)
        val elapsed  = SystemClock.elapsedRealtime() - entryAdShownAt
        // Example: after 300 ms on screen, remain is 700 ms. After 1,500 ms the value is clamped
        // to 0, and the ad shows at once.
        val remain   = (1_000L - elapsed).coerceAtLeast(0L)
        handler.postDelayed({
            entryAdDialog?.dismiss()
            entryAdDialog = null
            interstitialAd?.show()
        }, remain)
    }

    /**
     * Ends the lock-on-stop suspension and locks right away. onResume posts this task.
     */
    private val relockTask = Runnable {
        viewModel.skipLockOnStop = false
        viewModel.lock()
    }

    lateinit var viewModel: AuthenticatorViewModel

    fun showAddDoneAd() {
        // Members are skipped, and so is any ad that has not loaded. The flag below keeps onStop
        // from locking while the ad covers the activity.
        if (AppPreference.memberShipStatus || !interstitialReady) return
        addDoneAdShown = true
        interstitialAd?.show()
    }

    companion object

    /**
     * Resets the entry-ad flags and the timeout task, closes the notice, and then hands control to
     * the promo controller.
     */
    private fun finishEntryAdFlow() {
        entryAdShowing = false
        handler.removeCallbacks(entryAdTimeoutTask)
        entryAdWaitingForLoad = false
        entryAdDialog?.dismiss()
        entryAdDialog = null
        EntryPromoController.onAdFlowFinished(this)
    }

    fun maybeShowEntryAd() {
        if (!entryAdPending) return
        // The flag is cleared before the checks, so an ad skipped for a member or by the limiter
        // still uses up this entry's one attempt.
        entryAdPending = false
        // Because of short-circuit evaluation, consumeEntrySlot is called only for non-members, so
        // members never use up a slot.
        if (AppPreference.memberShipStatus ||
            !EntryAdLimiter.consumeEntrySlot(this, "cnt_authenticator_entry", "authenticator")
        ) return

        entryAdShowing = true
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(R.layout.dialog_ad_notice)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        entryAdDialog = dialog
        entryAdShownAt = SystemClock.elapsedRealtime()
        // The timeout starts counting when the notice appears, whether or not the ad is ready.
        handler.postDelayed(entryAdTimeoutTask, AdTimeoutConfig.getAdTimeoutMs())
        if (interstitialReady) {
            scheduleAdDismiss()
            return
        }
        // Interstitial not loaded yet — show it once loading finishes
        entryAdWaitingForLoad = true
    }

    fun maybeShowEntryPromo() {
        if (!entryPromoPending) return
        entryPromoPending = false
        EntryPromoController.tryShowOnEntry(this, ProPromoFeature.AUTHENTICATOR, entryAdShowing)
    }

    fun loadInterstitialAd() {
        // Only one ad object exists per activity. A repeated call keeps the existing ad and does
        // not reset interstitialReady.
        if (interstitialAd != null) return
        interstitialReady = false
        val ad = BidmadInterstitialAd(this, AdZoneResolver.interstitialProPeekLimit(this))
        ad.setListener(AuthenticatorAdListener(this, ad))
        ad.load()
        interstitialAd = ad
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authenticator)

        viewModel = ViewModelProvider(this)[AuthenticatorViewModel::class.java]

        loadInterstitialAd()

        // Recreated from saved state: skip the entry ad and the entry promo
        val isConfigChange = savedInstanceState != null
        if (isConfigChange) {
            entryPromoPending = false
            entryAdPending    = false
        }
        // Only a fresh start adds the unlock fragment. After recreation, the fragment manager
        // restores the fragment that was already there.
        if (savedInstanceState == null) showUnlockFragment()

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Unlocked reveals the list and runs the one-shot entry ad and promo; every other
                // state (locked on stop, setup) shows the unlock screen.
                viewModel.authState.collect(AuthenticatorStateCollector(this@AuthenticatorFeature))
            }
        }
    }

    override fun onDestroy() {
        // Keeps the relock and entry ad tasks from firing after destruction.
        handler.removeCallbacksAndMessages(null)
        entryAdDialog?.dismiss()
        entryAdDialog = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (viewModel.skipLockOnStop) {
            // Lock-on-stop is suspended — start relock timer
            handler.removeCallbacks(relockTask)
            // Removing the task first leaves only one relock pending, and each resume restarts the
            // 15 s window.
            handler.postDelayed(relockTask, 15_000L)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stay unlocked while interstitial, add-done ad, or system dialog is pending
        if (entryAdShowing || addDoneAdShown || viewModel.skipLockOnStop) return
        // Only the Unlocked state is locked here. Every other state is left as it is.
        if (viewModel.authState.value == AuthenticatorViewModel.AuthState.Unlocked) {
            viewModel.lock()
        }
    }

    fun showAddFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.aa_container, AuthenticatorAddFragment())
            .addToBackStack(null)
            .commit()
    }

    fun showListFragment() {
        // The transaction is skipped when the list is already shown, so repeated Unlocked
        // emissions do not rebuild it.
        if (supportFragmentManager.findFragmentById(R.id.aa_container) is AuthenticatorListFragment) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.aa_container, AuthenticatorListFragment())
            .commit()
    }

    fun showUnlockFragment() {
        // The same guard as the list, so repeated lock states do not replace an unlock screen that
        // is already open.
        if (supportFragmentManager.findFragmentById(R.id.aa_container) is AuthenticatorUnlockFragment) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.aa_container, AuthenticatorUnlockFragment())
            .commit()
    }

}
