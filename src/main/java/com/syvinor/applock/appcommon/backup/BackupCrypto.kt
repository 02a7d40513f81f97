/*
 * Encrypts backup JSON with AES-GCM under a key stretched from the PIN by PBKDF2. The output is
 * version byte 1, a fresh 16-byte salt, the IV and the ciphertext with its tag. decryptOrOutcome
 * slices that layout apart and returns an outcome object, and decrypt turns failed outcomes into
 * exceptions.
 */
package com.syvinor.applock.appcommon.backup

import java.security.SecureRandom
import javax.crypto.AEADBadTagException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object BackupCrypto {

    fun deriveKey(pin: String, salt: ByteArray): SecretKeySpec {
        // 200,000 PBKDF2 iterations with 256-bit output, so the same PIN and salt always give the
        // same AES-256 key.
        val spec = PBEKeySpec(pin.toCharArray(), salt, 200_000, 256)
        val secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec)
        // Wipes the spec's copy of the PIN characters; the pin String itself is untouched.
        spec.clearPassword()
        return SecretKeySpec(secret.encoded, "AES")
    }

    fun encrypt(json: String, pin: String): ByteArray {
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val key = deriveKey(pin, salt)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is passed, so the provider generates one, which is read back so it can be stored
        // in the header.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val iv = cipher.iv
        val payload = cipher.doFinal(json.toByteArray(Charsets.UTF_8))
        return byteArrayOf(1) + salt + iv + payload
    }

    /** Decrypt backup bytes or throw (AEADBadTagException for wrong PIN). */
    fun decrypt(data: ByteArray, pin: String): String =
        when (val outcome = decryptOrOutcome(data, pin)) {
            is DecryptOutcome.Success -> outcome.json
            WrongPinOutcome -> throw AEADBadTagException("Wrong PIN")
            CorruptOutcome -> throw IllegalArgumentException("Corrupt backup")
        }

    fun decryptOrOutcome(data: ByteArray, pin: String): DecryptOutcome {
        // Version byte, 16-byte salt, 12-byte IV and at least the 16-byte GCM tag
        if (data.size < 45 || data[0] != 1.toByte()) return CorruptOutcome
        return try {
            val salt = data.copyOfRange(1, 17)
            val iv = data.copyOfRange(17, 29)
            // E.g. a 100-byte file leaves 71 bytes here, the last 16 being the tag, so 55 bytes of
            // plaintext.
            val ciphertext = data.copyOfRange(29, data.size)
            val key = deriveKey(pin, salt)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
            val plain = cipher.doFinal(ciphertext)
            DecryptOutcome.Success(String(plain, Charsets.UTF_8))
        } catch (_: AEADBadTagException) {
            WrongPinOutcome
        } catch (_: BadPaddingException) {
            // A tag check failure from either exception type maps to WrongPinOutcome, and any
            // other exception becomes CorruptOutcome.
            WrongPinOutcome
        } catch (_: Exception) {
            CorruptOutcome
        }
    }
}
