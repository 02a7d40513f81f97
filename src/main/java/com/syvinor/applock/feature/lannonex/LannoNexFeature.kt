/*
 * Hosts LannoNexFragment and decides whether to show a pro promo or an interstitial ad when the
 * screen is entered. On a fresh entry by a non-member with no promo shown, it counts visits and
 * shows a full-screen notice dialog on every N-th one. The interstitial is loaded in onCreate and
 * reloaded after it closes or fails to display. showAdNotice, the ad listener, the timeout task
 * and scheduleDismiss share adLoaded, pendingShow and dialogShownAt on the main-thread handler.
 * The notice stays up for at least a second and then gives way to the ad, or closes with no ad if
 * loading outlasts the remote-config timeout.
 */
package com.syvinor.applock.feature.lannonex

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import ad.helper.openbidding.interstitial.BidmadInterstitialListener
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidbase.analytics.EventNames
import androidx.appcompat.widget.Toolbar
import app.ads.banner.AdZoneResolver
import app.activity.BaseActivity
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.analytics.InstallTracker
import app.config.RemoteConfigReader
import app.promo.ProPromoManager
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.billing.promo.ProPromoFeature

class LannoNexFeature : BaseActivity() {

    /**
     * Holds the notice dialog while it is on screen; finishAdFlow, the listener callbacks and
     * onDestroy dismiss and clear it.
     */
    internal var adNoticeDialog: Dialog? = null

    /**
     * While this is non-null, loadInterstitial returns early, so only one ad object loads or waits
     * at a time.
     */
    internal var interstitialAd: BidmadInterstitialAd? = null

