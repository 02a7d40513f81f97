/*
 * Detects and opens password-protected OOXML files held inside an OLE2 container. Detection
 * reports any failure to read the container as not encrypted. Opening checks the password and
 * returns a decrypted stream that owns the read-only filesystem.
 */
package app.docviewer.password

import java.io.File
import java.io.InputStream
import org.apache.poi.EncryptedDocumentException
import org.apache.poi.poifs.crypt.Decryptor
import org.apache.poi.poifs.crypt.EncryptionInfo
import org.apache.poi.poifs.filesystem.POIFSFileSystem

object OoxmlEncryption {
    fun isEncryptedOoxmlContainer(file: File): Boolean =
        try {
            POIFSFileSystem(file, true).use { it.root.hasEntry("EncryptionInfo") }
        } catch (error: Exception) {
            false
        }

    fun openDecryptedOoxml(file: File, password: String): InputStream {
        val fileSystem = POIFSFileSystem(file, true)
        return try {
            val decryptor = Decryptor.getInstance(EncryptionInfo(fileSystem))
            // asDocumentPasswordFailure turns this exception into a DocumentPasswordException.
            if (!decryptor.verifyPassword(password)) throw EncryptedDocumentException("Invalid password")
            FileSystemInputStream(decryptor.getDataStream(fileSystem), fileSystem)
        } catch (error: Throwable) {
            runCatching { fileSystem.close() }
            throw error
        }
    }
}
