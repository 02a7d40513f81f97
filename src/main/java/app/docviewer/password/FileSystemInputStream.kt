/*
 * Reads through the wrapped stream, and on close also closes the backing POI filesystem, ignoring
 * any failure from that second close.
 */
package app.docviewer.password

import java.io.FilterInputStream
import java.io.InputStream
import org.apache.poi.poifs.filesystem.POIFSFileSystem

class FileSystemInputStream(
    delegate: InputStream,
    private val fileSystem: POIFSFileSystem,
) : FilterInputStream(delegate) {
    override fun close() {
        try {
            super.close()
        } finally {
            runCatching { fileSystem.close() }
        }
    }
}
