package com.syvinor.applock.feature.passwordmanager

import android.app.Application
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.crypto.FakeAndroidKeyStore
import com.syvinor.applock.appcommon.backup.BackupResult
import com.syvinor.applock.feature.offMain
import com.syvinor.applock.feature.passwordmanager.PasswordViewModel.PwmState
import com.syvinor.applock.feature.waitMain
import java.io.File
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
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
class PasswordViewModelTest {

    private lateinit var app: Application

    @Before fun setUp() {
        FakeAndroidKeyStore.install()
        app = RuntimeEnvironment.getApplication()
    }

    private fun unlockedWithPin(pin: String): PasswordViewModel {
        val vm = PasswordViewModel(app)
        assertEquals(PwmState.SetupChoice, vm.pwmState.value)
        vm.goToSetupPin()
        assertTrue(vm.setPin(pin))
        assertTrue(vm.setPin(pin))
        assertEquals(PwmState.Unlocked, vm.pwmState.value)
        return vm
    }

    @Test
    fun entriesAreStoredEncryptedAndListedByTitle() {
        val vm = unlockedWithPin("1234")
        vm.saveEntry(PasswordEntry(id = "b", title = "bank", username = "me", password = "pw1"))
        waitMain { vm.entries.value.size == 1 }
        vm.saveEntry(PasswordEntry(id = "a", title = "Airline", username = "me", password = "pw2"))
        waitMain { vm.entries.value.size == 2 }
        assertEquals(listOf("Airline", "bank"), vm.entries.value.map { it.title })
        val stored = File(app.filesDir, "pwm/a.enc").readBytes()
        assertFalse(String(stored, Charsets.ISO_8859_1).contains("pw2"))
        assertEquals("pw2", vm.getEntry("a")!!.password)
        // An id that leaves the folder is not read.
        File(app.filesDir, "a.enc").writeBytes(stored)
        assertNull(vm.getEntry("../a"))

        vm.deleteEntry("b")
        waitMain { vm.entries.value.size == 1 }
        vm.lock()
        assertEquals(emptyList<PasswordEntry>(), vm.entries.value)
    }

    @Test
    fun aLoadThatEndsAfterTheLockLeavesTheListEmpty() {
        val vm = unlockedWithPin("1357")
        vm.saveEntry(PasswordEntry(id = "m", title = "Mail", username = "me", password = "pw"))
        waitMain { vm.entries.value.size == 1 }
        vm.lock()
        assertTrue(vm.verifyPin("1357"))
        vm.lock()
        waitMain { vm.viewModelScope.coroutineContext.job.children.none() }
        assertEquals(emptyList<PasswordEntry>(), vm.entries.value)
    }

    @Test
    fun setupNeedsTheSamePinTwiceAndWrongPinsLockOut() {
        val vm = PasswordViewModel(app)
        vm.goToSetupPin()
        vm.setPin("1111")
        assertFalse(vm.setPin("2222"))
        assertEquals(PwmState.SetupRequired, vm.pwmState.value)
        vm.setPin("1111")
        assertTrue(vm.setPin("1111"))
        vm.lock()
        repeat(5) { assertFalse(vm.verifyPin("9999")) }
        assertTrue(vm.isLockedOut())
        assertFalse(vm.verifyPin("1111"))
        assertEquals(PwmState.Locked, vm.pwmState.value)
    }

    @Test
    fun generatorHonoursLengthAndClasses() {
        val vm = PasswordViewModel(app)
        val digitsOnly = vm.generatePassword(PasswordGenOptions(length = 50, upper = false, lower = false, symbols = false))
        assertEquals(32, digitsOnly.length)
        assertTrue(digitsOnly.all { it.isDigit() })
        val mixed = vm.generatePassword(PasswordGenOptions(length = 4, avoidAmbiguous = true))
        assertEquals(8, mixed.length)
        assertTrue(mixed.any { it.isUpperCase() } && mixed.any { it.isLowerCase() } && mixed.any { it.isDigit() })
        assertFalse(mixed.any { it in "IlO01" })
        assertEquals("", vm.generatePassword(PasswordGenOptions(upper = false, lower = false, digits = false, symbols = false)))
    }

    @Test
    fun backupImportNeedsItsPinAndTheRightKind() {
        val vm = unlockedWithPin("2468")
        vm.saveEntry(PasswordEntry(id = "x", title = "Shop", username = "u", password = "p", url = "https://shop.example"))
        waitMain { vm.entries.value.size == 1 }
        val file = File(app.cacheDir, "pwm.bak").apply { writeBytes(vm.exportBackupBytes()!!) }

        File(app.filesDir, "pwm").deleteRecursively()
        app.getSharedPreferences("pwm_prefs", 0).edit().clear().commit()
        val fresh = PasswordViewModel(app)
        fresh.goToSetupRestore()
        val uri = Uri.fromFile(file)
        assertEquals(BackupResult.WrongPin, offMain { runBlocking { fresh.importBackup(app, uri, "0000") } })
        assertEquals(BackupResult.Success(1), offMain { runBlocking { fresh.importBackup(app, uri, "2468") } })
        assertEquals(PwmState.Unlocked, fresh.pwmState.value)
        assertEquals("Shop", fresh.entries.value.single().title)
        assertTrue(fresh.consumeSkipEntryMonetizationOnce())
        assertFalse(fresh.consumeSkipEntryMonetizationOnce())

        val garbage = File(app.cacheDir, "junk.bak").apply { writeBytes(ByteArray(10)) }
        assertEquals(BackupResult.Corrupted, offMain { runBlocking { fresh.importBackup(app, Uri.fromFile(garbage), "2468") } })
    }
}
