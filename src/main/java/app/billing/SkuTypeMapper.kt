/*
 * Maps subscription SKU ids to a period by exact string match, returning Trial for any id not
 * listed.
 */
package app.billing

class SkuTypeMapper {

    /**
     * Covers every id that querySkuList requests except noad_m_12_t_3, which, like any unknown or
     * differently cased id, falls to Trial.
     */
    fun getType(sku: String): SubscriptionPeriod {
        return when (sku) {
            "noad_m_1_2" -> SubscriptionPeriod.Monthly
            "noad_m_1_3" -> SubscriptionPeriod.Monthly
            "noad_m_1_4" -> SubscriptionPeriod.Monthly
            "noad_m_3_2" -> SubscriptionPeriod.Quarterly
            "noad_m_3_3" -> SubscriptionPeriod.Quarterly
            "noad_m_3_4" -> SubscriptionPeriod.Quarterly
            "noad_m_12_2" -> SubscriptionPeriod.Yearly
            "noad_m_12_3" -> SubscriptionPeriod.Yearly
            "noad_m_12_4" -> SubscriptionPeriod.Yearly
            "noad_m_1" -> SubscriptionPeriod.Monthly
            "noad_m_3" -> SubscriptionPeriod.Quarterly
            "noad_m_12" -> SubscriptionPeriod.Yearly
            else -> SubscriptionPeriod.Trial
        }
    }

}
