/*
 * Holds one scanned file with its size, type, path and a mutable selection flag.
 */
package com.syvinor.applock.business.phonemanager.largefile

import java.io.File

class LargeFileItem(
    val file: File,
    val fileName: String,
    val size: Long,
    val fileType: LargeFileType,
    val path: String,
    var isSelected: Boolean = false
)
