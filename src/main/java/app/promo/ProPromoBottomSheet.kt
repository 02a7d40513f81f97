/*
 * Shows a non-cancelable, always-expanded bottom sheet that promotes a paid plan for one
 * ProPromoFeature and starts a purchase of the chosen plan. newInstance stores only the feature
 * key; onCreate resolves that key back to a feature. onViewCreated binds text, hero art, plan
 * cards, the CTA and price loading, and then takes over BillingManager's listener. onStart
 * configures the sheet behaviour and starts the shimmer and hero motion, onStop halts them, and
 * onDestroyView releases the focus listener, the price loader and the billing session.
 * useBottomCta is decided in onViewCreated and read later in onStart and startShimmer to pick the
 * mid or bottom CTA.
 */
package app.promo

import ads.AdPlans
import android.animation.ValueAnimator
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.billing.PlanPriceLoader
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.BillingManager
import com.syvinor.applock.billing.promo.ProPromoFeature
import com.syvinor.applock.billing.promo.ProPromoHeroMotion
import com.syvinor.applock.billing.promo.ProPromoHeroMotionView
import androidx.core.content.ContextCompat as ColorCompat

class ProPromoBottomSheet : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "ProPromoBottomSheet"
        private const val ARG_FEATURE_KEY = "arg_feature_key"

        /**
         * Only the feature's rcKey goes into the arguments. onCreate maps it back to a feature,
         * which lets the value survive fragment re-creation.
         */
        fun newInstance(feature: ProPromoFeature): ProPromoBottomSheet {
            return ProPromoBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(ARG_FEATURE_KEY, feature.rcKey)
                }
            }
        }
    }

    @JvmField
    var heroMotionView: ProPromoHeroMotionView? = null
    /**
     * Stays null when the stored key matches no entry. onViewCreated then returns before binding
     * anything.
     */
    var feature: ProPromoFeature? = null
    private var shimmerAnimator: ValueAnimator? = null
    private var useBottomCta = false
    @JvmField
    var priceLoader: PlanPriceLoader? = null
    /**
     * Plan highlighted and bought when nothing else has been chosen. Tapping a plan card replaces
     * it.
     */
    var selectedPlan = AdPlans.plan12

    internal val handler = Handler(Looper.getMainLooper())
    /**
     * The identity of this single instance is how onDestroyView tells whether BillingManager still
     * belongs to this sheet.
     */
    private val billingListener = PromoBillingListener(this)

    override fun getTheme() = R.style.ProPromoBottomSheetTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With back press and outside taps disabled, the close button and the dismiss text are the
        // only ways out.
        isCancelable = false
        BillingManager.membershipUiActive = true
        val key = arguments?.getString(ARG_FEATURE_KEY) ?: return
        // An unknown key leaves feature as null.
        feature = ProPromoFeature.entries.firstOrNull { it.rcKey == key }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_pro_promo_v2, container, false)
    }

    /**
     * Kept so that the same listener object can be removed from the decor's ViewTreeObserver in
     * onDestroyView.
     */
    private var focusListener: ViewTreeObserver.OnWindowFocusChangeListener? = null

    override fun onDestroyView() {
        val listener = focusListener
        if (listener != null) {
            dialog?.window?.decorView?.viewTreeObserver?.let { observer ->
                if (observer.isAlive) observer.removeOnWindowFocusChangeListener(listener)
            }
        }
        focusListener = null
        heroMotionView?.stop()
        heroMotionView?.setOnIconScale(null)
        heroMotionView = null
        priceLoader?.release()
        priceLoader = null
        // Billing is torn down only while BillingManager still holds this sheet's listener. If
        // another screen has since installed its own, that screen's session is left alone.
        if (BillingManager.billingListener === billingListener) {
            BillingManager.billingListener = null
            BillingManager.membershipUiActive = false
            BillingManager.clearPurchaseSession()
            BillingManager.endConnection()
        }
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // When the dialog is not a BottomSheetDialog, none of the sheet setup, shimmer or motion
        // starts.
        val sheetDialog = dialog as? BottomSheetDialog ?: return
        sheetDialog.window?.let { win ->
            WindowCompat.setDecorFitsSystemWindows(win, true)
        }
        val bottomSheet = sheetDialog.findViewById<ViewGroup>(
            com.google.android.material.R.id.design_bottom_sheet
        ) ?: return
        bottomSheet.setBackgroundResource(android.R.color.transparent)
        applyProPromoV2BottomSheetClip(bottomSheet)
        // Wrap-content height together with isFitToContents makes the sheet size itself to the
        // layout rather than to the screen.
        bottomSheet.layoutParams = bottomSheet.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.isDraggable = false
        behavior.skipCollapsed = true
        behavior.isFitToContents = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // The sheet is capped at 92% of the display height. On a 2000 px tall display, for
        // example, that is 1840 px.
        behavior.maxHeight = (resources.displayMetrics.heightPixels * 0.92f).toInt()
        sheetDialog.setCancelable(false)
        sheetDialog.setCanceledOnTouchOutside(false)
        // Posting to the visible CTA container defers the shimmer until after layout. The isAdded
        // check stops it from starting on a detached fragment.
        view?.findViewById<View>(
            if (useBottomCta) R.id.pro_promo_v2_cta_container_bottom
            else R.id.pro_promo_v2_cta_container
        )?.post {
            if (isAdded) startShimmer()
        }
        heroMotionView?.post {
            if (!isAdded) return@post
            heroMotionView?.start()
        }
        // onStart can run several times, so the null check makes sure only one focus listener is
        // ever registered on the decor.
        sheetDialog.window?.decorView?.let { decor ->
            if (focusListener == null) {
                // On focus gain the hero motion plays once, posted to its own queue.
                focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
                    if (hasFocus) heroMotionView?.post(ProPromoRunnable(this, 1))
                }.also { listener ->
                    decor.viewTreeObserver.addOnWindowFocusChangeListener(listener)
                }
            }
        }
    }

    // Sweeps the shimmer across the active CTA button; waits for layout if needed.
    fun startShimmer() {
        val root = view ?: return
        val btn = root.findViewById<View>(
            if (useBottomCta) R.id.pro_promo_v2_btn_shimmer_bottom
            else R.id.pro_promo_v2_btn_shimmer
        ) ?: return
        // A shimmer that is already running is left as it is, so repeated calls from onStart and
        // focus changes never stack animators.
        shimmerAnimator?.takeIf { it.isRunning }?.let { return }

        val container = btn.parent as? View ?: return
        // Before layout the container's width is 0, and the sweep range would be wrong. The call
        // is re-posted until the container has a width.
        if (container.width == 0) {
            container.post {
                if (isAdded) startShimmer()
            }
            return
        }

        // The sweep starts one button-width left of the container and ends at its right edge. With
        // an 80 px button in a 300 px container, translationX runs from -80 to 300, so the shine
        // enters fully hidden and leaves fully hidden.
        shimmerAnimator = ValueAnimator.ofFloat(
            -btn.width.toFloat(),
            container.width.toFloat()
        ).apply {
            duration = 1500L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            startDelay = 400L
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                btn.translationX = animator.animatedValue as Float
            }
            start()
        }
    }

    /**
     * Gives the card whose plan equals selectedPlan the selected background and gives the other
     * two the regular one. It does nothing once the view has been destroyed.
     */
    fun updatePlanCards() {
        val root = view ?: return
        listOf(
            R.id.pro_promo_v2_plan_12 to AdPlans.plan12,
            R.id.pro_promo_v2_plan_3 to AdPlans.plan3,
            R.id.pro_promo_v2_plan_1 to AdPlans.plan1
        ).forEach { (id, keySku) ->
            root.findViewById<View>(id)?.background = ColorCompat.getDrawable(
                requireContext(),
                if (keySku == selectedPlan) R.drawable.bg_plan_card_selected
                else R.drawable.bg_upgrade_plan_regular
            )
        }
    }

    override fun onStop() {
        // The animator is cancelled and nulled so that the running-check in startShimmer lets the
        // next onStart create a new one.
        shimmerAnimator?.cancel()
        shimmerAnimator = null
        heroMotionView?.stop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a resolved feature, the layout stays unbound and billing is never connected.
        val f = feature ?: return

        val root = view.findViewById<View>(R.id.pro_promo_v2_outer)
        // The padding is captured once, outside the listener. Each inset pass therefore adds to
        // the original value rather than to the last result; for example, 24 + 48 = 72 every time,
        // not a growing sum.
        val paddingBottom = root.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            // Keeps the original bottom padding above the navigation bar.
            val navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, paddingBottom + navBottom)
            insets
        }
        ViewCompat.requestApplyInsets(root)
        applyProPromoV2SheetCornerClip(view)

        view.findViewById<TextView>(R.id.pro_promo_v2_tv_title).setText(f.titleRes)
        view.findViewById<TextView>(R.id.pro_promo_v2_tv_subtitle).setText(f.subtitleRes)
        view.findViewById<TextView>(R.id.pro_promo_v2_tv_hero_hook).setText(f.heroHookRes)

        // GENERAL shows the icon group and hides the single hero. Every other feature shows the
        // single hero and its bound icon.
        val isGeneral = f == ProPromoFeature.GENERAL
        view.findViewById<View>(R.id.pro_promo_v2_hero_single).visibility =
            if (isGeneral) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.pro_promo_v2_hero_icons).visibility =
            if (isGeneral) View.VISIBLE else View.GONE

        if (!isGeneral) {
            ProPromoHeroIcon.bind(
                view.findViewById<ImageView>(R.id.pro_promo_v2_iv_feature),
                f
            )
        }

        val motion = view.findViewById<ProPromoHeroMotionView>(R.id.pro_promo_v2_hero_motion)
        heroMotionView = motion
        // Motion runs only for a non-GENERAL feature whose motion is not NONE. In every other case
        // the view is hidden.
        val showMotion = !isGeneral && f.motion != ProPromoHeroMotion.NONE
        motion.visibility = if (showMotion) View.VISIBLE else View.GONE
        if (showMotion) {
            val iconGroup = view.findViewById<View>(R.id.pro_promo_v2_iv_feature)
            motion.motion = f.motion
            motion.setOnIconScale { scale ->
                iconGroup.scaleX = scale
                iconGroup.scaleY = scale
            }
            // If the icon already has a settled layout, the motion aligns to it right away.
            // Otherwise a listener that removes itself aligns it once, after the next layout pass.
            if (iconGroup.isLaidOut && !iconGroup.isLayoutRequested) {
                motion.alignTo(iconGroup)
            } else {
                iconGroup.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                        v.removeOnLayoutChangeListener(this)
                        motion.alignTo(v)
                    }
                })
            }
        }

        view.findViewById<View>(R.id.pro_promo_v2_btn_close).setOnClickListener {
            PromoAnalytics.logProPromoSheetDismiss(f)
            dismiss()
        }

        view.findViewById<TextView>(R.id.pro_promo_v2_tv_dismiss).setOnClickListener {
            PromoAnalytics.logProPromoSheetDismiss(f)
            dismiss()
        }

        listOf(
            R.id.pro_promo_v2_plan_12 to AdPlans.plan12,
            R.id.pro_promo_v2_plan_3 to AdPlans.plan3,
            R.id.pro_promo_v2_plan_1 to AdPlans.plan1
        ).forEach { (id, keySku) ->
            view.findViewById<View>(id)?.setOnClickListener {
                selectedPlan = keySku
                updatePlanCards()
            }
        }
        updatePlanCards()

        // This must be set before onStart, because onStart and startShimmer use it to choose which
        // CTA container and shimmer view to animate.
        useBottomCta = AppPreference.getProPromoCtaVariant() == "bottom_fixed"

        val ctaMid = view.findViewById<View>(R.id.pro_promo_v2_cta_container)
        val ctaBottom = view.findViewById<View>(R.id.pro_promo_v2_cta_container_bottom)
        ctaMid.visibility = if (useBottomCta) View.GONE else View.VISIBLE
        ctaBottom.visibility = if (useBottomCta) View.VISIBLE else View.GONE

        // priceLoader may map the selected plan to a different purchase SKU and falls back to the
        // plan itself. The purchase source falls back to "promo_sheet" when the feature gives
        // none.
        val ctaClick = View.OnClickListener {
            PromoAnalytics.rememberPurchaseSource(feature?.purchaseSource ?: "promo_sheet")
            PromoAnalytics.logProPromoSheetCta(f)
            val sku = priceLoader?.resolvePurchaseSku(selectedPlan) ?: selectedPlan
            PromoAnalytics.logPurchaseAttempt(sku, feature?.purchaseSource ?: "promo_sheet")
            BillingManager.startPurchase(sku, requireActivity())
        }
        ctaMid.setOnClickListener(ctaClick)
        ctaBottom.setOnClickListener(ctaClick)

        // isAlive and findView read the fragment's current state on every call, so the loader
        // stops touching views once the fragment is detached or its view is gone.
        val loader = PlanPriceLoader(
            context = requireContext(),
            ids = ProPromoV2ViewIds.priceViewIds,
            isAlive = { isAdded },
            findView = { id -> this.view?.findViewById<View>(id) }
        )
        priceLoader = loader
        // The retry acts only if this loader is still the current one, the fragment is still
        // added, and the loader reports that it can retry.
        loader.attachFailureUi(view, {
            val currentLoader = priceLoader
            if (currentLoader != null && isAdded && currentLoader.canRetry()) {
                currentLoader.manualRetry()
            }
        }, ctaMid, ctaBottom)
        loader.beginLoad()

        // The listener is registered before the connection starts. onDestroyView undoes all three
        // steps only while that listener is still installed.
        BillingManager.membershipUiActive = true
        BillingManager.billingListener = billingListener
        BillingManager.startConnection()
    }

}
