package com.syvinor.applock.feature.bratelin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaFormat
import android.os.Looper
import android.os.Message
import androidx.media3.effect.Presentation
import androidx.media3.transformer.EditedMediaItem
import app.media.transcode.BitrateResolver
import app.media.transcode.ShrinkEstimator
import app.media.transcode.TransformerStartTask
import com.syvinor.applock.feature.bratelin.compress.VideoCompressor
import com.syvinor.applock.feature.bratelin.compress.compress
import com.syvinor.applock.feature.bratelin.compress.ImageCompressor
import com.syvinor.applock.feature.bratelin.compress.ShrinkCompressFailureReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.Random
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShrinkCompressionTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** A noisy photo saved at quality 100, so re-encoding has something to save. */
    private fun photo(width: Int, height: Int): File {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val random = Random(7)
        val pixels = IntArray(width * height) { 0xFF000000.toInt() or random.nextInt(0xFFFFFF) }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        val file = tmp.newFile("IMG_1.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }

    @Test
    fun maximumShrinksAPhotoAndLeavesTheOriginal() {
        val input = photo(2400, 1800)
        val before = input.length()
        val output = File(tmp.root, "out/IMG_1_tmp.jpg")
        val outcome = ImageCompressor.compress(input, output, ShrinkCompressionLevel.MAXIMUM)
        assertTrue(outcome.success)
        assertEquals(before - output.length(), outcome.bytesSaved)
        assertEquals(before, input.length())
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(output.absolutePath, bounds)
        assertEquals(1200, bounds.outWidth)
        assertEquals(900, bounds.outHeight)
    }

    @Test
    fun anUnreadableFileFailsAsUnsupported() {
        val broken = tmp.newFile("broken.jpg").apply { writeText("not an image") }
        val outcome = ImageCompressor.compress(broken, File(tmp.root, "o.jpg"), ShrinkCompressionLevel.LOW)
        assertFalse(outcome.success)
        assertEquals(ShrinkCompressFailureReason.IMAGE_UNREADABLE, outcome.failureReason)
        assertTrue(outcome.unsupported)
        assertFalse(ShrinkCompressFailureReason.IMAGE_NO_SAVINGS.countsAsUnsupported)
    }

    @Test
    fun levelsFollowTheSliderAndSaveMoreAsTheyRise() {
        assertEquals(ShrinkCompressionLevel.HIGH, ShrinkCompressionLevel.forIndex(2))
        assertEquals(ShrinkCompressionLevel.MEDIUM, ShrinkCompressionLevel.forIndex(9))
        val expected = ShrinkCompressionLevel.entries.map {
            ShrinkEstimator.expectedFileBytes(4000, 3000, 5_000_000L, it, "image/jpeg", "jpg")
        }
        assertEquals(expected.sortedDescending(), expected)
        assertTrue(expected.last() < 5_000_000L)
        val savings = ShrinkCompressionLevel.entries.map {
            ShrinkEstimator.estimatedSavingsBytes(4000, 3000, 5_000_000L, it, null, "jpg")
        }
        assertEquals(savings.sorted(), savings)
        // 4000x3000 halves until the long edge fits 1600.
        assertEquals(1000 to 750, ShrinkEstimator.outputDimensions(4000, 3000, 1600))
    }

    @Test
    fun videoSizeEstimatesNeedADurationAndRealSavings() {
        assertNull(BitrateResolver.expectedFileBytes(50_000_000L, 0L, ShrinkCompressionLevel.HIGH, false))
        // 50 MB over 60 s is about 6.7 Mbps; MAXIMUM lands on its 1 Mbps cap plus audio.
        val max = BitrateResolver.expectedFileBytes(50_000_000L, 60_000L, ShrinkCompressionLevel.MAXIMUM, false)
        assertEquals((1_000_000 + 128_000) * 60L / 8L, max)
        // A source already at a low bitrate is not worth re-encoding.
        assertNull(BitrateResolver.expectedFileBytes(3_000_000L, 60_000L, ShrinkCompressionLevel.LOW, false))
    }

    @Test
    fun aVideoIsScaledToTheLevelsLongEdge() {
        val clip = tmp.newFile("VID_1.mp4").apply { writeBytes(ByteArray(4096)) }
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 3840, 2160)
            .apply { setLong(MediaFormat.KEY_DURATION, 60_000_000L) }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.absolutePath), format, ByteArray(0))
        // The transcode posts its start task to the main looper; its edit is read there, then the run is cancelled.
        val edit = AtomicReference<EditedMediaItem?>()
        val worker = thread {
            VideoCompressor.compress(clip, File(tmp.root, "out.mp4"), ShrinkCompressionLevel.HIGH, null, null) { edit.get() != null }
        }
        val end = System.currentTimeMillis() + 30_000
        while (edit.get() == null && System.currentTimeMillis() < end) {
            val queue = Looper.getMainLooper().queue
            synchronized(queue) {
                generateSequence(ReflectionHelpers.getField<Message?>(queue, "mMessages")) { ReflectionHelpers.getField(it, "next") }
                    .mapNotNull { it.callback as? TransformerStartTask }.firstOrNull()
                    ?.let { edit.set(ReflectionHelpers.getField(it, "composition")) }
            }
            Thread.sleep(10)
        }
        worker.join(30_000)
        val presentation = edit.get()!!.effects.videoEffects.filterIsInstance<Presentation>().single()
        val size = presentation.configure(3840, 2160)
        // HIGH keeps the long edge at 1280: 3840x2160 becomes 1280x720.
        assertEquals(1280 to 720, size.width to size.height)
    }
}
