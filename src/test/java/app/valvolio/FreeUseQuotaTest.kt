package app.valvolio

import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.feature.bratelin.BrateLinActivity
import com.syvinor.applock.feature.bratelin.BrateLinFeature
import com.syvinor.applock.feature.bratelin.BrateLinGateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FreeUseQuotaTest {

    @After
    fun unpaidAgain() {
        AppPreference.memberShipStatus = false
    }

    private fun storageShrinkOpens(): String {
        val entry = Robolectric.buildActivity(BrateLinFeature::class.java).setup().get()
        return shadowOf(entry).nextStartedActivity.component!!.className
    }

    @Test
    fun storageShrinkAllowsTwoFinishedShrinksThenShowsTheGate() {
        assertEquals(2, ProFeatureTaste.tasteLimit(ProFeatureTaste.KEY_STORAGE_SHRINK))
        repeat(2) {
            assertEquals(BrateLinActivity::class.java.name, storageShrinkOpens())
            // What the shrink screen records when a compression run has finished.
            ProFeatureTaste.recordBrateLinUse()
        }
        assertEquals(2, ProFeatureTaste.brateLinUses())
        assertEquals(BrateLinGateActivity::class.java.name, storageShrinkOpens())

        AppPreference.memberShipStatus = true // set by the test alone
        assertEquals(BrateLinActivity::class.java.name, storageShrinkOpens())
    }

    @Test
    fun addingPastTheFreeCountNeedsMembershipAndMembersUseNoQuota() {
        assertTrue(ProFeatureTaste.canAddMore(ProFeatureTaste.KEY_PASSWORD_MANAGER, 1))
        assertFalse(ProFeatureTaste.canAddMore(ProFeatureTaste.KEY_PASSWORD_MANAGER, 2))
        assertFalse(ProFeatureTaste.canAddMore(ProFeatureTaste.KEY_AUTHENTICATOR, 5))

        AppPreference.memberShipStatus = true // set by the test alone
        assertTrue(ProFeatureTaste.canAddMore(ProFeatureTaste.KEY_AUTHENTICATOR, 5))
        ProFeatureTaste.recordBrateLinUse()
        assertEquals(0, ProFeatureTaste.brateLinUses())
    }
}
