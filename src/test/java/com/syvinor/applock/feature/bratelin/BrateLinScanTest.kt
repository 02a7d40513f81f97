package com.syvinor.applock.feature.bratelin

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import app.bratelin.model.ShrinkCandidate
import com.syvinor.applock.feature.bratelin.model.ShrinkMediaKind
import com.syvinor.applock.feature.bratelin.scan.BrateLinScanner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BrateLinScanTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** Stands in for MediaStore: rows for the images and video collections. */
    class FakeMediaProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(projection)
            val rows = if (uri.path!!.contains("images")) images else videos
            rows.forEach { row -> cursor.addRow(projection!!.map { row[it] }.toTypedArray()) }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            val images = mutableListOf<Map<String, Any?>>()
            val videos = mutableListOf<Map<String, Any?>>()
        }
    }

    private fun file(name: String, bytes: Int) = tmp.newFile(name).apply { writeBytes(ByteArray(bytes)) }

    private fun row(id: Long, f: File, size: Long, extra: Map<String, Any?> = emptyMap()) = mapOf(
        MediaStore.MediaColumns._ID to id,
        MediaStore.MediaColumns.DATA to f.absolutePath,
        MediaStore.MediaColumns.SIZE to size,
        MediaStore.MediaColumns.DATE_ADDED to id * 100,
    ) + extra

    @Test
    fun scanKeepsLargePhotosNewestFirstAndCountsSkippedVideos() {
        val big = file("big.jpg", 2_000_000)
        val newer = file("newer.JPG", 1_500_000)
        val small = file("small.jpg", 100_000)
        val gif = file("anim.gif", 2_000_000)
        val dims = mapOf(MediaStore.Images.ImageColumns.WIDTH to 4000, MediaStore.Images.ImageColumns.HEIGHT to 3000)
        FakeMediaProvider.images.clear()
        FakeMediaProvider.images += listOf(
            row(1, big, 0, dims), row(2, newer, 1_500_000, dims), row(3, small, 100_000), row(4, gif, 2_000_000),
        )
        val long = file("long.mp4", 10)
        val huge = file("huge.mp4", 10)
        FakeMediaProvider.videos.clear()
        FakeMediaProvider.videos += listOf(
            row(5, long, 50_000_000, mapOf(MediaStore.Video.VideoColumns.DURATION to 2_400_000L)),
            row(6, huge, 2_000_000_000, mapOf(MediaStore.Video.VideoColumns.DURATION to 60_000L)),
        )
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)

        val summary = runBlocking { BrateLinScanner.scan(RuntimeEnvironment.getApplication()) }

        assertEquals(listOf(newer, big), summary.photoCandidates.map { it.file })
        // A MediaStore size of 0 falls back to the length on disk.
        assertEquals(2_000_000L, summary.photoCandidates[1].sizeBytes)
        assertTrue(summary.photoCandidates.all { it.estimatedSavingsBytes > 0 })
        assertTrue(summary.videoCandidates.isEmpty())
        assertEquals(1, summary.excludedVideoOverDurationCount)
        assertEquals(1, summary.excludedVideoOverSizeCount)
    }

    @Test
    fun aVideoBothPassesListIsCountedOnce() {
        val long = file("long.mp4", 10)
        FakeMediaProvider.images.clear()
        FakeMediaProvider.videos.clear()
        FakeMediaProvider.videos += row(1, long, 50_000_000, mapOf(MediaStore.Video.VideoColumns.DURATION to 2_400_000L))
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)

        val summary = runBlocking { BrateLinScanner.scan(RuntimeEnvironment.getApplication()) }

        // The second pass over the external volume returns the same row again.
        assertEquals(1, summary.excludedVideoOverDurationCount)
        assertEquals(0, summary.excludedVideoUnsupportedCount)
    }

    @Test
    fun savingsScaleWithTheLevelAndAnEmptyChoiceHasNoProbe() {
        val photo = ShrinkCandidate(File("/x/a.jpg"), ShrinkMediaKind.Photo, 5_000_000L, 0L, width = 4000, height = 3000)
        val bytes = ShrinkCompressionLevel.entries.map { ShrinkSavingsEstimator.savingsBytes(listOf(photo), it) }
        assertEquals(bytes.sorted(), bytes)
        assertEquals(bytes[3] / 2, bytes[1], 1)
        val ratio = ShrinkSavingsEstimator.blendedSavingsRatio(listOf(photo), ShrinkCompressionLevel.MAXIMUM)
        assertEquals(bytes[3].toDouble() / 5_000_000.0, ratio, 1e-9)
        assertEquals(0L, ShrinkSavingsEstimator.compressedBytes(10L, 20L))
        assertNull(ShrinkSavingsEstimator.probeSavingsBytes(emptyList(), ShrinkCompressionLevel.LOW, tmp.root))
    }

    private fun assertEquals(expected: Long, actual: Long, delta: Long) =
        assertTrue("$expected vs $actual", kotlin.math.abs(expected - actual) <= delta)
}
