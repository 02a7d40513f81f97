package app.campaign

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.RemoteConfigReader
import com.syvinor.applock.appbase.storage.AppPreference
import lockscreen.ProBannerHelper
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
    fun theLockScreenBannerShowsTheHighestCampaignInItsTurnWithinItsCap() {
        RemoteConfigReader.remoteConfig.setDefaultsAsync(mapOf(
            "lockscreen_bottom_banner_enabled" to true,
            "lockscreen_bottom_banner_campaigns" to """[
                {"id":"hub","type":"feature","priority":9,"max_impressions":1,"cooldown_hours":0,
                 "destination":"smart_hub","title":{"default":"Phone care"}},
                {"id":"pro","type":"pro","priority":1,"frequency":2,"cooldown_hours":0}]"""))
        try {
            val root = LayoutInflater.from(app).inflate(R.layout.activity_lock_screen, null)
            var tapped: Any? = null
            fun shown(): String? {
                ProBannerHelper.applyBottomBanner(root) { tapped = it }
                return root.findViewById<TextView>(R.id.dls_tv_pro_banner_title)?.text?.toString()
            }
            assertEquals("Phone care", shown())
            root.findViewById<ViewGroup>(R.id.dls_ll_pro_banner).getChildAt(0).performClick()
            assertEquals("smart_hub", (tapped as LockScreenBannerCampaign).destination)
            // The feature's one impression is spent; Pro shows on every second lock screen.
            assertEquals(app.getString(R.string.SBUA1437), shown())
            assertNull(shown())
            AppPreference.memberShipStatus = true
            assertNull(shown())
            AppPreference.memberShipStatus = false
            assertEquals(app.getString(R.string.SBUA1437), shown())
            ProBannerHelper.stop(root)
            assertEquals(View.GONE, root.findViewById<View>(R.id.dls_ll_pro_banner).visibility)
            assertNull(root.findViewById<View>(R.id.dls_tv_pro_banner_title))
        } finally {
            RemoteConfigReader.remoteConfig.setDefaultsAsync(
                mapOf("lockscreen_bottom_banner_enabled" to false, "lockscreen_bottom_banner_campaigns" to ""))
            RemoteConfigReader.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        }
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
