package app.ads.banner

import android.content.Context
import android.os.Looper
import app.crypto.FakeAndroidKeyStore
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.feature.passwordmanager.PasswordManagerFeature
import com.syvinor.applock.feature.passwordmanager.PasswordViewModel.PwmState
import com.syvinor.applock.feature.waitMain
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Entry interstitials: every third entry, the ad notice waits for Bidmad, which has no fill. */
@RunWith(RobolectricTestRunner::class)
class InterstitialGatesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        FakeAndroidKeyStore.install()
        app.getSharedPreferences("inter_ad_cnt", Context.MODE_PRIVATE).edit().clear().commit()
    }

    private fun enterPasswordManager(): PasswordManagerFeature {
        val activity = Robolectric.buildActivity(PasswordManagerFeature::class.java).setup().get()
        val vm = activity.viewModel
        if (vm.pwmState.value == PwmState.SetupChoice) {
            vm.goToSetupPin(); vm.setPin("2468"); vm.setPin("2468")
        } else {
            vm.verifyPin("2468")
        }
        waitMain { vm.pwmState.value == PwmState.Unlocked }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun everyThirdEntryShowsTheAdNoticeUntilTheTimeoutEndsIt() {
        assertNull(enterPasswordManager().adDialog)
        assertNull(enterPasswordManager().adDialog)
        val third = enterPasswordManager()
        assertNotNull(third.adDialog)
        assertTrue(third.entryAdActive)
        // no interstitial becomes ready, so the configured timeout closes the notice
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS)
        assertNull(third.adDialog)
        assertFalse(third.entryAdActive)
        assertFalse(third.interstitialReady)
    }

    @Test
    fun membersAreNeitherShownNorCounted() {
        val gate = InterstitialFrequencyGate
        val key = InterstitialFrequencyGate.CNT_AUTHENTICATOR_ENTRY
        AppPreference.memberShipStatus = true
        repeat(3) { assertFalse(gate.consumeEntrySlot(app, key, "authenticator")) }
        assertEquals(0L, app.getSharedPreferences("inter_ad_cnt", Context.MODE_PRIVATE).getLong(key, 0L))
        AppPreference.memberShipStatus = false
        assertEquals(listOf(false, false, true, false, false, true),
            (1..6).map { gate.consumeEntrySlot(app, key, "authenticator") })
    }

    @Test
    fun readyGateHoldsLoadsUntilInitializedOrItsTimeout() {
        AdReadyGate.ready = false
        val ran = mutableListOf<String>()
        AdReadyGate.runWhenReady { ran += "a" }
        assertEquals(emptyList<String>(), ran)
        AdReadyGate.markInitialized()
        assertEquals(listOf("a"), ran)
        AdReadyGate.runWhenReady { ran += "b" }
        assertEquals(listOf("a", "b"), ran)
    }
}
