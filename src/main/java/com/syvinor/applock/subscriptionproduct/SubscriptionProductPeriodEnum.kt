package com.syvinor.applock.subscriptionproduct

import ads.AdPlans
import java.util.Calendar

/**
 * Plan length of a subscription SKU. A membership bought at a time runs the plan's months and ends
 * the day before: bought on Jan 15 10:00, a monthly plan expires Feb 14 10:00. An unknown SKU has
 * no expiration (0).
 */
enum class SubscriptionProductPeriodEnum(val months: Int) {
    MONTH_1(1),
    MONTH_3(3),
    MONTH_12(12),
    UNKNOWN(0);

    fun getExpiration(purchaseTime: Long): Long {
        if (months == 0) return 0L
        val cal = Calendar.getInstance()
        cal.timeInMillis = purchaseTime
        cal.add(Calendar.MONTH, months)
        cal.add(Calendar.DAY_OF_MONTH, -1)
        return cal.timeInMillis
    }

    companion object {
        fun get(sku: String): SubscriptionProductPeriodEnum = when (sku) {
            in AdPlans.plan1set -> MONTH_1
            in AdPlans.plan3set -> MONTH_3
            in AdPlans.plan12set -> MONTH_12
            else -> UNKNOWN
        }
    }
}
