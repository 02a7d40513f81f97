package app.promo

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appcommon.campaign.CampaignSheetHostActivity
import com.syvinor.applock.billing.promo.ProPromoFeature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ProPromoShowRulesTest {

    private val host: FragmentActivity = Robolectric.buildActivity(CampaignSheetHostActivity::class.java).setup().get()

    @After
    fun unpaidAgain() {
        AppPreference.memberShipStatus = false
    }

    /** Whether a sheet came up after the manager's 400 ms delay; closes it again. */
    private fun sheetShown(): Boolean {
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        val sheet = host.supportFragmentManager.findFragmentByTag("ProPromoBottomSheet") as DialogFragment? ?: return false
        sheet.dismissNow()
        return true
    }

    @Test
    fun entryPromosShowOnTheThirdEntryAndEveryThirdAfter() {
        val shown = (1..7).map { ProPromoManager.tryShowOnEntry(host, ProPromoFeature.USAGE_STATS) to sheetShown() }
        assertEquals(listOf(false, false, true, false, false, true, false), shown.map { it.first })
        assertEquals(shown.map { it.first }, shown.map { it.second })
        // An action-based feature is never counted on entry.
        assertFalse(ProPromoManager.tryShowOnEntry(host, ProPromoFeature.JUNK))
        assertEquals(0L, ProPromoCounters.getEntryCount(ProPromoFeature.JUNK))
    }

    @Test
    fun actionPromosWaitForTheAdFlowWhenSuppressed() {
        val shownToday = AppPreference.proPromoDailyCount
        ProPromoManager.tryShowAfterAction(host, ProPromoFeature.JUNK)
        assertTrue(sheetShown())
        ProPromoManager.tryShowAfterAction(host, ProPromoFeature.JUNK, suppress = true)
        assertFalse(sheetShown())
        ProPromoManager.onAdFlowFinished(host)
        assertTrue(sheetShown())
        assertEquals(shownToday + 2, AppPreference.proPromoDailyCount)
        // An entry-based feature is not counted as an action.
        ProPromoManager.tryShowAfterAction(host, ProPromoFeature.GENERAL)
        assertEquals(0L, ProPromoCounters.getActionCount(ProPromoFeature.GENERAL))
    }

    @Test
    fun membersGetNoPendingPromoButATasteLimitSheetStillShows() {
        AppPreference.memberShipStatus = true // set by the test alone
        ProPromoManager.showSheet(host.supportFragmentManager, ProPromoFeature.VAULT)
        assertFalse(sheetShown())
        ProPromoManager.showSheet(host.supportFragmentManager, ProPromoFeature.VAULT, ProPromoManager.TRIGGER_TASTE_LIMIT, false)
        assertTrue(sheetShown())
    }
}
