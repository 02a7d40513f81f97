package duplicates

import com.syvinor.applock.feature.duplicatefile.DuplicateFileUtil

class DuplicateGroup(
    val fileHash: String,
    val category: DuplicateFileUtil.FileCategory,
    val files: List<DuplicateFile>
) {
    val hash: String get() = fileHash

    /** Bytes taken by every copy except the kept one. */
    val wastedSize: Long get() = files.filter { !it.isKeep }.sumOf { it.size }
}
