package com.syvinor.applock.billing.promo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ProPromoFeatureTest {

    @Test
    fun featureIsFoundAgainByItsKeyAndItsPurchaseSource() {
        for (f in ProPromoFeature.entries) {
            // The sheet and MainFragment restore a feature by rcKey, MemberShipActivity by source.
            assertSame(f, ProPromoFeature.entries.first { it.rcKey == f.rcKey })
            assertSame(f, ProPromoFeature.entries.first { it.purchaseSource == f.purchaseSource })
            // PromoAnalytics shortens sources with this prefix to its ps_ events.
            assertEquals("promo_sheet_" + f.rcKey, f.purchaseSource)
        }
    }
}
