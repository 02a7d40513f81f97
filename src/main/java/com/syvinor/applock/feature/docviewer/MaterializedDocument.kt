package com.syvinor.applock.feature.docviewer

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

/**
 * [deleteOnClose] — true khi file là bản copy tạm trong cache; false khi đọc trực tiếp file://.
 */
class MaterializedDocument(
    val file: File,
    private val deleteOnClose: Boolean
) : AutoCloseable {

    override fun close() {
        if (deleteOnClose) {
            runCatching { file.delete() }
        }
    }

    fun openInputStream() = BufferedInputStream(FileInputStream(file), 256 * 1024)
}
