package com.syvinor.applock.feature.duplicatefile

import java.io.File

object DuplicateFileUtil {

    enum class FileCategory(val displayOrder: Int) {
        Image(0),
        Video(1),
        Other(2)
    }

    enum class FileIconType {
        Image,
        Video,
        Audio,
        Document,
        Other
    }

    fun formatSize(bytes: Long): String = DuplicateScanner.formatSize(bytes)

    fun formatVideoDuration(ms: Long): String = DuplicateScanner.formatVideoDuration(ms)

    fun readVideoDurationMs(file: File): Long = DuplicateScanner.readVideoDurationMs(file)

    fun getFileTypeIcon(name: String): FileIconType = DuplicateScanner.getFileTypeIcon(name)
}
