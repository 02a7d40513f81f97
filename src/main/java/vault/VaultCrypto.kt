/*
 * Encrypts and decrypts vault files with an AES-256 key kept in the Android Keystore. The key is
 * looked up by its alias on each operation and generated on first use. encrypt writes a fresh
 * 12-byte IV followed by the GCM ciphertext, and decryptTo reads that IV back before streaming the
 * rest through a matching cipher. Two folders under the app's files dir hold the vault and its
 * metadata.
 */
package vault

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

object VaultCrypto {
    private const val VAULT_KEY_ALIAS = "vault_key"
    private const val VAULT_TRANSFORMATION = "AES/GCM/NoPadding"
    private const val GCM_TAG_LENGTH = 128
    private const val IV_SIZE = 12
    private const val BUFFER_SIZE = 64 * 1024

    @JvmStatic
    fun getOrCreateVaultKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        // If the alias already exists, the stored key is returned, so every file shares one key.
        val existingKey = keyStore.getKey(VAULT_KEY_ALIAS, null)
        if (existingKey != null) {
            return existingKey as SecretKey
        }

        val keyGenerator =
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        // The key permits only GCM with no padding, which has to match VAULT_TRANSFORMATION or
        // Cipher.init fails.
        val builder = KeyGenParameterSpec.Builder(
            VAULT_KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)

        keyGenerator.init(builder.build())
        return keyGenerator.generateKey()
    }

    fun decrypt(encryptedFile: File): ByteArray {
        val outputStream = ByteArrayOutputStream()
        // This holds the whole plaintext in memory, while decryptTo can stream to any output
        // instead.
        decryptTo(outputStream, encryptedFile)
        return outputStream.toByteArray()
    }

    /**
     * The output stream is written to but not closed, so the caller owns it.
     */
    fun decryptTo(outputStream: OutputStream, encryptedFile: File) {
        val vaultKey = getOrCreateVaultKey()

        FileInputStream(encryptedFile).use { fileInputStream ->
            // The file starts with the IV, followed by the ciphertext.
            val iv = ByteArray(IV_SIZE)
            val bytesRead = fileInputStream.read(iv)
            // A file shorter than the IV fails here with IllegalStateException, before any
            // decryption starts.
            check(bytesRead == iv.size) { "Vault file is too short" }

            val cipher = Cipher.getInstance(VAULT_TRANSFORMATION)
            // With a 128-bit tag, the last 16 bytes of the file are the tag. For example, 100
            // plaintext bytes give a file of 12 + 100 + 16 = 128 bytes.
            cipher.init(Cipher.DECRYPT_MODE, vaultKey, GCMParameterSpec(GCM_TAG_LENGTH, iv))

            CipherInputStream(fileInputStream, cipher).use { cipherInputStream ->
                val buffer = ByteArray(BUFFER_SIZE)
                while (true) {
                    val read = cipherInputStream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(buffer, 0, read)
                }
            }
        }
    }

    fun encrypt(inputStream: InputStream, outputFile: File) {
        val vaultKey = getOrCreateVaultKey()
        val cipher = Cipher.getInstance(VAULT_TRANSFORMATION)
        // No IV is passed, so the cipher makes a new random one, which is read back just below.
        cipher.init(Cipher.ENCRYPT_MODE, vaultKey)

        val iv = cipher.iv
        FileOutputStream(outputFile).use { fileOutputStream ->
            // The IV is written in front of the ciphertext.
            fileOutputStream.write(iv)

            // Closing this stream finishes the cipher and appends the GCM tag, so the file isn't
            // complete until this block exits. The input stream is read to its end but never
            // closed.
            CipherOutputStream(fileOutputStream, cipher).use { cipherOutputStream ->
                val buffer = ByteArray(BUFFER_SIZE)
                while (true) {
                    val read = inputStream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    cipherOutputStream.write(buffer, 0, read)
                }
            }
        }
    }

    /**
     * Creates the folder on each call if it is missing.
     */
    fun getVaultDir(context: Context): File =
        File(context.filesDir, "vault").apply { mkdirs() }

    fun getMetaDir(context: Context): File =
        File(context.filesDir, "vault_meta").apply { mkdirs() }
}
