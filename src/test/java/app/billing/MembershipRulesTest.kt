package app.billing

import app.applist.ProStatus
import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.subscriptionproduct.SubscriptionProductPeriodEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MembershipRulesTest {

    @Before
    fun setUp() {
        PreferenceHolder.setContext(RuntimeEnvironment.getApplication())
    }

    private fun at(year: Int, month: Int, day: Int): Long =
        Calendar.getInstance().apply { clear(); set(year, month, day, 10, 0) }.timeInMillis

    private fun expiryOf(sku: String, bought: Long): Long =
        SubscriptionProductPeriodEnum.get(sku).getExpiration(bought)

    @Test
    fun membershipEndsTheDayBeforeThePlanLengthIsUp() {
        val jan15 = at(2026, Calendar.JANUARY, 15)
        assertEquals(at(2026, Calendar.FEBRUARY, 14), expiryOf("noad_m_1_5", jan15))
        assertEquals(at(2026, Calendar.APRIL, 14), expiryOf("noad_m_3", jan15))
        assertEquals(at(2027, Calendar.JANUARY, 14), expiryOf("noad_m_12_t", jan15))
        // Jan 31 plus a month clamps to Feb 28, and the day before is Feb 27.
        assertEquals(at(2026, Calendar.FEBRUARY, 27), expiryOf("noad_m_1", at(2026, Calendar.JANUARY, 31)))
    }

    @Test
    fun aSkuOfNoPlanHasNoExpiry() {
        assertEquals(0L, expiryOf("lifetime_gift", at(2026, Calendar.JANUARY, 15)))
    }

    @Test
    fun anUnpaidUserIsGatedAndOnlyAStoredMembershipOpensTheGate() {
        AppPreference.memberShipStatus = false
        assertFalse(MembershipGate.INSTANCE.effectiveMembershipStatus())
        assertFalse(ProStatus.isPro())
        MembershipGate.INSTANCE.applyDebugToggle(true)
        assertFalse(MembershipGate.INSTANCE.effectiveMembershipStatus())

        // Set here, in the test alone: what a verified purchase would store.
        AppPreference.memberShipStatus = true
        assertTrue(MembershipGate.INSTANCE.effectiveMembershipStatus())
        assertTrue(ProStatus.isPro())
        AppPreference.memberShipStatus = false
    }
}
