/*
 * Picks the Play product for a plan and its recurring pricing phase, then formats prices,
 * per-month amounts and the annual-vs-monthly discount badge. PlanPriceLoader and
 * discountPercentVsMonthly share resolveProduct and recurringPricingPhase. Amounts are Play
 * Billing micros, millionths of a currency unit.
 */
package app.billing

import android.view.View
import com.android.billingclient.api.ProductDetails
import com.syvinor.applock.appbase.view.AutoSetText
import java.text.NumberFormat
import java.util.Currency

/** Resolves localised Play prices and per-month breakdowns from [ProductDetails]. */
object PriceResolver {

    /**
     * ISO 8601 period strings, compared with PricingPhase.billingPeriod.
     */
    const val BILLING_PERIOD_MONTHLY = "P1M"
    const val BILLING_PERIOD_QUARTERLY = "P3M"
    const val BILLING_PERIOD_YEARLY = "P1Y"

    /** First pricing phase matching [billingPeriod] with a positive price, else the last phase with a positive price. */
    fun recurringPricingPhase(product: ProductDetails, billingPeriod: String): ProductDetails.PricingPhase? {
        // Only the first offer is examined; a product with no offers yields null.
        val phases = product.subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases
            ?.pricingPhaseList
            ?: return null
        // The positive-price check skips free phases such as trials.
        phases.firstOrNull { it.billingPeriod == billingPeriod && it.priceAmountMicros > 0L }?.let {
            return it
        }
        return phases.lastOrNull { it.priceAmountMicros > 0L }
    }

    /** Shows the annual plan's discount against twelve monthly payments, or hides the badge. */
    fun bindAnnualDiscountBadge(
        text: AutoSetText?,
        items: List<ProductDetails>,
        annualSkuIds: Set<String>,
        preferredAnnualSku: String,
        monthlySkuIds: Set<String>,
        preferredMonthlySku: String,
    ) {
        text ?: return
        val annual = resolveProduct(items, annualSkuIds, preferredAnnualSku)
        val monthly = resolveProduct(items, monthlySkuIds, preferredMonthlySku)
        val percent = if (annual != null && monthly != null) {
            discountPercentVsMonthly(annual, monthly)
        } else {
            null
        }
        if (percent == null) {
            hideAnnualDiscountBadge(text)
            return
        }
        text.text = "-$percent%"
        text.visibility = View.VISIBLE
    }

    fun hideAnnualDiscountBadge(text: AutoSetText?) {
        text?.visibility = View.GONE
    }

    fun resolveProduct(
        items: List<ProductDetails>,
        skuIds: Set<String>,
        preferredSku: String,
    ): ProductDetails? {
        // The preferred id wins regardless of list order; otherwise the first item whose id is in
        // the set is used.
        items.firstOrNull { it.productId == preferredSku }?.let { return it }
        return items.firstOrNull { it.productId in skuIds }
    }

    fun discountPercentVsMonthly(annual: ProductDetails, monthly: ProductDetails): Int? {
        val annualPhase = recurringPricingPhase(annual, BILLING_PERIOD_YEARLY) ?: return null
        val monthlyPhase = recurringPricingPhase(monthly, BILLING_PERIOD_MONTHLY) ?: return null
        // Prices in different currencies are not compared.
        if (annualPhase.priceCurrencyCode != monthlyPhase.priceCurrencyCode) return null
        // For example, monthly 4_990_000 × 12 = 59_880_000; annual 29_990_000 gives (1 − 0.5008) ×
        // 100 = 49.9, floored to 49, which shows as "-49%".
        val monthlyYearMicros = monthlyPhase.priceAmountMicros * 12L
        // An annual price that is not cheaper yields null, and the badge is hidden.
        if (monthlyYearMicros <= 0L || annualPhase.priceAmountMicros >= monthlyYearMicros) return null
        val percent = kotlin.math.floor(
            (1.0 - annualPhase.priceAmountMicros.toDouble() / monthlyYearMicros) * 100.0,
        ).toInt()
        // Discounts that floor to 0 are dropped.
        return if (percent >= 1) percent else null
    }

    fun formatPerMonth(amountMicros: Long, months: Int, currencyCode: String): String {
        if (months <= 0) return ""
        // Long division drops sub-micro remainders: 59_990_000 / 12 = 4_999_166, which becomes
        // 4.999166 and, with no fraction digits, is formatted as about 5.
        val perMonth = amountMicros / months / 1_000_000.0
        return try {
            // Uses the device's default locale format with the given currency.
            val formatter = NumberFormat.getCurrencyInstance().apply {
                currency = Currency.getInstance(currencyCode)
                maximumFractionDigits = 0
            }
            formatter.format(perMonth)
        } catch (_: Exception) {
            perMonth.toLong().toString()
        }
    }
}
