package com.syvinor.applock.business.phonemanager.largefile

import android.os.Environment
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LargeFileViewModelTest {

    private fun sparseFile(path: String, bytes: Long): File {
        val file = File(Environment.getExternalStorageDirectory(), path)
        file.parentFile!!.mkdirs()
        RandomAccessFile(file, "rw").use { it.setLength(bytes) }
        return file
    }

    @Test
    fun scanListsFilesFromTenMegabytesAndDeletesTheSelectedOne() = runBlocking {
        val video = sparseFile("Movies/clip.mp4", 10L * 1024 * 1024)
        val small = sparseFile("Download/note.txt", 10L * 1024 * 1024 - 1)
        val vm = LargeFileViewModel()

        vm.loadFiles()

        val found = vm.filteredByType()!!
        val item = found.single { it.path == video.path }
        assertFalse(found.any { it.path == small.path })
        assertEquals(LargeFileType.Video, item.fileType)
        vm.toggleSelect(item)
        assertEquals(10L * 1024 * 1024, vm.selectedSize.value)

        vm.deleteSelected()

        assertFalse(video.exists())
        assertTrue(small.exists())
        assertFalse(vm.filteredByType()!!.any { it.path == video.path })
        assertEquals(0L, vm.selectedSize.value)
    }

    @Test
    fun filterKeepsSelectionAndDeletionToTheShownType() = runBlocking {
        val video = sparseFile("Movies/a.mkv", 12L * 1024 * 1024)
        val doc = sparseFile("Documents/b.pdf", 11L * 1024 * 1024)
        val vm = LargeFileViewModel()
        vm.loadFiles()
        vm.filteredByType()!!.filter { it.path == video.path || it.path == doc.path }.forEach { vm.toggleSelect(it) }

        vm.setFilter(LargeFileType.Document)

        assertEquals(1, vm.selectedCount)
        assertEquals(11L * 1024 * 1024, vm.selectedSize.value)
        vm.deleteSelected()
        assertFalse(doc.exists())
        assertTrue(video.exists())
    }

    @Test
    fun theFilterSheetOpenWhenTheScreenTurnsClosesInsteadOfCrashing() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        LargeFileFilterSheet.newInstance(LargeFileType.Video).apply { setOnTypeSelected {} }
            .show(host.get().supportFragmentManager, "filter")
        shadowOf(Looper.getMainLooper()).idle()
        host.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(host.get().supportFragmentManager.findFragmentByTag("filter"))
    }
}
