/*
 * Pairs a feature with its trigger source so that ProPromoManager can hold a promo show until an
 * ad flow ends.
 */
package app.promo

import com.syvinor.applock.billing.promo.ProPromoFeature

data class PendingShow(
    val feature: ProPromoFeature,
    val triggerSource: String,
)
