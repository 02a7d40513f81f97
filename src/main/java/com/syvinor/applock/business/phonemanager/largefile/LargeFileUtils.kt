/*
 * Formats byte counts in 1024-based units and maps file extensions to a LargeFileType. It also
 * recursively collects files of at least 10 MiB under a directory into LargeFileItem records,
 * using getFileType for each file it keeps.
 */
package com.syvinor.applock.business.phonemanager.largefile

import java.io.File

/**
 * 大文件工具类
 */
object LargeFileUtils {

    fun formatFileSize(size: Long): String {
        // 统一使用 1024 为基数 (Binary Unit)
        val sizeFloat = size.toFloat()
        val gb = sizeFloat / (1024 * 1024 * 1024)
        val mb = sizeFloat / (1024 * 1024)
        val kb = sizeFloat / 1024

        // The largest unit reaching 1 wins: 1536 bytes gives kb 1.5 and 1.50 KB, 500 gives 500 B,
        // and negative sizes fall through to the byte form. format uses the default locale, so the
        // decimal separator may be a comma.
        return when {
            gb >= 1 -> "%.2f GB".format(gb) // GB 显示两位小数
            mb >= 1 -> "%.2f MB".format(mb) // MB 显示两位小数
            kb >= 1 -> "%.2f KB".format(kb) // KB 显示两位小数
            else -> "$size B"
        }
    }

    /**
     * 根据文件后缀名判断文件类型
     */
    fun getFileType(extension: String): LargeFileType {
        // The extension is lowercased first, so MP4 and mp4 both map to Video. The sets are
        // checked in this order, and unmatched extensions become Other.
        val ext = extension.lowercase()
        return when {
            ext in videoExtensions -> LargeFileType.Video
            ext in audioExtensions -> LargeFileType.Audio
            ext in imageExtensions -> LargeFileType.Image
            ext in documentExtensions -> LargeFileType.Document
            else -> LargeFileType.Other
        }
    }

    // 视频后缀名集合
    private val videoExtensions = setOf(
        "mp4", "mov", "wmv", "avi", "avchd", "flv", "f4v", "swf", "mkv", "webm", "3gp", "3g2",
        "mpeg", "mpg", "ts"
    )

    // 音频后缀名集合
    private val audioExtensions = setOf(
        "mp3", "aac", "flac", "alac", "ogg", "wav", "aiff", "dsd", "pcm", "wma", "m4a",
        "m4b", "opus", "amr", "3ga", "oga", "caf", "aif"
    )

    // 图片后缀名集合
    private val imageExtensions = setOf(
        "jpg", "png", "tiff", "jpeg", "jfif", "exif", "gif", "bmp", "raw", "dib", "rle", "tif"
    )

    // 文档后缀名集合
    private val documentExtensions = setOf(
        "doc", "docx", "docm", "odt", "pdf", "rtf", "txt", "xml", "xps", "csv", "dbf", "ods",
        "xls", "xlsb", "xlsm", "xlsx", "xlt", "odp", "pot", "potm", "potx", "ppa", "ppt", "pptx",
        "hwp", "html"
    )

    /**
     * 获取指定目录下的所有大文件 (>= 10MB)
     */
    fun getLargeFiles(dir: File): ArrayList<LargeFileItem> {
        val largeFiles = ArrayList<LargeFileItem>()
        // Each call has its own set, so it removes duplicates only among this directory's files
        // and the lists returned from its subdirectories.
        val seenPaths = LinkedHashSet<String>()
        try {
            // listFiles returns null for unreadable or non-directory paths, and that gives an
            // empty result.
            val files = dir.listFiles() ?: return largeFiles
            for (file in files) {
                if (file.isDirectory) {
                    // 递归查找子目录
                    largeFiles.addAll(getLargeFiles(file).filter { seenPaths.add(it.path) })
                } else if (file.isFile) {
                    // 判断文件大小 >= 10MB (10 * 1024 * 1024)
                    if (file.length() / (1024f * 1024f) >= 10f) {
                        // 去重：如果路径已经存在，跳过
                        if (seenPaths.add(file.path)) {
                            largeFiles.add(
                                LargeFileItem(
                                    file = file,
                                    fileName = file.name,
                                    size = file.length(),
                                    fileType = getFileType(file.extension),
                                    path = file.path
                                )
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // 忽略权限错误等
        }
        // An exception such as SecurityException stops this directory's loop, and the items
        // collected before it are returned.
        return largeFiles
    }
}
