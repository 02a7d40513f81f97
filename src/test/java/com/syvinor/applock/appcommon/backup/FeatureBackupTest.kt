package com.syvinor.applock.appcommon.backup

import android.app.Application
import android.content.Context
import android.provider.MediaStore
import app.crypto.FakeAndroidKeyStore
import com.syvinor.applock.feature.passwordmanager.PasswordEntry
import com.syvinor.applock.feature.passwordmanager.PasswordViewModel
import com.syvinor.applock.feature.waitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Auto-backup of the password manager to Downloads, behind the consent gate and the session PIN. */
@RunWith(RobolectricTestRunner::class)
class FeatureBackupTest {

    private lateinit var app: Application

    @Before fun setUp() {
        FakeAndroidKeyStore.install()
        app = RuntimeEnvironment.getApplication()
    }

    private fun unlocked(): PasswordViewModel = PasswordViewModel(app).apply {
        goToSetupPin(); setPin("2468"); setPin("2468")
    }

    private fun downloadsInserts() = shadowOf(app.contentResolver).insertStatements
        .filter { it.uri == MediaStore.Downloads.EXTERNAL_CONTENT_URI }
        .map { it.contentValues.getAsString(MediaStore.Downloads.DISPLAY_NAME) }

    private fun lastBackupTs() = app.getSharedPreferences("pwm_prefs", Context.MODE_PRIVATE)
        .getLong(FeatureBackupKind.PWM.lastBackupTsKey, 0L)

    @Test
    fun savedEntryAsksConsentThenIsWrittenToDownloads() {
        val vm = unlocked()
        vm.saveEntry(PasswordEntry(id = "a", title = "mail", username = "me", password = "pw"))
        waitMain { vm.backupConsentRequired.value }
        assertEquals(emptyList<String>(), downloadsInserts())

        vm.onBackupConsentGranted()
        waitMain { lastBackupTs() > 0L }
        assertEquals(listOf(FeatureBackupKind.PWM.filename), downloadsInserts())
        assertFalse(vm.backupConsentRequired.value)
    }

    @Test
    fun declinedConsentWritesNothing() {
        val vm = unlocked()
        vm.onBackupConsentDenied()
        vm.saveEntry(PasswordEntry(id = "a", title = "mail", username = "me", password = "pw"))
        waitMain { vm.entries.value.size == 1 }
        Thread.sleep(300)
        waitMain { true }
        assertFalse(vm.backupConsentRequired.value)
        assertEquals(emptyList<String>(), downloadsInserts())
        assertEquals(0L, lastBackupTs())
    }

    @Test
    fun damagedOrForeignBytesAreCorruptAndAChangedTagIsAWrongPin() {
        val bytes = BackupCrypto.encrypt("{\"kind\":\"pwm\"}", "2468")
        assertEquals(CorruptOutcome, BackupCrypto.decryptOrOutcome(bytes.copyOf(44), "2468"))
        assertEquals(CorruptOutcome, BackupCrypto.decryptOrOutcome(bytes.copyOf().also { it[0] = 2 }, "2468"))
        val tampered = bytes.copyOf().also { it[it.size - 1] = (it[it.size - 1] + 1).toByte() }
        assertEquals(WrongPinOutcome, BackupCrypto.decryptOrOutcome(tampered, "2468"))
        assertTrue(BackupCrypto.decryptOrOutcome(bytes, "2468") is DecryptOutcome.Success)
    }
}
