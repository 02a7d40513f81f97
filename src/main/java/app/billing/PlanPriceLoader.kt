/*
 * Fills the plan price views with Play subscription prices. It binds cached product details first,
 * then item lists and billing callbacks passed in by the owner. The flags pricesLoaded,
 * priceLoadFailed and billingReady, plus a retry counter, decide whether a callback binds prices,
 * schedules a delayed reconnect or gives up. All timers run on one main-thread Handler. A 45 s
 * timeout, or a sixth billing error after five retries, ends in markLoadFailed, which stays in
 * force until manualRetry resets the counters and reconnects. release removes every pending
 * runnable.
 */
package app.billing

import ads.AdPlans
import ads.DelayPolicy
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidbase.text.Spannabler
import com.android.billingclient.api.ProductDetails
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.billing.BillingManager
import com.syvinor.applock.billing.PriceErrorView

/** Loads Play plan prices into the plan price views, with retries. */
class PlanPriceLoader(
    private val context: Context,
    private val ids: PlanPriceViewIds,
    private val isAlive: () -> Boolean,
    private val findView: (Int) -> View?,
    private val onPricesBound: () -> Unit = {},
    private val canShowFailurePanel: () -> Boolean = { true },
) {
    // Set true only in bindLoadedPrices and never set back to false here, so once prices bind, the
    // error and retry paths stop acting.
    var pricesLoaded = false
        private set
    // Set by markLoadFailed and cleared only by manualRetry.
    var priceLoadFailed = false
        private set
    // Prices can bind from cache before the connection is ready, so the panel's onPricesLoaded
    // waits until both this and pricesLoaded are true.
    private var billingReady = false
    // Counts scheduled reconnects up to 5; markLoadFailed sets it to 5 so later scheduleRetry
    // calls return early.
    private var retryCount = 0
    // Passed with retryCount to DelayPolicy to pick the backoff delay; 0 after a manual reset.
    private var lastErrorCode = 0
    // Product ids actually matched for each plan; they stay null until that plan binds, and then
    // resolvePurchaseSku falls back to the plan name.
    private var annualSku: String? = null
    private var quarterlySku: String? = null
    private var monthlySku: String? = null
    private val handler = Handler(Looper.getMainLooper())

    private var purchasePanel: PriceErrorView? = null

    // Fires only if nothing has bound, and no reset has removed it, within 45 s of being posted.
    private val loadTimeoutRunnable = Runnable { markLoadFailed() }

    // scheduleRetry still applies its own guards, so it does nothing once prices are loaded.
    private val retryRunnable = Runnable {
        if (canRetry()) scheduleRetry()
    }

    private val backoffRunnable = Runnable {
        // Ending before starting makes each retry open a fresh connection.
        BillingManager.endConnection()
        BillingManager.startConnection()
    }

    fun attachFailureUi(root: View, onManualRetry: () -> Unit, vararg ctaViews: View) {
        // The panel starts hidden with purchase disabled, so this should run before beginLoad.
        purchasePanel = PriceErrorView(root, onManualRetry, *ctaViews).apply {
            hideFailure()
            // CTAs activate once prices are bound.
            setPurchaseEnabled(false)
        }
    }

    fun beginLoad() {
        val cached = BillingManager.cachedSkuDetails()
        // Cached details can show prices at once, without waiting for a connection.
        if (cached.isNotEmpty()) bindLoadedPrices(cached)
        if (pricesLoaded) {
            // With prices already shown, only a 10 s recheck is queued and no load timeout is
            // posted.
            if (!billingReady) handler.postDelayed(retryRunnable, 10_000L)
            return
        }
        showLoadingPlaceholder()
        handler.postDelayed(loadTimeoutRunnable, 45_000L)
    }

    fun manualRetry(showLoading: Boolean = true) {
        // Every runnable is removed first so that a stale timeout or backoff from the old attempt
        // cannot fire during the new one.
        retryCount = 0
        priceLoadFailed = false
        lastErrorCode = 0
        purchasePanel?.hideFailure()
        purchasePanel?.setPurchaseEnabled(false)
        handler.removeCallbacks(backoffRunnable)
        handler.removeCallbacks(loadTimeoutRunnable)
        handler.removeCallbacks(retryRunnable)
        billingReady = false
        // Bound prices stay visible. With showLoading false and nothing bound, the current text
        // stays and no timeout is posted.
        if (pricesLoaded) {
            handler.postDelayed(retryRunnable, 10_000L)
        } else if (showLoading) {
            showLoadingPlaceholder()
            handler.postDelayed(loadTimeoutRunnable, 45_000L)
        }
        // Reconnects at once instead of going through the backoff delay.
        BillingManager.endConnection()
        BillingManager.startConnection()
    }

    fun onBillingReady() {
        billingReady = true
        handler.removeCallbacks(retryRunnable)
        // If prices are not bound yet, bindLoadedPrices enables the panel later.
        if (pricesLoaded) purchasePanel?.onPricesLoaded()
    }

    fun onBillingError(errorCode: Int) {
        if (!isAlive() || pricesLoaded || priceLoadFailed) return
        lastErrorCode = errorCode
        when {
            // Errors one to five each schedule a retry (retryCount 1 to 5); the sixth finds
            // retryCount at 5 and marks the load failed.
            retryCount < 5 -> scheduleRetry()
            else -> markLoadFailed()
        }
    }

    fun onItemList(items: List<ProductDetails>?) {
        if (!isAlive()) return
        if (!items.isNullOrEmpty()) bindLoadedPrices(items)
        // A null or empty list, or one in which no plan resolves, counts as a failed attempt and
        // schedules another reconnect.
        if (!pricesLoaded && !priceLoadFailed) scheduleRetry()
    }

    /** Play product id to launch for [plan]: the resolved product id, else [plan] itself. */
    fun resolvePurchaseSku(plan: String): String = when (plan) {
        in AdPlans.plan12set -> annualSku ?: plan
        in AdPlans.plan3set -> quarterlySku ?: plan
        in AdPlans.plan1set -> monthlySku ?: plan
        else -> plan
    }

    fun release() {
        handler.removeCallbacks(loadTimeoutRunnable)
        handler.removeCallbacks(backoffRunnable)
        handler.removeCallbacks(retryRunnable)
    }

    private fun bindLoadedPrices(items: List<ProductDetails>) {
        var bound = false
        // The call comes before || bound so that it always runs; all three plans are applied even
        // after one has succeeded.
        bound = applyPlanPrice(
            items, AdPlans.plan12set, AdPlans.plan12, PriceResolver.BILLING_PERIOD_YEARLY,
            ids.price12, R.string.SBUA0242,
            ids.perMonth12, 12, R.string.SBUA1454,
        ) || bound
        bound = applyPlanPrice(
            items, AdPlans.plan3set, AdPlans.plan3, PriceResolver.BILLING_PERIOD_QUARTERLY,
            ids.price3, R.string.SBUA0241,
            ids.perMonth3, 3, R.string.SBUA1455,
        ) || bound
        bound = applyPlanPrice(
            items, AdPlans.plan1set, AdPlans.plan1, PriceResolver.BILLING_PERIOD_MONTHLY,
            ids.price1, R.string.SBUA0215,
            null, 0, 0,
        ) || bound

        // If no plan matched, the state is unchanged and the caller's retry logic takes over.
        if (!bound) return

        pricesLoaded = true
        handler.removeCallbacks(loadTimeoutRunnable)
        purchasePanel?.hideFailure()
        if (billingReady) purchasePanel?.onPricesLoaded()
        // The badge is computed from the same list, so it matches the prices just shown.
        PriceResolver.bindAnnualDiscountBadge(
            findView(ids.discount12) as? AutoSetText,
            items,
            AdPlans.plan12set,
            AdPlans.plan12,
            AdPlans.plan1set,
            AdPlans.plan1,
        )
        // Called on every successful bind, both from cache and from later item lists.
        onPricesBound()
    }

    private fun applyPlanPrice(
        items: List<ProductDetails>,
        skuIds: Set<String>,
        preferredSku: String,
        billingPeriod: String,
        priceViewId: Int,
        priceResId: Int,
        perMonthViewId: Int?,
        perMonthMonths: Int,
        perMonthResId: Int,
    ): Boolean {
        // A missing product or a product with no priced phase returns false and leaves that plan's
        // placeholder in place.
        val product = PriceResolver.resolveProduct(items, skuIds, preferredSku) ?: return false
        val phase = PriceResolver.recurringPricingPhase(product, billingPeriod) ?: return false

        setPriceText(priceViewId, priceResId, phase.formattedPrice)
        // The monthly plan passes null and 0, so it gets no per-month line.
        if (perMonthViewId != null && perMonthMonths > 0) {
            setPerMonthText(
                perMonthViewId,
                perMonthResId,
                PriceResolver.formatPerMonth(phase.priceAmountMicros, perMonthMonths, phase.priceCurrencyCode),
            )
        }
        // Remember the resolved product id for the purchase flow.
        when (preferredSku) {
            // The matched id can be any id in the set, not just the preferred one.
            AdPlans.plan12 -> annualSku = product.productId
            AdPlans.plan3 -> quarterlySku = product.productId
            AdPlans.plan1 -> monthlySku = product.productId
        }
        return true
    }

    private fun setPriceText(viewId: Int, stringResId: Int, value: String) {
        // The template's _value_ marker is replaced with the price; findView's result is passed on
        // even when it is null.
        Spannabler.instance.set(
            findView(viewId),
            SRMapper.instance.getStringValue(context, stringResId).replace("_value_", value),
        )
    }

    private fun setPerMonthText(viewId: Int, stringResId: Int, value: String) {
        // A missing view, or one that is not AutoSetText, is skipped silently.
        val text = findView(viewId) as? AutoSetText ?: return
        text.text = SRMapper.instance.getStringValue(context, stringResId).replace("_value_", value)
    }

    private fun showPlaceholderPrices(placeholder: String) {
        setPriceText(ids.price12, R.string.SBUA0242, placeholder)
        setPerMonthText(ids.perMonth12, R.string.SBUA1454, placeholder)
        setPriceText(ids.price3, R.string.SBUA0241, placeholder)
        setPerMonthText(ids.perMonth3, R.string.SBUA1455, placeholder)
        setPriceText(ids.price1, R.string.SBUA0215, placeholder)
        // The badge is hidden so that no discount appears beside placeholder prices.
        PriceResolver.hideAnnualDiscountBadge(findView(ids.discount12) as? AutoSetText)
    }

    private fun showLoadingPlaceholder() {
        showPlaceholderPrices(SRMapper.instance.getStringValue(context, R.string.SBUA1094))
    }

    // True while prices are missing or billing is not yet ready.
    fun canRetry(): Boolean = !pricesLoaded || !billingReady

    private fun scheduleRetry() {
        if (priceLoadFailed || pricesLoaded) return
        // Stops at five; onBillingError turns the next error into a failure.
        if (retryCount >= 5) return
        retryCount++
        purchasePanel?.hideFailure()
        purchasePanel?.setPurchaseEnabled(false)
        showLoadingPlaceholder()
        // Removing first keeps at most one reconnect pending.
        handler.removeCallbacks(backoffRunnable)
        // The delay depends on the last error code and the attempt number, 1 to 5.
        handler.postDelayed(backoffRunnable, DelayPolicy.getDelayMs(lastErrorCode, retryCount))
    }

    private fun markLoadFailed() {
        priceLoadFailed = true
        retryCount = 5
        handler.removeCallbacks(backoffRunnable)
        handler.removeCallbacks(loadTimeoutRunnable)
        handler.removeCallbacks(retryRunnable)
        // A dash replaces every price, and the failure panel appears only if the owner allows it.
        showPlaceholderPrices("—")
        if (canShowFailurePanel()) purchasePanel?.showFailure()
    }

    companion object
}
