package duplicates

import com.syvinor.applock.feature.duplicatefile.DuplicateFileUtil
import java.io.File

class DuplicateFile(
    val file: File,
    val fileName: String,
    val fileSize: Long,
    val filePath: String,
    val category: DuplicateFileUtil.FileCategory,
    var videoDurationMs: Long = 0L,
    val isOriginal: Boolean = false,
    val isDuplicate: Boolean = false,
    var isSelected: Boolean = isDuplicate
) {
    val size: Long get() = fileSize

    val name: String get() = fileName

    val path: String get() = filePath

    /** The kept copy of a group: never selected for deletion. */
    val isKeep: Boolean get() = isOriginal
}
