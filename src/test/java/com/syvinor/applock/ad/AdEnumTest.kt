package com.syvinor.applock.ad

import ad.mediation.AdServiceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdEnumTest {

    @Test
    fun storedNumberReadsBackAsTheSameNetworkInBothGenerations() {
        for (ad in AdEnum.values()) {
            assertSame(ad, AdEnum.sparseArray.get(ad.NO))
        }
        // A row written by the legacy waterfall (AdServiceType) must name the same network here.
        for (legacy in AdServiceType.values()) {
            assertEquals(legacy.name, AdEnum.sparseArray.get(legacy.NO).name)
        }
    }
}
