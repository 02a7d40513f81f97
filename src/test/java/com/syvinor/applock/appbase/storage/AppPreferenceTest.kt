package com.syvinor.applock.appbase.storage

import android.content.SharedPreferences
import android.preference.PreferenceManager
import preference.delegate.ClearableProperty
import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppPreferenceTest {

    private lateinit var prefs: SharedPreferences

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        PreferenceHolder.setContext(app)
        prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // App's start (and earlier tests) stored values here and in the holder's memory; begin empty.
        prefs.edit().clear().commit()
        AppPreference::class.java.declaredFields.forEach { f ->
            f.isAccessible = true
            (f.get(AppPreference) as? ClearableProperty)?.clearCache()
        }
    }

    // Delegates write on a background thread, so wait until the value lands.
    private fun awaitStored(key: String, expected: Any) {
        val deadline = System.currentTimeMillis() + 5_000
        while (prefs.all[key] != expected && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(key, expected, prefs.all[key])
    }

    @Test
    fun valuesAreStoredUnderTheKeysTheAppGives() {
        AppPreference.memberShipStatus = true
        AppPreference.memberShipExpirationDate = 123L
        AppPreference.intruderShotMode = false
        AppPreference.setDeviceTitlebarHeight(42)
        AppPreference.guid = "G-1"
        AppPreference.openLang = false

        awaitStored("KEY_memberShipStatus", true)
        awaitStored("KEY_memberShipExpirationDate", 123L)
        awaitStored("Intruder_shotMode", false)
        awaitStored("Device_titleBarHeight", 42)
        // A null key stores under the property name followed by "Key".
        awaitStored("guidKey", "G-1")
        awaitStored("isOpenLangKey", false)
        assertEquals(42, AppPreference.getDeviceTitlebarHeight())
        assertTrue(AppPreference.getMemberShipStatus())
    }

    @Test
    fun unsetKeysReadTheirDefaultsAndStoredValuesAreReadBack() {
        prefs.edit().putInt("Review_Count", 7).putString("User_CountryCode", "KR").commit()

        assertEquals(7, AppPreference.reviewCount)
        assertEquals("KR", AppPreference.getUserCountryCode())
        assertEquals(3, AppPreference.intruderChancesAllowedNum)
        assertEquals(-1, AppPreference.intruderPhotoPromptDecision)
        assertEquals("AA", AppPreference.countryCodeByIp)
        assertEquals(540, AppPreference.noLockHoursStartMinute)
        assertEquals(604800L, AppPreference.firstAdTargetTimestamp)
        assertTrue(AppPreference.isShowForegroundNotification())
        assertEquals("SBUA0118", AppPreference.passwordRecoveryQuestionResourceName)
    }

    @Test
    fun unlockedAppListIsStoredAsJson() {
        assertTrue(AppPreference.getUnLockedList().isEmpty())
        AppPreference.unLockedList = AppPreference.unLockedList.apply { add("com.example.chat") }
        AppPreference.setUnLockedList(AppPreference.getUnLockedList().apply { add("com.example.mail") })

        awaitStored("unlockedAppList", "[\"com.example.chat\",\"com.example.mail\"]")
        assertTrue(AppPreference.unLockedList_2.contains("com.example.mail"))
    }

    @Test
    fun purchaseTokensMembershipGraceAndLapsedBackupFollowTheirLimits() {
        (0 until 25).forEach { AppPreference.markPurchaseTokenLogged("t$it") }
        assertTrue(AppPreference.isPurchaseTokenLogged("t24"))
        assertTrue(AppPreference.isPurchaseTokenLogged("t5"))
        assertFalse(AppPreference.isPurchaseTokenLogged("t4"))

        val hour = 60 * 60 * 1000L
        val now = 1_000_000_000_000L
        assertFalse(AppPreference.shouldRevokeMembershipOnEmptyOwned(now))
        assertFalse(AppPreference.shouldRevokeMembershipOnEmptyOwned(now + 5 * hour))
        assertTrue(AppPreference.shouldRevokeMembershipOnEmptyOwned(now + 6 * hour))
        AppPreference.clearMembershipEmptyObservation()
        assertFalse(AppPreference.shouldRevokeMembershipOnEmptyOwned(now + 7 * hour))

        AppPreference.saveAppBlockLapsedBackup(listOf(540 to 600, 700 to 720), "B_ENTITY", now)
        assertEquals(listOf(540 to 600, 700 to 720) to "B_ENTITY", AppPreference.getAppBlockLapsedBackup(now + 24 * hour))
        // Older than 30 days: dropped and cleared.
        assertNull(AppPreference.getAppBlockLapsedBackup(now + 31 * 24 * hour))
        assertNull(AppPreference.getAppBlockLapsedBackup(now))
    }
}
