/*
 * Encrypts strings with an AES-256 GCM key held in the Android Keystore under one alias; the key
 * is created on first use. encrypt puts the IV in front of the ciphertext and tag, and decrypt
 * takes that same layout apart, so its input must come from encrypt.
 */
package app.crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

object TotpKeyCipher {
    private const val KEY_ALIAS = "totp_key"
    /**
     * Must equal the IV length the GCM cipher generates, because decrypt splits the data at this
     * offset.
     */
    private const val IV_SIZE = 12
    /**
     * 128 bits gives the 16-byte authentication tag at the end of the output.
     */
    private const val TAG_BIT_LENGTH = 128

    private fun getOrCreateKey(): SecretKey {
        val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // Reuses the stored key, so data encrypted earlier can still be decrypted; a newly
        // generated key could not read it.
        ks.getKey(KEY_ALIAS, null)?.let { return it as SecretKey }

        val kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        val spec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()

        kg.init(spec)
        return kg.generateKey()
    }

    fun encrypt(plaintext: String): ByteArray {
        val key = getOrCreateKey()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is passed in; the Keystore cipher picks a new random IV on each call.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val iv = cipher.iv
        val ciphertext = cipher.doFinal(plaintext.toByteArray())
        // [IV 12바이트 | 암호문 | GCM 태그 16바이트] 순서로 합쳐서 반환
        return iv + ciphertext
    }

    fun decrypt(data: ByteArray): String {
        // An input of 12 bytes or fewer throws IllegalArgumentException before the Keystore is
        // touched.
        require(data.size > IV_SIZE) { "Data too short" }
        val iv = data.copyOfRange(0, IV_SIZE)
        val ciphertext = data.copyOfRange(IV_SIZE, data.size)
        val key = getOrCreateKey()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BIT_LENGTH, iv))
        // doFinal checks the GCM tag and throws if the data was altered or was encrypted with
        // another key.
        return String(cipher.doFinal(ciphertext), Charsets.UTF_8)
    }
}
