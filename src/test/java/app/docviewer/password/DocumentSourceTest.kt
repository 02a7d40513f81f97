package app.docviewer.password

import android.net.Uri
import com.syvinor.applock.feature.docviewer.DocumentMaterializer
import com.syvinor.applock.feature.docviewer.security.DocumentPasswordException
import java.io.File
import org.apache.poi.poifs.crypt.EncryptionInfo
import org.apache.poi.poifs.crypt.EncryptionMode
import org.apache.poi.poifs.filesystem.FileMagic
import org.apache.poi.poifs.filesystem.POIFSFileSystem
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DocumentSourceTest {

    private fun encryptedDocx(password: String): File {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "secret.docx")
        POIFSFileSystem().use { fs ->
            val encryptor = EncryptionInfo(EncryptionMode.standard).encryptor
            encryptor.confirmPassword(password)
            encryptor.getDataStream(fs).use { out ->
                XWPFDocument().use { doc -> doc.createParagraph().createRun().setText("classified"); doc.write(out) }
            }
            file.outputStream().use { fs.writeFilesystem(it) }
        }
        return file
    }

    @Test
    fun encryptedOfficeFileAsksForThePasswordAndRefusesAWrongOne() {
        val context = RuntimeEnvironment.getApplication()
        val file = encryptedDocx("s3cret")
        DocumentMaterializer.materialize(context, Uri.fromFile(file), file.name).use { doc ->
            try {
                DocumentSource.resolve(doc, null)
                fail("no password must be refused")
            } catch (e: DocumentPasswordException) {
                assertFalse(e.wrongPassword)
            }

            val wrong = DocumentSource.resolve(doc, "guess")
            try {
                wrong.read { XWPFDocument(it) }
                fail("a wrong password must be refused")
            } catch (e: Exception) {
                assertTrue(e.asDocumentPasswordFailure("guess")!!.wrongPassword)
            }

            val right = DocumentSource.resolve(doc, "s3cret")
            assertEquals(FileMagic.OOXML, right.magic)
            assertEquals("classified", right.read { XWPFDocument(it).use { d -> d.paragraphs[0].text } })
        }
    }
}
