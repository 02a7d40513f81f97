package autofill

import com.syvinor.applock.feature.passwordmanager.PasswordEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutofillContextHelperTest {

    private fun entry(url: String) = PasswordEntry(title = "t", username = "u", password = "p", url = url)

    @Test
    fun savedUrlsMatchTheirSiteOrApp() {
        val saved = entry(AutofillContextHelper.storageUrl("com.android.chrome", "www.example.com"))
        assertEquals("https://example.com", saved.url)
        assertTrue(AutofillContextHelper.entryMatchesContext(saved, "com.android.chrome", "example.com"))
        assertTrue(AutofillContextHelper.entryMatchesContext(saved, "org.mozilla.firefox", "login.example.com"))
        assertTrue(AutofillContextHelper.entryMatchesContext(entry("Example.com/login"), "", "example.com"))
        assertFalse(AutofillContextHelper.entryMatchesContext(saved, "com.android.chrome", "badexample.com"))
        assertFalse(AutofillContextHelper.entryMatchesContext(saved, "com.example.app", null))

        val app = entry(AutofillContextHelper.storageUrl("com.example.app", null))
        assertEquals("androidapp://com.example.app", app.url)
        assertTrue(AutofillContextHelper.entryMatchesContext(app, "com.example.app", null))
        assertFalse(AutofillContextHelper.entryMatchesContext(app, "com.example.other", null))
        assertFalse(AutofillContextHelper.entryMatchesContext(entry(""), "com.example.app", null))
    }

    @Test
    fun keysAndTitlesPreferTheSite() {
        assertEquals("web:example.com", AutofillContextHelper.contextKey("com.android.chrome", "https://www.example.com/a"))
        assertEquals("app:com.example.app", AutofillContextHelper.contextKey("com.example.app", null))
        assertEquals("", AutofillContextHelper.contextKey("", " "))
        assertEquals("example.com", AutofillContextHelper.displayTitle("com.android.chrome", "example.com", "Chrome"))
        assertEquals("Example", AutofillContextHelper.displayTitle("com.example.app", null, "Example"))
    }
}
