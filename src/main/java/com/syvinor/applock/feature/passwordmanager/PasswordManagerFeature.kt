/*
 * Hosts the password manager screens in one container. It switches between the unlock and list
 * fragments by collecting the view model's lock state while the activity is started. On the first
 * unlock it may show an entry ad: a full-screen notice dialog, then the preloaded interstitial
 * after at least one second, with a configured timeout that ends the flow. The flags entryAdActive
 * and consumedAddDoneAdForThisUnlockSession, plus the view model's skipLockOnStop, decide whether
 * onStop locks the vault. A broadcast receiver reloads entries from disk whenever the vault is not
 * locked. All delayed work runs on mainHandler, which onDestroy clears.
 */
package com.syvinor.applock.feature.passwordmanager

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import app.config.RemoteConfigReader as AdTimeoutConfig
import app.ads.banner.AdZoneResolver
import app.ads.banner.InterstitialFrequencyGate as EntryAdCounter
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.activity.BaseActivity
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.promo.ProPromoFeature
import insets.BottomInsetBinder
import kotlinx.coroutines.launch
import app.promo.ProPromoManager as ProPromoController

class PasswordManagerFeature : BaseActivity() {

    fun isBaseFeatureEnabled(): Boolean = false

    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Posted when the notice dialog appears and fires after the configured timeout to end the
     * entry ad flow. scheduleAdDismiss cancels it once the interstitial is ready.
     */
    @JvmField val adTimeoutRunnable = Runnable { finishEntryAdFlow() }
    /**
     * Posted 15 s after a resume when skipLockOnStop is set. It locks only if the activity is
     * still alive and the vault is currently unlocked.
     */
    private val lockRunnable = Runnable {
        if (!isFinishing && !isDestroyed && viewModel.pwmState.value == PasswordViewModel.PwmState.Unlocked) {
            viewModel.lock()
        }
    }

    @JvmField var adDialog: Dialog? = null

    /**
     * Time from elapsedRealtime at which the notice was shown. scheduleAdDismiss uses it to work
     * out how much of the one-second minimum is left.
     */
    private var adShownAtMs = 0L

    lateinit var viewModel: PasswordViewModel
        private set
    @JvmField var interstitialAd: BidmadInterstitialAd? = null
    var interstitialReady = false

    /** The entry ad notice is up and waits for the interstitial to finish loading. */
    @JvmField var entryAdWaitingForLoad = false

    /**
     * One-shot flags: each maybeShow method clears its flag before any other check. Both flags are
     * also cleared after recreation, so the ad and promo are tried at most once per activity
     * instance.
     */
    @JvmField var promoPending = true
    @JvmField var entryAdPending = true
    /**
     * True from the moment the notice appears until finishEntryAdFlow runs. While it is set,
     * onStop does not lock.
     */
    @JvmField var entryAdActive = false
    @JvmField var addDoneAdShown = false
    var adShowing = false

    /** Set when the add-done interstitial is shown; [onStop] does not lock while it is set. */
    private var consumedAddDoneAdForThisUnlockSession = false

    /**
     * Clears the active and waiting flags, cancels the timeout, closes the notice and then tells
     * the promo controller that the ad flow is over.
     */
    fun finishEntryAdFlow() {
        entryAdActive = false
        mainHandler.removeCallbacks(adTimeoutRunnable)
        entryAdWaitingForLoad = false
        adDialog?.dismiss()
        adDialog = null
        ProPromoController.onAdFlowFinished(this)
    }

    fun maybeShowEntryAd() {
        if (!entryAdPending) return
        // Cleared before the membership and frequency checks, so a member or a refused slot is not
        // retried on a later unlock in the same activity.
        entryAdPending = false
        if (AppPreference.memberShipStatus) return
        if (!EntryAdCounter.consumeEntrySlot(this, "cnt_password_manager_entry", "password_manager")) return
        entryAdActive = true
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(R.layout.dialog_ad_notice)
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        adDialog = dialog
        adShownAtMs = SystemClock.elapsedRealtime()
        // The timeout starts as soon as the notice shows. If the interstitial is already loaded,
        // the dismissal is scheduled now; otherwise the flag below records that the notice is
        // waiting for the load.
        mainHandler.postDelayed(adTimeoutRunnable, AdTimeoutConfig.getAdTimeoutMs())
        if (interstitialReady) {
            scheduleAdDismiss()
            return
        }
        entryAdWaitingForLoad = true
    }

    fun maybeShowEntryPromo() {
        if (!promoPending) return
        promoPending = false
        ProPromoController.tryShowOnEntry(this, ProPromoFeature.PASSWORD_MANAGER, entryAdActive)
    }

    fun loadInterstitialAd() {
        // At most one ad object exists per activity, so repeated calls return early. The ready
        // flag is reset before loading, and the listener is given both this activity and the ad.
        if (interstitialAd != null) return
        interstitialReady = false
        val ad = BidmadInterstitialAd(this, AdZoneResolver.interstitialProPeekLimit(this))
        ad.setListener(PeekLimitAdListener(this, ad))
        ad.loadAd()
        interstitialAd = ad
    }