    @Volatile internal var adLoaded = false // ad is ready to show
    internal var pendingShow = false        // dialog is up, waiting for the ad to load
    /**
     * scheduleDismiss reads this to work out how much of the one-second minimum is left.
     */
    private var dialogShownAt: Long = 0    // SystemClock timestamp when dialog appeared

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs when the ad has not loaded within the timeout: it closes the dialog and resets
     * pendingShow, so a later onLoaded does not show the ad.
     */
    private val adTimeoutTask = Runnable { finishAdFlow() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unused_apps)

        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_lannonex_entry.name), InstallTracker.isFirstEntry("lannonex"))

        setToolbar()
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(false)
            setDisplayShowTitleEnabled(true)
            title = SRMapper.instance.getStringValue(this@LannoNexFeature, R.string.SBUA1157)
        }
        setHomeUpIcon(R.drawable.back_silver_icon)
        setToolbarTitleColor(Color.parseColor("#4c4c4c"))

        // Long titles should wrap onto a second line instead of ellipsizing in a
        // single line. Only the plain TextView title (no id) is touched.
        findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            for (i in 0 until toolbar.childCount) {
                val child = toolbar.getChildAt(i)
                if (child is TextView && child.id == View.NO_ID) {
                    child.maxLines = 2
                    child.setHorizontallyScrolling(false)
                    child.ellipsize = TextUtils.TruncateAt.END
                }
            }
        }

        // After a recreation the fragment manager restores the fragment itself; commitNow attaches
        // a new one before onCreate goes on.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.aua_fragment_container, LannoNexFragment())
                .commitNow()
        }

        // The promo is only tried on a fresh entry; if it shows, skip the interstitial.
        val promoShown = (savedInstanceState == null) &&
                ProPromoManager.tryShowOnEntry(this, ProPromoFeature.UNUSED_APPS)
        // The counter is stored in preferences and only grows on qualifying entries; with
        // interFreq 3 the notice shows on entries 3, 6, 9, and an interFreq of 0 or less turns it
        // off.
        if (savedInstanceState == null && !promoShown && !AppPreference.memberShipStatus) {
            val prefs = getSharedPreferences("inter_ad_cnt", Context.MODE_PRIVATE)
            val cnt = prefs.getLong("cnt_unused_apps", 0L) + 1L
            prefs.edit().putLong("cnt_unused_apps", cnt).apply()

            val interFreq = RemoteConfigReader.getInterFreq("unused_apps")
            if (interFreq > 0 && cnt % interFreq == 0L) showAdNotice()
        }

        // Runs on every creation, so an ad can already be ready when showBulkDoneAd or
        // showEmptyScanAd is called later.
        loadInterstitial()
    }

    override fun onDestroy() {
        super.onDestroy()
        ProPromoManager.clearPending(this)
        // Stops a pending timeout from running finishAdFlow after the activity is gone.
        handler.removeCallbacks(adTimeoutTask)
        adNoticeDialog?.dismiss()
        adNoticeDialog = null
        adLoaded = false
        interstitialAd = null
    }

    // Re-try the promo when the activity is re-entered with a new intent.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        ProPromoManager.tryShowOnEntry(this, ProPromoFeature.UNUSED_APPS, false)
    }

    /**
     * Only closes the notice and cancels the timeout; it neither shows nor drops the interstitial.
     */
    internal fun finishAdFlow() {
        handler.removeCallbacks(adTimeoutTask)
        pendingShow = false
        adNoticeDialog?.dismiss()
        adNoticeDialog = null
    }

    internal fun loadInterstitial() {
        if (interstitialAd != null) return

        adLoaded = false
        val ad = BidmadInterstitialAd(this, AdZoneResolver.interstitialLannoNex(this))
        ad.setListener(object : BidmadInterstitialListener {
            // If the dialog is waiting, the timeout is cancelled and scheduleDismiss shows the ad
            // once the minimum time has passed.
            override fun onLoaded() {
                adLoaded = true
                if (pendingShow) {
                    pendingShow = false
                    handler.removeCallbacks(adTimeoutTask)
                    scheduleDismiss()
                }
            }

            // Clearing interstitialAd lets a later loadInterstitial call start a new ad; no reload
            // is started from here.
            override fun onLoadError(error: String) {
                adNoticeDialog?.dismiss()
                adNoticeDialog = null
                interstitialAd = null
            }

            override fun onShowed() {}

            override fun onDisplayError(error: String?) {
                adNoticeDialog?.dismiss()
                adNoticeDialog = null
                interstitialAd = null
                adLoaded = false
                loadInterstitial()
            }

            override fun onAdImpression() {}

            override fun onAdClicked() {}

            // A fresh ad is loaded right away so the next notice can use it.
            override fun onClosed() {
                adNoticeDialog?.dismiss()
                adNoticeDialog = null
                interstitialAd = null
                adLoaded = false
                loadInterstitial()
            }
        })
        ad.load()
        interstitialAd = ad
    }

    private fun showAdNotice() {
        // Full-screen translucent dialog that a touch outside cannot cancel.
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(R.layout.dialog_ad_notice)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        adNoticeDialog = dialog
        dialogShownAt = SystemClock.elapsedRealtime()

        // The timeout counts from the moment the dialog appears, not from when loading began.
        handler.postDelayed(adTimeoutTask, RemoteConfigReader.getAdTimeoutMs())

        // If the ad is ready, dismissal is scheduled now; otherwise onLoaded or the timeout ends
        // the flow.
        if (adLoaded) {
            scheduleDismiss()
        } else {
            pendingShow = true
        }
    }

    // Keeps the notice dialog up for at least one second before the ad takes over.
    internal fun scheduleDismiss() {
        handler.removeCallbacks(adTimeoutTask)
        // If the ad is ready 300 ms after the dialog appeared, remaining is 700 ms; after 1500 ms
        // it is 0, and the ad shows on the next loop.
        val elapsed = SystemClock.elapsedRealtime() - dialogShownAt
        val remaining = (1000L - elapsed).coerceAtLeast(0)
        handler.postDelayed({
            finishAdFlow()
            // The dialog is closed before the ad is shown; if interstitialAd was cleared by then,
            // nothing is shown.
            interstitialAd?.show()
        }, remaining)
    }

    /**
     * Shows the ad notice after a bulk operation finishes, unless the user is a member.
     */
    fun showBulkDoneAd() {
        // Members never see the notice.
        if (AppPreference.memberShipStatus) return
        showAdNotice()
    }

    fun showEmptyScanAd() {
        if (AppPreference.memberShipStatus) return
        // Logs an analytics event before the notice is shown.
        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_lannonex_empty_ad.name), true)
        showAdNotice()
    }

    companion object
}
