package app.locale2

import com.syvinor.applock.appcommon.campaign.CampaignSheetHostActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

/** The app language as the app's screens apply it: each screen's resources are wrapped in it. */
@RunWith(RobolectricTestRunner::class)
class AppLanguageTest {

    private val saved = Locale.getDefault()

    @After
    fun restore() {
        Locale.setDefault(saved)
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun aScreenOpenedAfterALanguageChangeShowsThatLanguage() {
        Locale.setDefault(Locale.GERMANY)
        val screen = Robolectric.buildActivity(CampaignSheetHostActivity::class.java).setup().get()
        assertEquals(Locale.GERMANY, screen.resources.configuration.locales[0])
        assertEquals(Locale.US, RuntimeEnvironment.getApplication().resources.configuration.locales[0])
    }
}
