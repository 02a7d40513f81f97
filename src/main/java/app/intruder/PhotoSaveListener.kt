package app.intruder

import android.content.Context
import android.media.ImageReader
import app.log.LogUtil as ErrorLogger
import java.io.File

class PhotoSaveListener(
    private val sessionId: Int,
    private val context: Context,
    private val intruderId: Int
) : ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader) {
        // A null or failed acquire still ends the session.
        val image = runCatching { reader.acquireLatestImage() }.getOrNull()
        if (image == null) {
            IntruderCapture.finishSession(sessionId)
            return
        }
        try {
            val buffer = image.planes[0].buffer
            val bytes = ByteArray(buffer.remaining())
            buffer.get(bytes)
            val dir = File(context.filesDir, "intruder").apply { mkdirs() }
            // One file per intruder id, so a later capture overwrites it.
            val file = File(dir, "intruder_${intruderId}.jpg")
            file.writeBytes(bytes)
            IntruderRepository.updatePhotoPath(intruderId, file.absolutePath)
        } catch (t: Throwable) {
            ErrorLogger.e(t)
        } finally {
            // Runs on success or failure: the image is released and the session always ends here.
            runCatching { image.close() }
            IntruderCapture.finishSession(sessionId)
        }
    }
}
