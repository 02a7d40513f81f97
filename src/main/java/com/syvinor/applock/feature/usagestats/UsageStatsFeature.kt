/*
 * Hosts the usage-stats fragment and decides which single entry promotion, if any, to show on
 * first creation. The first choice is a Pro promo, then an owed widget promo, then an interstitial
 * ad notice. The notice appears only on a persisted visit count that is a multiple of a remote
 * frequency. The ad path runs on the main-thread handler. Showing the notice posts a timeout that
 * calls finishAdFlow. scheduleDismissDialog swaps the timeout for a delayed close-and-show.
 * onDestroy and finishAdFlow both clear the dialog and the timeout. The ad listener gets this
 * activity, and fields are internal so it can reach them.
 */
package com.syvinor.applock.feature.usagestats

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import android.app.Dialog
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
import app.widget.WidgetPromoScheduler
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.billing.promo.ProPromoFeature
import com.syvinor.applock.widget.WidgetType

public class UsageStatsFeature : BaseActivity() {
    /**
     * Full-screen ad notice; null whenever no notice is on screen.
     */
    @JvmField internal var noticeDialog: Dialog? = null
    /**
     * Elapsed-realtime moment the notice appeared, used to work out its remaining minimum display
     * time.
     */
    private var dialogShownAt = 0L
    /**
     * True from showing the notice until finishAdFlow; reset on every onCreate.
     */
    @JvmField var noticeShown = false
    @JvmField internal var interstitialAd: BidmadInterstitialAd? = null

    /**
     * Volatile so a write from any thread is seen by the main thread that reads it.
     */
    @Volatile
    internal var adReady = false
    /**
     * Set when the notice is shown before the ad is ready.
     */
    @JvmField internal var awaitingAd = false
    /**
     * Main-looper handler, so the posted runnables touch the dialog on the UI thread.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so removeCallbacks can cancel exactly this timeout.
     */
    @JvmField val timeoutRunnable = Runnable { finishAdFlow() }

    companion object {
        /**
         * Intent extra naming the tab to open first; a missing extra means TAB_TODAY.
         */
        const val EXTRA_INITIAL_TAB = "extra_initial_tab"
        const val TAB_TODAY = 0
        const val TAB_SEVEN_DAYS = 1
        const val TAB_THIRTY_DAYS = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsLogger.logEvent(
            AnalyticsEvent(EventNames.v2_usagestats_entry.name),
            InstallTracker.isFirstEntry("usagestats")
        )
        setContentView(R.layout.activity_usage_stats)
        setToolbar()
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(false)
            setDisplayShowTitleEnabled(true)
            title = SRMapper.instance.getStringValue(this@UsageStatsFeature, R.string.SBUA1148)
        }
        setHomeUpIcon(R.drawable.back_silver_icon)
        setToolbarTitleColor(Color.parseColor("#4c4c4c"))

        // Lets the toolbar title wrap to two lines and end with an ellipsis instead of scrolling;
        // the loop treats id-less TextView children as the title.
        findViewById<Toolbar?>(R.id.toolbar)?.let { toolbarView ->
            for (index in 0 until toolbarView.childCount) {
                val child = toolbarView.getChildAt(index)
                if (child !is TextView || child.id != View.NO_ID) continue
                child.apply {
                    maxLines = 2
                    setHorizontallyScrolling(false)
                    ellipsize = TextUtils.TruncateAt.END
                }
            }
        }

        // On recreation the fragment manager restores the fragment itself, so adding it again here
        // would duplicate it; commitNow attaches it before the promo logic runs.
        if (savedInstanceState == null) {
            val initialTab = intent.getIntExtra(EXTRA_INITIAL_TAB, TAB_TODAY)
            supportFragmentManager.beginTransaction()
                .replace(R.id.aus_fragment_container, UsageStatsFragment.newInstance(initialTab))
                .commitNow()
        }

        // Promos on entry to usage stats: Pro (highest) first, widget only when Pro not shown.
        val proShown = savedInstanceState == null && ProPromoManager.tryShowOnEntry(this, ProPromoFeature.USAGE_STATS)
        var widgetShown = false
        // Only checked when the Pro promo did not take the entry.
        val owedWidget = !proShown && WidgetPromoScheduler.isOwedShow(this, WidgetType.UsageStats)

