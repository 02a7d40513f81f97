package com.syvinor.applock.feature.authenticator

import android.app.Application
import android.net.Uri
import app.crypto.FakeAndroidKeyStore
import com.syvinor.applock.appcommon.backup.BackupResult
import com.syvinor.applock.feature.offMain
import com.syvinor.applock.feature.waitMain
import java.io.File
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthenticatorViewModelTest {

    private lateinit var app: Application

    @Before fun setUp() {
        FakeAndroidKeyStore.install()
        app = RuntimeEnvironment.getApplication()
    }

    private fun unlockedWithPin(pin: String): AuthenticatorViewModel {
        val vm = AuthenticatorViewModel(app)
        assertEquals(AuthenticatorViewModel.AuthState.SetupChoice, vm.authState.value)
        vm.goToSetupPin()
        assertTrue(vm.setPin(pin))
        assertEquals(AuthenticatorViewModel.AuthState.SetupConfirm, vm.authState.value)
        assertTrue(vm.setPin(pin))
        assertEquals(AuthenticatorViewModel.AuthState.Unlocked, vm.authState.value)
        return vm
    }

    @Test
    fun codesFollowRfc6238ForEachAlgorithm() {
        // RFC 6238 appendix B: 8 digits, 30 s steps, ASCII seeds of 20, 32 and 64 bytes.
        val seeds = mapOf(
            "SHA1" to "12345678901234567890",
            "SHA256" to "12345678901234567890123456789012",
            "SHA512" to "1234567890123456789012345678901234567890123456789012345678901234",
        )
        val vectors = mapOf(
            59L to listOf("94287082", "46119246", "90693936"),
            1111111109L to listOf("07081804", "68084774", "25091201"),
            1234567890L to listOf("89005924", "91819424", "93441116"),
            20000000000L to listOf("65353130", "77737706", "47863826"),
        )
        vectors.forEach { (t, codes) ->
            seeds.values.forEachIndexed { i, seed ->
                assertEquals(codes[i], reference(seed.toByteArray(), t, seeds.keys.elementAt(i)))
            }
        }

        val vm = unlockedWithPin("1357")
        seeds.forEach { (algo, seed) ->
            vm.addAccount(OtpAccount(issuer = "RFC", accountName = algo, algorithm = algo, digits = 8), base32(seed.toByteArray()))
        }
        waitMain { vm.accounts.value.size == 3 }
        vm.accounts.value.forEach { (account, _) ->
            var checked = false
            while (!checked) {
                val before = System.currentTimeMillis() / 1000
                val code = vm.generateCode(account)
                val after = System.currentTimeMillis() / 1000
                if (before / 30 != after / 30) continue
                assertEquals(reference(seeds.getValue(account.algorithm).toByteArray(), before, account.algorithm), code)
                checked = true
            }
        }
        assertTrue(vm.secondsRemaining() in 1..30)
        vm.lock()
        assertEquals("------", vm.generateCode(OtpAccount(issuer = "x", accountName = "y")))
    }

    @Test
    fun wrongPinsLockOutAfterFive() {
        val vm = unlockedWithPin("1357")
        vm.lock()
        repeat(4) { assertFalse(vm.verifyPin("0000")) }
        assertFalse(vm.isLockedOut())
        assertFalse(vm.verifyPin("0000"))
        assertTrue(vm.isLockedOut())
        assertTrue(vm.lockoutRemainingSeconds() in 29..30)
        // Even the right PIN is refused during the lockout.
        assertFalse(vm.verifyPin("1357"))
        assertEquals(AuthenticatorViewModel.AuthState.Locked, vm.authState.value)
    }

    @Test
    fun backupRestoresAccountsOnlyWithItsPin() {
        val vm = unlockedWithPin("2468")
        vm.addAccount(OtpAccount(issuer = "Mail", accountName = "me@example.com"), "JBSWY3DPEHPK3PXP")
        waitMain { vm.accounts.value.size == 1 }
        val file = File(app.cacheDir, "auth.bak").apply { writeBytes(vm.exportBackupBytes()!!) }

        // A new install: no accounts and no PIN.
        File(app.filesDir, "totp").deleteRecursively()
        app.getSharedPreferences("auth_prefs", 0).edit().clear().commit()
        val fresh = AuthenticatorViewModel(app)
        fresh.goToSetupRestore()
        val uri = Uri.fromFile(file)
        assertEquals(BackupResult.WrongPin, offMain { runBlocking { fresh.importBackup(app, uri, "1111") } })
        assertEquals(BackupResult.Success(1), offMain { runBlocking { fresh.importBackup(app, uri, "2468") } })
        waitMain { fresh.accounts.value.size == 1 }
        assertEquals("Mail", fresh.accounts.value.single().first.issuer)
        // The backup's PIN is now the PIN; importing again adds nothing.
        fresh.lock()
        assertTrue(fresh.verifyPin("2468"))
        assertEquals(BackupResult.Success(0), offMain { runBlocking { fresh.importBackup(app, uri, "2468") } })
    }

    private fun reference(key: ByteArray, time: Long, algo: String): String {
        val mac = Mac.getInstance("Hmac$algo")
        mac.init(SecretKeySpec(key, "RAW"))
        val counter = time / 30
        val hash = mac.doFinal(ByteArray(8) { i -> (counter ushr (56 - 8 * i)).toByte() })
        val o = hash.last().toInt() and 0xF
        val bin = ((hash[o].toInt() and 0x7F) shl 24) or ((hash[o + 1].toInt() and 0xFF) shl 16) or
            ((hash[o + 2].toInt() and 0xFF) shl 8) or (hash[o + 3].toInt() and 0xFF)
        return (bin % 100_000_000).toString().padStart(8, '0')
    }

    private fun base32(bytes: ByteArray): String {
        val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        val sb = StringBuilder()
        var buf = 0; var bits = 0
        for (b in bytes) {
            buf = (buf shl 8) or (b.toInt() and 0xFF); bits += 8
            while (bits >= 5) { bits -= 5; sb.append(alphabet[(buf shr bits) and 31]) }
        }
        if (bits > 0) sb.append(alphabet[(buf shl (5 - bits)) and 31])
        return sb.toString()
    }
}
