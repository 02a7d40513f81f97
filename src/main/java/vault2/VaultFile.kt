/*
 * Describes one encrypted vault file and classes it as image or video by MIME type or by name
 * extension; anything that is neither counts as a document.
 */
package vault2

import java.io.File

/**
 * A single file stored in the vault.
 */
data class VaultFile(
    val id: String,
    val originalName: String,
    val mimeType: String,
    val encryptedFile: File,
    val encryptedSize: Long,
    val addedAt: Long,
    /** Duration in milliseconds; defaults to 0 */
    val durationMs: Long = 0L
) {
    /**
     * A name with no dot yields an empty extension, so only the MIME type can match; "a.JPG"
     * matches as "jpg".
     */
    val isImage get() = mimeType.startsWith("image/") || originalName.substringAfterLast('.', "").lowercase() in imageExtensions
    val isVideo get() = mimeType.startsWith("video/") || originalName.substringAfterLast('.', "").lowercase() in videoExtensions
    val isDocument get() = !isImage && !isVideo

    companion object {
        val imageExtensions = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif")
        val videoExtensions = setOf("mp4", "mkv", "avi", "mov", "webm", "3gp", "m4v", "ts", "wmv", "flv")
    }
}