    /** Keeps the ad notice up for at least one second before the interstitial follows. */
    fun scheduleAdDismiss() {
        mainHandler.removeCallbacks(adTimeoutRunnable)
        // For example, a notice shown 300 ms ago gives 700 ms left. A notice shown 1500 ms ago
        // gives -500, which is coerced to 0, so the dismissal runs at once.
        val remaining = 1000L - (SystemClock.elapsedRealtime() - adShownAtMs)
        mainHandler.postDelayed({
            // Skips dismissing and showing the ad if the activity is finishing or has been
            // destroyed by the time the delay ends.
            if (!isFinishing && !isDestroyed) {
                adDialog?.dismiss()
                interstitialAd?.show()
            }
        }, remaining.coerceAtLeast(0L))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pwm)
        // On API 35 and above, this removes the content view's inset listener and padding and
        // draws edge to edge. The binder calls that follow then apply the system bar insets to the
        // container.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val content = findViewById<View>(android.R.id.content)
            if (content != null) {
                ViewCompat.setOnApplyWindowInsetsListener(content, null)
                content.setPadding(0, 0, 0, 0)
                WindowCompat.setDecorFitsSystemWindows(window, false)
            }
        }
        BottomInsetBinder.applyLightStatusBar(this)
        BottomInsetBinder.bindRootSystemBarInsets(this, R.id.apwm_container)
        viewModel = ViewModelProvider(this)[PasswordViewModel::class.java]
        loadInterstitialAd()

        // After recreation, the one-shot entry ad and promo are not run again.
        if (savedInstanceState != null) {
            promoPending = false
            entryAdPending = false
        }

        // Only a fresh start adds the unlock screen; after recreation the fragment manager
        // restores whatever was showing.
        if (savedInstanceState == null) {
            showUnlockFragment()
        }

        val filter = IntentFilter("com.syvinor.applock.pwm.ENTRIES_CHANGED")
        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                entriesChangedReceiver, filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag") registerReceiver(
                entriesChangedReceiver, filter
            )
        }

        lifecycleScope.launch {
            // Collection restarts each time the activity reaches STARTED, so a state can be
            // handled more than once. The show methods return early when their fragment is already
            // present, and the ad and promo are one-shot, so repeats do not stack screens.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pwmState.collect { state ->
                    when (state) {
                        PasswordViewModel.PwmState.Locked -> {
                            // Re-locking ends the unlock session, so in the next unlocked session
                            // onStop can lock again even if an add-done ad was shown before.
                            consumedAddDoneAdForThisUnlockSession = false
                            if (!isFinishing && !isDestroyed) {
                                showUnlockFragment()
                            }
                        }

                        PasswordViewModel.PwmState.Unlocked -> {
                            showListFragment()
                            // The ad runs before the promo so the promo receives the entryAdActive
                            // value that maybeShowEntryAd has just set.
                            maybeShowEntryAd()
                            maybeShowEntryPromo()
                        }

                        else -> {
                        }
                    }
                }
            }
        }

    }

    companion object

    /** Receiver for ENTRIES_CHANGED broadcast. */
    private val entriesChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Entries are reloaded only when the vault is not locked.
            val state = viewModel.pwmState.value
            if (state != PasswordViewModel.PwmState.Locked) {
                viewModel.reloadEntriesFromDisk()
            }
        }
    }

    override fun onDestroy() {
        // Removes the pending timeout, dismissal and lock runnables before teardown. The
        // unregister call is wrapped because it throws IllegalArgumentException if the receiver is
        // not registered.
        mainHandler.removeCallbacksAndMessages(null)
        adDialog?.dismiss()
        adDialog = null
        try {
            unregisterReceiver(entriesChangedReceiver)
        } catch (_: IllegalArgumentException) {
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // With skipLockOnStop set, onStop does not lock; instead each resume reposts a lock 15 s
        // later, which restarts that timer.
        if (viewModel.skipLockOnStop) {
            mainHandler.removeCallbacks(lockRunnable)
            mainHandler.postDelayed(lockRunnable, 15000L)
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving for an ad is not a real leave, so do not lock then.
        val consumedAddAd = consumedAddDoneAdForThisUnlockSession
        // Leaving the activity while the entry ad is active, or after the add-done ad in this
        // unlock session, does not lock.
        val blockAdLock = entryAdActive || consumedAddAd
        if (blockAdLock) return
        if (viewModel.skipLockOnStop) return
        if (viewModel.pwmState.value == PasswordViewModel.PwmState.Unlocked) {
            viewModel.lock()
        }
    }

    fun showAddDoneAd() {
        // Shown only to non-members and only once the interstitial has loaded. The session flag is
        // set before showing the ad, so the onStop the ad may cause does not lock.
        if (AppPreference.memberShipStatus) return
        if (!interstitialReady) return
        consumedAddDoneAdForThisUnlockSession = true
        interstitialAd?.show()
    }

    fun showUnlockFragment() {
        // Returns early when the unlock screen is already in the container, so repeated Locked
        // states do not recreate it. No back stack entry is added.
        if (supportFragmentManager.findFragmentById(R.id.apwm_container) is PasswordUnlockFragment) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.apwm_container, PasswordUnlockFragment()).commit()
    }

    fun showListFragment() {
        // Same guard for the list screen, so repeated Unlocked states keep the existing list
        // fragment.
        if (supportFragmentManager.findFragmentById(R.id.apwm_container) is PasswordListFragment) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.apwm_container, PasswordListFragment())
            .commit()
    }

    fun showAddEditFragment(entryId: String? = null) {
        // Added to the back stack so Back returns to the screen that opened the add/edit screen.
        supportFragmentManager.beginTransaction()
            .replace(R.id.apwm_container, PasswordAddEditFragment.newInstance(entryId))
            .addToBackStack(null)
            .commit()
    }

    fun showDetailFragment(entryId: String) {
        // Added to the back stack so Back from the detail screen returns to the list.
        supportFragmentManager.beginTransaction()
            .replace(R.id.apwm_container, PasswordDetailFragment.newInstance(entryId))
            .addToBackStack(null)
            .commit()
    }

}
