package app.home

import com.google.android.ump.ConsentInformation
import com.syvinor.applock.business.setting.HomeWithSetupDone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Home asks UMP for consent when it opens; consent is not required here, so no form is loaded or shown. */
@RunWith(RobolectricTestRunner::class)
class ConsentBeforeAdsTest {

    @After fun leave() = HomeWithSetupDone.leave()

    @Test
    fun homeRequestsConsentAndNeedsNoForm() {
        val main = HomeWithSetupDone.open()
        ShadowLooper.idleMainLooper()
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, main.consentInformation!!.consentStatus)
        // no form is available, so MainActivityCallbacks never loads one and none is stored
        assertNull(main.consentForm)
    }
}
