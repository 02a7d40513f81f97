package app.ads.banner

import android.os.Looper
import ad.helper.openbidding.initialize.BaseAuthTask
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start initialises Bidmad with its other ad SDKs; its answer opens the ad gate without the 10 s wait. */
@RunWith(RobolectricTestRunner::class)
class BidmadStartTest {

    @Test
    fun appStartOpensTheReadyGateWhenBidmadAnswers() {
        // the manifest names no Bidmad app domain, so the SDK answers "not initialised" at once
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(BaseAuthTask.getInitStatus())
        assertTrue(AdReadyGate.isReady())
    }
}
