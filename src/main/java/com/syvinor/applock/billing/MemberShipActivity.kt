/*
 * Drives the membership screen and keeps its panels in step with billing state. onCreate first
 * shows only a center spinner and wires the plan cards and buttons. It then calls
 * startBillingLoad, which swaps the spinner for the plan list and hands price loading to
 * priceLoader. After that, onCreate registers billingListener with the shared BillingManager and
 * opens its connection. The chosen tier lives in selectedPlan and is mirrored onto the card
 * backgrounds. onDestroy undoes the BillingManager registration only if this screen's listener is
 * still the registered one.
 */
package com.syvinor.applock.billing

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidbase.text.Spannabler
import com.android.billingclient.api.ProductDetails
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.billing.promo.ProPromoFeature
import ads.AdPlans
import app.activity.OverlayLockActivity
import app.billing.MemberShipCallbacks
import app.billing.MemberShipClickListener
import app.billing.PlanPriceLoader
import app.billing.PlanPriceViewIds
import app.promo.PromoAnalytics
import androidx.core.content.ContextCompat as ColorCompat

/**
 * Membership purchase screen with three plan tiers (12M / 3M / 1M).
 *
 * [onCreate] wires the UI and starts the billing load via [startBillingLoad];
 * prices are loaded by [PlanPriceLoader] and billing events arrive through
 * [MemberShipCallbacks].
 */
class MemberShipActivity : OverlayLockActivity() {
    
    /**
     * When this is non-null and the result panel is visible, retryOwnedPriceLoad treats the screen
     * as showing an owned plan.
     */
    @JvmField
    var selectedSku: String? = null
    var prices: List<ProductDetails>? = null
    /**
     * Defaults to the 12-month plan, so that card is highlighted on first draw.
     */
    @JvmField
    var selectedPlan = AdPlans.plan12
    /**
     * Kept so that onPause and onDestroy can cancel the sweep and startShimmer can avoid starting
     * a second one.
     */
    @JvmField
    var shimmerAnimator: ValueAnimator? = null

