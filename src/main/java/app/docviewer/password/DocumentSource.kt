/*
 * Chooses how a document's bytes are read for an optional password. resolve sniffs the file magic,
 * and an OLE2 container holding an EncryptionInfo entry is treated as encrypted OOXML, read
 * through a decrypting stream and reported as OOXML. Other files keep their magic and are read as
 * stored.
 */
package app.docviewer.password

import com.syvinor.applock.feature.docviewer.MaterializedDocument
import com.syvinor.applock.feature.docviewer.security.DocumentPasswordException
import java.io.InputStream
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey
import org.apache.poi.poifs.filesystem.FileMagic

class DocumentSource private constructor(
    val magic: FileMagic,
    private val password: String?,
    private val opener: () -> InputStream,
) {
    fun <T> read(block: (InputStream) -> T): T =
        if (password == null) {
            opener().use { block(it) }
        } else {
            // The earlier POI user password is restored in finally, so this one does not carry
            // into later reads, even if block throws.
            val previous = Biff8EncryptionKey.getCurrentUserPassword()
            Biff8EncryptionKey.setCurrentUserPassword(password)
            try {
                opener().use { block(it) }
            } finally {
                Biff8EncryptionKey.setCurrentUserPassword(previous)
            }
        }

    companion object {
        fun resolve(document: MaterializedDocument, password: String?): DocumentSource {
            val magic = document.openInputStream().use { FileMagic.valueOf(it) }
            if (magic == FileMagic.OLE2 && OoxmlEncryption.isEncryptedOoxmlContainer(document.file)) {
                // An encrypted OOXML container cannot be opened without a password, so a missing
                // one fails at once with the flag false.
                val passwordValue = password ?: throw DocumentPasswordException(false)
                // The password is passed as null because the opener already decrypts, so read
                // skips the POI user password.
                return DocumentSource(FileMagic.OOXML, null) { OoxmlEncryption.openDecryptedOoxml(document.file, passwordValue) }
            }
            return DocumentSource(magic, password) { document.openInputStream() }
        }
    }
}
