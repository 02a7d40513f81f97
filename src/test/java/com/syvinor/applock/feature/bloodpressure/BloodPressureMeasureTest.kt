package com.syvinor.applock.feature.bloodpressure

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Rect
import android.media.Image
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import app.bloodpressure.BloodPressureLauncher
import app.bloodpressure.MeasureFrameAnalyzer
import com.syvinor.applock.R
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity.BpCategory
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity.Companion.categoryOf
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity.Companion.fingerStateFor
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity.Companion.frameStats
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity.Companion.processPpgSignal
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity.FingerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.ByteBuffer
import java.time.Duration
import java.util.Random
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class BloodPressureMeasureTest {

    /** Stands in for the camera: a YUV 4:2:0 frame with a left and a right half of given levels. */
    private class Frame(left: Int, right: Int, private val u: Int, private val v: Int) : ImageProxy {
        private val w = 64
        private val h = 48
        private val yPlane = ByteBuffer.wrap(ByteArray(w * h) { i -> (if (i % w < w / 2) left else right).toByte() })
        private fun plane(buffer: ByteBuffer, rowStride: Int) = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = rowStride
            override fun getPixelStride() = 1
            override fun getBuffer() = buffer
        }
        private val chroma = { value: Int -> ByteBuffer.wrap(ByteArray(w * h / 4) { value.toByte() }) }
        private val planeArray = arrayOf<ImageProxy.PlaneProxy>(plane(yPlane, w), plane(chroma(u), w / 2), plane(chroma(v), w / 2))
        override fun close() {}
        override fun getCropRect() = Rect(0, 0, w, h)
        override fun setCropRect(rect: Rect?) {}
        override fun getFormat() = 35
        override fun getHeight() = h
        override fun getWidth() = w
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = planeArray
        override fun getImageInfo(): ImageInfo = throw UnsupportedOperationException()
        override fun getImage(): Image = object : Image() {
            override fun getFormat() = 35
            override fun getWidth() = w
            override fun getHeight() = h
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes(): Array<Plane> = emptyArray()
            override fun close() {}
        }
    }

    private val finger = { Frame(120, 120, 90, 200) }
    private val noFinger = { Frame(100, 100, 128, 128) }

    @Test
    fun launcherOpensTheMeasureScreenWhichReadsTheFingerFromCameraFrames() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        BloodPressureLauncher.launch(host)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(BloodPressureMeasureActivity::class.java.name, started.component?.className)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(BloodPressureMeasureActivity::class.java, started).setup().get()
        activity.findViewById<View>(R.id.bp_guide_btn_start).performClick()
        assertTrue(activity.isMeasuring)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bp_fl_measuring).visibility)

        val analyzer = MeasureFrameAnalyzer(activity)
        val status = activity.findViewById<TextView>(R.id.bp_tv_meas_sub)
        analyzer.analyze(noFinger())
        assertEquals(FingerState.NO_FINGER, activity.fingerState)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(activity.getString(R.string.SBUA1130), status.text.toString())

        analyzer.analyze(finger())
        assertEquals(FingerState.CALIB, activity.fingerState)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(activity.getString(R.string.SBUA1129), status.text.toString())
    }

    /** The measure reads the wall clock; instrumented, it reads Robolectric's, which the frames advance. */
    @Test
    @Config(instrumentedPackages = ["com.syvinor.applock.feature.bloodpressure", "app.bloodpressure"])
    fun menuEntryMeasuresAPulseFromTheFramesToAResult() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val menu = Robolectric.buildActivity(PhoneManageMenuActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.apmm_feature_blood_pressure).performClick()
        val activity = Robolectric.buildActivity(BloodPressureMeasureActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        activity.findViewById<View>(R.id.bp_guide_btn_start).performClick()

        // A fingertip over the torch at 30 frames a second, its level beating 72 times a minute.
        val analyzer = MeasureFrameAnalyzer(activity)
        val looper = shadowOf(Looper.getMainLooper())
        var t = 0L
        var liveBpm = "--"
        while (activity.isMeasuring && t < 40_000) {
            val level = (120 - 3 * sin(2 * PI * 1.2 * t / 1000.0)).roundToInt()
            analyzer.analyze(Frame(level, level, 90, 200))
            looper.idleFor(Duration.ofMillis(33))
            t += 33
            if (activity.isMeasuring) liveBpm = activity.tvLiveBpm.text.toString()
        }
        assertTrue("live $liveBpm", abs(liveBpm.toInt() - 72) <= 3)
        val result = activity.findViewById<View>(R.id.bp_cv_result)
        val end = System.currentTimeMillis() + 10_000
        while (result.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        val bpm = activity.findViewById<TextView>(R.id.bp_tv_bpm).text.toString().toInt()
        assertTrue("bpm $bpm", abs(bpm - 72) <= 3)
        val systolic = activity.findViewById<TextView>(R.id.bp_tv_systolic).text.toString().toInt()
        val diastolic = activity.findViewById<TextView>(R.id.bp_tv_diastolic).text.toString().toInt()
        assertEquals(
            activity.getString(categoryOf(systolic, diastolic).labelRes),
            activity.findViewById<TextView>(R.id.bp_tv_status_label).text.toString(),
        )
    }

    @Test
    fun fingerStatesFollowTheFrame() {
        assertEquals(FingerState.NO_FINGER, fingerStateFor(frameStats(noFinger()), false, 5_000))
        assertEquals(FingerState.NO_FINGER, fingerStateFor(frameStats(Frame(10, 10, 90, 200)), false, 5_000))
        assertEquals(FingerState.SATURATED, fingerStateFor(frameStats(Frame(255, 255, 90, 200)), false, 5_000))
        assertEquals(FingerState.NOT_UNIFORM, fingerStateFor(frameStats(Frame(40, 200, 90, 200)), false, 5_000))
        val good = frameStats(finger())
        assertEquals(FingerState.CALIB, fingerStateFor(good, true, 5_000))
        assertEquals(FingerState.CONFIRMING, fingerStateFor(good, false, 1_000))
        assertEquals(FingerState.CONFIRMED, fingerStateFor(good, false, 1_500))
    }

    @Test
    fun pulseRateComesFromTheSignalsBeats() {
        val random = Random(3)
        val times = (0 until 600).map { it * 1000L / 30 }
        // 72 beats a minute on a slow drift with noise, as the red level through a finger.
        val values = times.map { t ->
            150.0 + t / 2000.0 - 2.0 * sin(2 * PI * 1.2 * t / 1000.0) + random.nextGaussian() * 0.2
        }
        val result = processPpgSignal(values, times)
        assertTrue("bpm ${result.bpm}", abs(result.bpm - 72) <= 2)
        assertTrue(result.confidence >= 70)
        assertTrue(result.systolic - result.diastolic >= 25)

        assertEquals(0, processPpgSignal(times.map { 150.0 }, times).bpm)
        assertEquals(0, processPpgSignal(values.take(90), times.take(90)).bpm)
    }

    @Test
    fun bloodPressureCategories() {
        assertEquals(BpCategory.NORMAL, categoryOf(118, 76))
        assertEquals(BpCategory.ELEVATED, categoryOf(125, 78))
        assertEquals(BpCategory.STAGE_1, categoryOf(132, 70))
        assertEquals(BpCategory.STAGE_1, categoryOf(118, 85))
        assertEquals(BpCategory.STAGE_2, categoryOf(145, 85))
        assertEquals(BpCategory.CRISIS, categoryOf(185, 100))
    }
}
