package com.syvinor.applock.business.phonemanager.largefile

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.io.RandomAccessFile

class LargeFileUtilsTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private fun sized(dir: File, name: String, size: Long): File =
        File(dir, name).apply { RandomAccessFile(this, "rw").use { it.setLength(size) } }

    @Test
    fun onlyFilesOfTenMegabytesOrMoreAreFoundWithTheirType() {
        val root = tmp.root
        val nested = File(root, "Movies/2024").apply { mkdirs() }
        sized(root, "big.PDF", 10L * 1024 * 1024)
        sized(root, "small.mp4", 10L * 1024 * 1024 - 1)
        sized(nested, "film.mkv", 12L * 1024 * 1024)
        sized(nested, "blob", 11L * 1024 * 1024)

        val found = LargeFileUtils.getLargeFiles(root).associateBy { it.fileName }

        assertEquals(setOf("big.PDF", "film.mkv", "blob"), found.keys)
        assertEquals(LargeFileType.Document, found.getValue("big.PDF").fileType)
        assertEquals(LargeFileType.Video, found.getValue("film.mkv").fileType)
        assertEquals(LargeFileType.Other, found.getValue("blob").fileType)
        assertEquals(12L * 1024 * 1024, found.getValue("film.mkv").size)
    }

    @Test
    fun missingDirectoryGivesNoFiles() {
        assertEquals(0, LargeFileUtils.getLargeFiles(File(tmp.root, "absent")).size)
    }
}
