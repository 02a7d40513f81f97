package app.campaign

import android.widget.TextView
import app.valvolio.ProFeatureTaste
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.campaign.LockScreenBannerCampaignType
import com.syvinor.applock.billing.MemberShipActivity
import com.syvinor.applock.feature.bratelin.BrateLinGateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Taps on the lock screen's banner campaigns, as LockScreenActionHandler hands them on. */
@RunWith(RobolectricTestRunner::class)
class CampaignJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun proBannerOpensTheMembershipScreenAndClosesThePopup() {
        var closed = false
        LockScreenBannerHandler.handle(app, LockScreenBannerCampaign.defaultPro()) { closed = true }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MemberShipActivity::class.java.name, next.component!!.className)
        assertEquals("lockscreen_banner", next.getStringExtra(MemberShipActivity.EXTRA_PURCHASE_SOURCE))
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertTrue(closed)
    }

    @Test
    fun featureBannerOpensItsDestinationWithTheHighlightSheetOnce() {
        // Free uses of storage shrink are spent, so the destination is its gate screen.
        repeat(2) { ProFeatureTaste.recordBrateLinUse() }
        val campaign = LockScreenBannerCampaign.defaultPro().copy(
            id = "shrink_feature", type = LockScreenBannerCampaignType.FEATURE,
            deepAction = LockScreenBannerCampaign.DEEP_ACTION_DESTINATION,
            destination = "storage_shrink", sheetEnabled = true, sheetId = "update_default"
        )
        LockScreenBannerHandler.handle(app, campaign) {}
        val next = shadowOf(app).nextStartedActivity
        assertEquals(BrateLinGateActivity::class.java.name, next.component!!.className)
        assertEquals("lockscreen_banner", next.getStringExtra("entry_source"))

        val gate = Robolectric.buildActivity(BrateLinGateActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        val sheet = gate.supportFragmentManager.findFragmentByTag(FeatureHighlightSheet.TAG) as FeatureHighlightSheet
        assertEquals(app.getString(R.string.update_campaign_title),
            sheet.requireView().findViewById<TextView>(R.id.bfh_tv_title).text.toString())
        // The sheet id was taken from the intent, so a recreated screen shows no second sheet.
        assertNull(gate.intent.getStringExtra("extra_campaign_sheet_id"))
    }
}
