/*
 * Holds one scanned media file with its size, modification time, category and video length, which
 * defaults to zero.
 */
package com.syvinor.applock.feature.duplicatefile

import java.io.File

internal data class MediaEntry(
    val file: File,
    val size: Long,
    val lastModified: Long,
    val category: DuplicateFileUtil.FileCategory,
    val videoDurationMs: Long = 0L,
)
