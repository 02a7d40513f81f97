package app.crypto

import app.crypto2.KeystoreCipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeystoreCiphersTest {

    @Before fun keystore() = FakeAndroidKeyStore.install()

    @Test
    fun roundTripWithFreshIvEachTime() {
        val a = KeystoreCipher.encrypt("secret entry")
        val b = KeystoreCipher.encrypt("secret entry")
        assertNotEquals(a.toList(), b.toList())
        assertEquals(12 + "secret entry".length + 16, a.size)
        assertEquals("secret entry", KeystoreCipher.decrypt(a))
        assertEquals("otp seed", TotpKeyCipher.decrypt(TotpKeyCipher.encrypt("otp seed")))
    }

    @Test
    fun otherKeyOrAlteredDataIsRejected() {
        val data = KeystoreCipher.encrypt("secret entry")
        assertFails { TotpKeyCipher.decrypt(data) }
        data[20] = (data[20].toInt() xor 1).toByte()
        assertFails { KeystoreCipher.decrypt(data) }
        assertFails { KeystoreCipher.decrypt(ByteArray(12)) }
    }

    private fun assertFails(block: () -> Unit) {
        val failed = try { block(); false } catch (_: Exception) { true }
        assertEquals(true, failed)
    }
}
