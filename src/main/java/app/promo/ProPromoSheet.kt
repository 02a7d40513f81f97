/*
 * Binds a promotional purchase sheet's views for one feature and keeps BillingManager connected
 * while the sheet is shown. attach() fills the texts and hero art, wires the close, plan and CTA
 * clicks, picks either the inline or the bottom CTA container, and then starts price loading and
 * the billing connection. detach() stops the shimmer, releases the price loader and removes the
 * billing hookup. The attached flag makes repeated calls to either method do nothing. selectedPlan
 * is shared between the plan-card clicks and updatePlanBackgrounds, and startShimmer is handed to
 * priceLoader as a callback.
 */
package app.promo

import ads.AdPlans
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.billing.PlanPriceLoader
import app.callback.ActionCallback
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.BillingManager
import com.syvinor.applock.billing.promo.ProPromoFeature
import androidx.core.content.ContextCompat

internal class ProPromoSheet(
    @JvmField val activity: AppCompatActivity,
    private val root: View,
    @JvmField val feature: ProPromoFeature,
    @JvmField val onPurchaseSuccess: ActionCallback,
    @JvmField val onDismiss: ActionCallback,
    /**
     * true 지정 시 [AppPreference.proPromoCtaVariant] 값과 무관하게 하단 고정 CTA 사용.
     */
    private val fixedBottomCta: Boolean = false
) {
    @JvmField var attached = false
    /**
     * Defaults to the 12-month plan, so that card is highlighted on the first attach.
     */
    @JvmField var selectedPlan = AdPlans.plan12
    private var shimmerAnimator: ValueAnimator? = null
    /** 하단 CTA 모드 여부 */
    private var bottomCtaActive = false
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Gets three lambdas: a Boolean from SheetCheckAction(this, 0), a view lookup inside root, and
     * startShimmer.
     */
    @JvmField val priceLoader = PlanPriceLoader(
        activity,
        ProPromoV2ViewIds.priceViewIds,
        { SheetCheckAction(this, 0).invoke() as Boolean },
        { id -> root.findViewById(id) },
        { startShimmer() }
    )

    /**
     * Kept as a single instance so detach can compare it by identity against BillingManager's
     * current listener.
     */
    private val billingListener = SheetBillingListener(this)

    fun attach() {
        if (attached) return
        attached = true
        root.findViewById<TextView>(R.id.pro_promo_v2_tv_title)?.setText(feature.titleRes)
        root.findViewById<TextView>(R.id.pro_promo_v2_tv_subtitle)?.setText(feature.subtitleRes)
        root.findViewById<TextView>(R.id.pro_promo_v2_tv_hero_hook)?.setText(feature.heroHookRes)
        // The GENERAL feature shows the row of icons; every other feature shows the single hero
        // image bound through ProPromoHeroIcon.
        val showGeneralIcons = feature == ProPromoFeature.GENERAL
        root.findViewById<View>(R.id.pro_promo_v2_hero_single)?.visibility =
            if (showGeneralIcons) View.GONE else View.VISIBLE
        root.findViewById<View>(R.id.pro_promo_v2_hero_icons)?.visibility =
            if (showGeneralIcons) View.VISIBLE else View.GONE
        if (!showGeneralIcons) {
            root.findViewById<ImageView>(R.id.pro_promo_v2_iv_feature)?.let { ProPromoHeroIcon.bind(it, feature) }
        }
        // One listener is shared by the close button and the dismiss text.
        val closeClick = ProPromoClickListener(this, 0)
        root.findViewById<View>(R.id.pro_promo_v2_btn_close)?.setOnClickListener(closeClick)
        root.findViewById<TextView>(R.id.pro_promo_v2_tv_dismiss)?.setOnClickListener(closeClick)
        listOf(
            R.id.pro_promo_v2_plan_12 to AdPlans.plan12,
            R.id.pro_promo_v2_plan_3 to AdPlans.plan3,
            R.id.pro_promo_v2_plan_1 to AdPlans.plan1
        ).forEach { (viewId, planSku) ->
            root.findViewById<View>(viewId)?.setOnClickListener {
                // Tapping a card stores its SKU and then repaints all three cards.
                selectedPlan = planSku
                updatePlanBackgrounds()
            }
        }
        updatePlanBackgrounds()

        // 고정 지정 또는 "bottom_fixed" variant 이면 하단 CTA 사용
        bottomCtaActive = fixedBottomCta || AppPreference.proPromoCtaVariant == "bottom_fixed"

        val ctaContainer = root.findViewById<View>(R.id.pro_promo_v2_cta_container)
        val ctaBottom = root.findViewById<View>(R.id.pro_promo_v2_cta_container_bottom)
        // Only one CTA container is visible, but both get the same listener, so whichever one is
        // shown handles the tap.
        ctaContainer?.visibility = if (bottomCtaActive) View.GONE else View.VISIBLE
        ctaBottom?.visibility = if (bottomCtaActive) View.VISIBLE else View.GONE
        val ctaClick = ProPromoClickListener(this, 1)
        ctaContainer?.let { it.setOnClickListener(ctaClick) }
        ctaBottom?.let { it.setOnClickListener(ctaClick) }
        // listOfNotNull drops any container missing from the layout before the rest are spread
        // into attachFailureUi.
        priceLoader.attachFailureUi(
            root,
            { SheetCheckAction(this, 1).invoke() },
            *listOfNotNull(ctaContainer, ctaBottom).toTypedArray()
        )
        // Insets are only handled when the bottom CTA is not forced by the constructor.
        if (!fixedBottomCta) {
            val scrollParent = root.findViewById<View>(R.id.pro_promo_v2_outer) ?: root
            // The original padding is read once, so each insets pass sets base plus bar height
            // instead of adding up: base 16 and bar 48 always give 64.
            val basePaddingBottom = scrollParent.paddingBottom
            // 시스템 바 높이만큼 하단 패딩 추가
            ViewCompat.setOnApplyWindowInsetsListener(scrollParent) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, basePaddingBottom + bars.bottom)
                insets
            }
            // Requests an insets pass so the listener runs without waiting for the next window
            // change.
            ViewCompat.requestApplyInsets(scrollParent)
        }
        applyProPromoV2SheetCornerClip(root)
        priceLoader.beginLoad()
        // The flag and the listener are set before startConnection, so they are already in place
        // when the connection starts.
        BillingManager.membershipUiActive = true
        BillingManager.billingListener = billingListener
        BillingManager.startConnection()
        // 레이아웃 확정 후 실행
        (if (bottomCtaActive) ctaBottom else ctaContainer)?.post(ProPromoSheetRunnable(this, 0))
    }

    fun updatePlanBackgrounds() {
        listOf(
            R.id.pro_promo_v2_plan_12 to AdPlans.plan12,
            R.id.pro_promo_v2_plan_3 to AdPlans.plan3,
            R.id.pro_promo_v2_plan_1 to AdPlans.plan1
        ).forEach { (viewId, sku) ->
            root.findViewById<View>(viewId)?.let { card ->
                card.background = ContextCompat.getDrawable(
                    activity,
                    if (sku == selectedPlan) R.drawable.bg_plan_card_selected
                        else R.drawable.bg_upgrade_plan_regular
                )
            }
        }
    }

    fun detach() {
        if (!attached) return
        attached = false
        shimmerAnimator?.cancel()
        shimmerAnimator = null
        priceLoader.release()
        // Billing is torn down only if this sheet still owns the listener, so a newer sheet that
        // replaced it keeps its connection.
        if (BillingManager.billingListener === billingListener) {
            BillingManager.billingListener = null
            BillingManager.membershipUiActive = false
            BillingManager.clearPurchaseSession()
            BillingManager.endConnection()
        }
    }

    fun startShimmer() {
        val shimId = if (bottomCtaActive) {
            R.id.pro_promo_v2_btn_shimmer_bottom
        } else {
            R.id.pro_promo_v2_btn_shimmer
        }
        val shimmer = root.findViewById<View>(shimId) ?: return
        // Stops a second animator from being started while one is still running.
        if (shimmerAnimator?.isStarted == true) return
        val container = shimmer.parent as? View ?: return
        // Before layout the container width is 0, so the method reposts itself until the container
        // has been measured.
        if (container.width == 0) {
            container.post { startShimmer() }
            return
        }
        // Moves the shimmer from fully off the left edge to the right edge: a shimmer 80 wide in a
        // container 300 wide goes from -80 to 300, for 1500 ms per loop, with a 400 ms delay
        // before the first run.
        shimmerAnimator = ValueAnimator.ofFloat(-shimmer.width.toFloat(), container.width.toFloat()).apply {
            duration = 1500
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            startDelay = 400
            interpolator = LinearInterpolator()
            addUpdateListener { shimmer.translationX = it.animatedValue as Float }
            start()
        }
    }
}