    /**
     * Makes startBillingLoad run once per activity instance, so the panels are switched and
     * beginLoad is called only once.
     */
    var loadStarted = false
    /**
     * Read from the launching intent on first use; a missing extra becomes an empty string, so the
     * promo lookup and analytics never receive null.
     */
    val purchaseSource by lazy {
        intent.getStringExtra(EXTRA_PURCHASE_SOURCE).orEmpty()
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The callbacks let the loader check that the activity is still alive before touching views,
     * find views by id, and repaint the plan cards.
     */
    @JvmField
    val priceLoader = PlanPriceLoader(
        this,
        PlanPriceViewIds(
            price12 = R.id.lmab_ast_price_noad_12,
            perMonth12 = R.id.lmab_ast_per_month_12,
            price3 = R.id.lmab_ast_price_noad_3,
            perMonth3 = R.id.lmab_ast_per_month_3,
            price1 = R.id.lmab_ast_price_noad_1,
            discount12 = R.id.lmab_ast_discount_12
        ),
        { !isFinishing && !isDestroyed },
        { id -> findViewById(id) },
        { updatePlanCardBackgrounds() },
        // The failure panel shows only over the plan list, not over the owned-plan result.
        { findViewById<View>(R.id.msa_bill)?.visibility == View.VISIBLE }
    )

    /**
     * Shows the price of the owned subscription; falls back to the pending label
     * with a retry button when no pricing phase is available.
     */
    fun bindOwnedSubscriptionPrice(sku: String): Boolean {
        try {
            // Takes the first pricing phase of the first offer of the first product details; if
            // any level is missing, the result is null and the pending label is shown.
            val pricingPhase = BillingManager.getSkuDetails(sku).getOrNull(0)
                ?.subscriptionOfferDetails?.getOrNull(0)
                ?.pricingPhases?.pricingPhaseList?.getOrNull(0)
            if (pricingPhase == null) {
                showOwnedPricePending()
                return false
            }
            findViewById<AutoSetText>(R.id.lmabr_ast_price)?.visibility = View.VISIBLE
            findViewById<View>(R.id.lmabr_owned_price_retry)?.visibility = View.GONE
            // billingPeriod is an ISO 8601 duration; monthly, yearly and quarterly periods get
            // their own label, and any other period uses the generic one.
            val labelRes = when (pricingPhase.billingPeriod) {
                "P1M" -> R.string.SBUA0211
                "P1Y" -> R.string.SBUA0242
                "P3M" -> R.string.SBUA0241
                else -> R.string.SBUA0167
            }
            // The localized template's _value_ placeholder is replaced by the store-formatted
            // price.
            Spannabler.instance.set(
                findViewById<View>(R.id.lmabr_ast_price),
                SRMapper.instance.getStringValue(this, labelRes).replace("_value_", pricingPhase.formattedPrice)
            )
            return true
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showOwnedPricePending()
        return false
    }

    fun dismissCenterLoading() {
        findViewById<ProgressBar>(R.id.msa_pb)?.visibility = View.GONE
    }

    fun startBillingLoad() {
        // A second call returns here, even if the first load failed; retries go through
        // retryOwnedPriceLoad instead.
        if (loadStarted) return
        loadStarted = true
        findViewById<ProgressBar>(R.id.msa_pb)?.visibility = View.GONE
        findViewById<View>(R.id.msa_bill)?.visibility = View.VISIBLE
        findViewById<View>(R.id.msa_bill_result)?.visibility = View.GONE
        priceLoader.beginLoad()
        findViewById<View>(R.id.msa_continue_area)?.apply {
            visibility = View.VISIBLE
            // Posted so that the repaint runs after the newly visible continue area has been laid
            // out.
            post { updatePlanCardBackgrounds() }
        }
        setContentBottomMargin(resources.getDimensionPixelSize(R.dimen.membership_bottom_inset))
    }

    fun retryOwnedPriceLoad() {
        if (isFinishing) return
        // There are two retry paths. With the owned-plan result showing, the price label shows a
        // loading text and the retry button hides. Otherwise nothing happens unless priceLoader
        // reports that a retry is allowed.
        val resultVisible = findViewById<View>(R.id.msa_bill_result)?.visibility == View.VISIBLE
        if (resultVisible && selectedSku != null) {
            findViewById<AutoSetText>(R.id.lmabr_ast_price)?.apply {
                visibility = View.VISIBLE
                text = SRMapper.instance.getStringValue(this@MemberShipActivity, R.string.SBUA1094)
            }
            findViewById<View>(R.id.lmabr_owned_price_retry)?.visibility = View.GONE
        } else if (!priceLoader.canRetry()) {
            return
        }
        // The argument is true only on the plan-list path, because it is the inverse of whether
        // the result panel is visible.
        priceLoader.manualRetry(!resultVisible)
    }

    /**
     * Returns without change if the view is missing, has no margin params, or already has this
     * margin; reassigning layoutParams is what triggers the relayout.
     */
    fun setContentBottomMargin(bottomMargin: Int) {
        val content = findViewById<View>(R.id.msa_content_area) ?: return
        val margin = content.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (margin.bottomMargin == bottomMargin) return
        margin.bottomMargin = bottomMargin
        content.layoutParams = margin
    }

    /**
     * Shows the retry button next to the label, so the user can call retryOwnedPriceLoad again.
     */
    fun showOwnedPricePending() {
        findViewById<AutoSetText>(R.id.lmabr_ast_price)?.apply {
            visibility = View.VISIBLE
            text = PriceErrorView.ownedPricePendingLabel(this@MemberShipActivity)
        }
        findViewById<View>(R.id.lmabr_owned_price_retry)?.visibility = View.VISIBLE
    }

    /**
     * This instance is compared by identity in onDestroy to decide whether this screen still owns
     * the BillingManager connection.
     */
    private val billingListener = MemberShipCallbacks(this)

    companion object {
        private const val LOG_TAG = "MemberShipActivity"
        const val EXTRA_PURCHASE_SOURCE = "extra_purchase_source"

        // Puts source under EXTRA_PURCHASE_SOURCE, where purchaseSource reads it for the promo
        // headline and analytics.
        fun intent(context: Context, source: String): Intent =
            Intent(context, MemberShipActivity::class.java).putExtra(EXTRA_PURCHASE_SOURCE, source)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_ship_activity)

        SRMapper.instance.set(findViewById(R.id.ahd_tv_title), R.string.SBUA0204)
        findViewById<AutoSetText>(R.id.ahd_tv_title)?.setTextColor(Color.parseColor("#4c4c4c"))
        findViewById<ImageView>(R.id.ahd_iv_left_btn)?.setImageResource(R.drawable.back_silver_icon)
        findViewById<ImageView>(R.id.ahd_iv_left_btn)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ahd_ll_left_btn)?.setOnClickListener { finish() }

        // Everything except the spinner starts hidden; startBillingLoad, called later in onCreate,
        // reverses this.
        findViewById<View>(R.id.msa_bill)?.visibility = View.GONE
        findViewById<View>(R.id.msa_bill_result)?.visibility = View.GONE
        findViewById<View>(R.id.msa_continue_area)?.visibility = View.GONE
        findViewById<ProgressBar>(R.id.msa_pb)?.visibility = View.VISIBLE

        // Clipping to the background outline keeps the moving shimmer inside the button shape; the
        // shimmer's own click listener is cleared so taps reach the container.
        findViewById<FrameLayout>(R.id.btn_continue_container)?.apply {
            clipToOutline = true
            outlineProvider = ViewOutlineProvider.BACKGROUND
            this@MemberShipActivity.findViewById<View>(R.id.btn_shimmer)?.setOnClickListener(null)
            setOnClickListener(MemberShipClickListener(this@MemberShipActivity, 0))
        }
        // The failure UI is attached only when both the plan list and the continue button exist.
        findViewById<View>(R.id.msa_bill)?.let { billRoot ->
            findViewById<View>(R.id.btn_continue_container)?.let { continueBtn ->
                priceLoader.attachFailureUi(billRoot, { retryOwnedPriceLoad() }, continueBtn)
            }
        }

        // Each card click stores its plan and repaints all cards, so exactly one card looks
        // selected.
        listOf(
            R.id.lmab_ll_plan_12 to AdPlans.plan12,
            R.id.lmab_ll_plan_3 to AdPlans.plan3,
            R.id.lmab_ll_plan_1 to AdPlans.plan1
        ).forEach { (rootId, plan) ->
            findViewById<View>(rootId)?.setOnClickListener {
                selectedPlan = plan
                updatePlanCardBackgrounds()
            }
        }
        updatePlanCardBackgrounds()
        // These two areas stay hidden and cannot take clicks or focus on this screen.
        findViewById<View>(R.id.aobo_ll)?.apply {
            visibility = View.GONE
            isClickable = false
            isFocusable = false
        }
        findViewById<View>(R.id.aobrtbtwt_ll)?.apply {
            visibility = View.GONE
            isClickable = false
            isFocusable = false
        }

        // The listener is set before startConnection, so billing events raised while connecting
        // reach this screen.
        startBillingLoad()
        BillingManager.membershipUiActive = true
        BillingManager.billingListener = billingListener
        BillingManager.startConnection()
        findViewById<AutoSetText>(R.id.lmabr_ast_membership)?.setOnClickListener { BillingManager.lendingPurchaseManage() }
        findViewById<AutoSetText>(R.id.lmabr_owned_price_retry)?.setOnClickListener {
            retryOwnedPriceLoad()
        }
        // The headline is replaced only when a promo's purchaseSource equals this screen's source;
        // otherwise the layout's default text stays.
        ProPromoFeature.entries.firstOrNull { it.purchaseSource == purchaseSource }?.let { promo ->
            SRMapper.instance.set(findViewById(R.id.lmab_ast_headline_title), promo.titleRes)
            SRMapper.instance.set(findViewById(R.id.lmab_ast_headline_subtitle), promo.subtitleRes)
        }
        PromoAnalytics.logPurchaseView(purchaseSource)
    }

