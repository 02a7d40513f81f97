package com.syvinor.applock.feature.duplicatefile

import android.os.Environment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DuplicateFileViewModelTest {

    private fun write(dir: File, name: String, bytes: ByteArray, modified: Long): File =
        File(dir, name).apply { writeBytes(bytes); setLastModified(modified) }

    @Test
    fun scanGroupsSameContentAndDeletesAllButTheNewestCopy() = runBlocking {
        val dir = File(Environment.getExternalStorageDirectory(), "WhatsApp/Media").apply { mkdirs() }
        val same = ByteArray(20000) { (it % 251).toByte() }
        val other = ByteArray(20000) { (it % 13).toByte() }
        val older = write(dir, "a.jpg", same, 1_000_000L)
        val newest = write(dir, "b.jpg", same, 2_000_000L)
        val sub = File(dir, "Sent").apply { mkdirs() }
        val copy = write(sub, "c.jpg", same, 1_500_000L)
        val differs = write(dir, "d.jpg", other, 3_000_000L)
        write(dir, "notes.txt", same, 4_000_000L)
        File(dir, ".hidden").mkdirs()
        write(File(dir, ".hidden"), "e.jpg", same, 5_000_000L)

        val vm = DuplicateFileViewModel()
        vm.scan(RuntimeEnvironment.getApplication())

        assertTrue(vm.scanComplete.value)
        assertEquals(4, vm.scannedImageCount.value)
        assertEquals(1, vm.getGroupCount())
        val group = vm.groups.value!!.single()
        assertEquals(newest.path, group.files.first().filePath)
        assertTrue(group.files.first().isKeep)
        assertEquals(40000L, group.wastedSize)
        assertEquals(2, vm.getSelectableCount())

        vm.deselectAllDuplicates()
        assertFalse(vm.getAllSelectableSelected())
        vm.toggleSelect(0, 0)
        assertEquals(0L, vm.selectedSize.value)
        vm.selectAllDuplicates()
        assertEquals(40000L, vm.selectedSize.value)

        assertEquals(40000L, vm.deleteSelectedDirect())
        assertTrue(newest.exists() && differs.exists())
        assertFalse(older.exists() || copy.exists())
        assertEquals(0, vm.getGroupCount())
    }

    @Test
    fun sizesAndDurationsAreFormattedInBinaryUnits() {
        assertEquals("1023 B", DuplicateFileUtil.formatSize(1023))
        assertEquals(String.format("%.2f KB", 1.5f), DuplicateFileUtil.formatSize(1536))
        assertEquals("1:02:05", DuplicateFileUtil.formatVideoDuration(3_725_000))
        assertEquals("1:05", DuplicateFileUtil.formatVideoDuration(65_000))
        assertEquals("", DuplicateFileUtil.formatVideoDuration(0))
        assertEquals(DuplicateFileUtil.FileIconType.Video, DuplicateFileUtil.getFileTypeIcon("CLIP.MP4"))
        assertEquals(DuplicateFileUtil.FileCategory.Other, DuplicateScanner.getFileCategory("song.mp3"))
    }
}