        noticeShown = false
        // The ad path runs only on first creation, for non-members, when no promo claimed the
        // entry.
        if (savedInstanceState == null && !proShown && !owedWidget && !AppPreference.getMemberShipStatus()) {
            val sharedPref = getSharedPreferences("inter_ad_cnt", MODE_PRIVATE)
            // The count is persisted and grows by one on each qualifying entry; with frequency 3,
            // the notice shows on counts 3, 6, 9 and so on.
            val count = sharedPref.getLong("cnt_usage_stats", 0) + 1
            sharedPref.edit().putLong("cnt_usage_stats", count).apply()
            val freq = RemoteConfigReader.getInterFreq("usage_stats")
            // A positive frequency shows the notice only on exact multiples; a frequency of zero
            // or less disables the ad and checks widget eligibility instead.
            if (freq > 0 && count % freq == 0L) {
                noticeShown = true
                noticeDialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar).apply {
                    setContentView(R.layout.dialog_ad_notice)
                    window?.apply {
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                    // Touches outside the notice do not close it; only finishAdFlow or onDestroy
                    // dismiss it in this code.
                    setCanceledOnTouchOutside(false)
                    show()
                }
                dialogShownAt = SystemClock.elapsedRealtime()
                // Caps how long the notice can wait for the ad before closing without showing it.
                handler.postDelayed(timeoutRunnable, RemoteConfigReader.getAdTimeoutMs())
                if (adReady) {
                    scheduleDismissDialog()
                } else {
                    awaitingAd = true
                }
            } else if (freq <= 0) {
                widgetShown = WidgetPromoScheduler.isEligible(this, WidgetType.UsageStats)
            }
        }

        // Widget promo; deferred when a Pro promo or the ad notice took the entry.
        val owed = owedWidget || widgetShown
        if (owed) {
            WidgetPromoScheduler.scheduleIfEligible(
                this,
                supportFragmentManager,
                WidgetType.UsageStats,
                // The scheduled task shows the promo itself; it only asks whether this screen is
                // still alive.
                { !isFinishing && !isDestroyed })
        } else if (proShown || noticeShown) {
            WidgetPromoScheduler.markDeferred(this, WidgetType.UsageStats)
        }
        // The ad loads on every creation, even when no notice is shown.
        loadInterstitialAd()
    }

    // ── Interstitial ads ────────────────────────────────────────────────
    internal fun finishAdFlow() {
        noticeShown = false
        handler.removeCallbacks(timeoutRunnable)
        awaitingAd = false
        noticeDialog?.dismiss()
        noticeDialog = null
    }

    // Keeps the ad notice visible for at least one second before the ad.
    fun scheduleDismissDialog() {
        // The timeout is cancelled first so it cannot close the notice before the delayed show
        // runs.
        handler.removeCallbacks(timeoutRunnable)
        val elapsed = SystemClock.elapsedRealtime() - dialogShownAt
        handler.postDelayed({
            finishAdFlow()
            // The notice is dismissed before the ad shows; if the ad reference was cleared,
            // nothing shows.
            interstitialAd?.show()
        }, (1000L - elapsed).coerceAtLeast(0L))
    }

    fun loadInterstitialAd() {
        // At most one ad instance per activity; adReady is reset before a fresh load.
        if (interstitialAd != null) return
        adReady = false
        val ad = BidmadInterstitialAd(this, AdZoneResolver.interstitialUsageStats(this))
        ad.setListener(UsageStatsInterstitialListener(this, ad))
        ad.load()
        interstitialAd = ad
    }

    /**
     * Drops the dialog, timeout and ad reference with the activity, so none outlives it.
     */
    override fun onDestroy() {
        super.onDestroy()
        ProPromoManager.clearPending(this)
        WidgetPromoScheduler.cancelPending()
        handler.removeCallbacks(timeoutRunnable)
        noticeDialog?.dismiss()
        noticeDialog = null
        adReady = false
        interstitialAd = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so getIntent returns the new one; its tab extra is not
        // applied here, only the Pro promo is retried.
        setIntent(intent)
        ProPromoManager.tryShowOnEntry(this, ProPromoFeature.USAGE_STATS, false)
    }
}