    override fun onDestroy() {
        // The session and the UI flag are reset every time. The connection is ended only if no
        // newer screen has replaced this listener, so that screen keeps its connection.
        BillingManager.clearPurchaseSession()
        BillingManager.membershipUiActive = false
        priceLoader.release()
        if (BillingManager.billingListener === billingListener) {
            BillingManager.billingListener = null
            BillingManager.endConnection()
        }
        shimmerAnimator?.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The animator is cleared here so that the next onResume builds a fresh one with the
        // current button width.
        shimmerAnimator?.cancel()
        shimmerAnimator = null
    }

    override fun onResume() {
        super.onResume()
        startShimmer()
    }

    /**
     * Posted so that btn.width is measured; the shimmer moves from minus width to plus width, for
     * example from -200 to 200 for a 200-pixel button, and repeats forever.
     */
    fun startShimmer() {
        val btn = findViewById<View>(R.id.btn_shimmer) ?: return
        if (shimmerAnimator?.isRunning == true) return
        btn.post {
            shimmerAnimator = ValueAnimator.ofFloat(-btn.width.toFloat(), btn.width.toFloat()).apply {
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { btn.translationX = it.animatedValue as Float }
                start()
            }
        }
    }

    /**
     * Called on every plan tap, once at setup, by priceLoader and after the continue area appears.
     * Only the card matching selectedPlan gets the selected background, and cards missing from the
     * layout are skipped.
     */
    fun updatePlanCardBackgrounds() {
        listOf(
            R.id.lmab_ll_plan_12 to AdPlans.plan12,
            R.id.lmab_ll_plan_3 to AdPlans.plan3,
            R.id.lmab_ll_plan_1 to AdPlans.plan1
        ).forEach { (rootId, plan) ->
            val card = findViewById<View>(rootId) ?: return@forEach
            if (plan == selectedPlan) {
                card.background = ColorCompat.getDrawable(this, R.drawable.bg_plan_card_selected)
            } else {
                card.background = ColorCompat.getDrawable(this, R.drawable.bg_upgrade_plan_regular)
            }
        }
    }

}
