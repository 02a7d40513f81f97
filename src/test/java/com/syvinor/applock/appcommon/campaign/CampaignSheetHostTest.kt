package com.syvinor.applock.appcommon.campaign

import android.os.Looper
import com.syvinor.applock.appbase.storage.AppPreference
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CampaignSheetHostTest {

    @Test
    fun updateCampaignOpensItsSheetOnceThePlayCheckAnswers() {
        val intent = CampaignSheetHostActivity.intentForUpdate(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(CampaignSheetHostActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // there is no Play Store here, so the check fails and the app keeps "no newer version"
        assertFalse(AppPreference.updateTarget)
        assertNotNull(host.supportFragmentManager.findFragmentByTag(UpdateCampaignSheet.TAG))
    }
}
