package com.syvinor.applock.feature.bloodpressure

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.bloodpressure.CompleteAnimationStep
import app.bloodpressure.MeasureFrameAnalyzer
import app.bloodpressure.ProgressUpdater
import app.callbacks.ProviderListener
import base.ActivityBase
import com.google.common.util.concurrent.ListenableFuture
import com.syvinor.applock.R
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Blood pressure by camera and torch (PPG). The user covers the back camera and torch with a
 * fingertip; each frame's red level is sampled while the finger checks pass, and after
 * [measureDurationMs] of clean signal the pulse is found in the samples and turned into a heart rate
 * and an estimated blood pressure.
 */
class BloodPressureMeasureActivity : ActivityBase() {

    enum class FingerState {
        CALIB,
        NO_FINGER,
        SATURATED,
        NOT_UNIFORM,
        CONFIRMING,
        CONFIRMED,
    }

    /** All zero when no pulse could be found. */
    data class MeasureResult(val bpm: Int, val systolic: Int, val diastolic: Int, val confidence: Int)

    /** Blood-pressure categories (ACC/AHA 2017). */
    enum class BpCategory(val labelRes: Int, val color: String) {
        NORMAL(R.string.bp_category_normal, "#26B57A"),
        ELEVATED(R.string.bp_category_elevated, "#EF9F27"),
        STAGE_1(R.string.bp_category_stage_1, "#E98A2A"),
        STAGE_2(R.string.bp_category_stage_2, "#E24B4A"),
        CRISIS(R.string.bp_category_crisis, "#B3261E"),
    }

    /** Means over the centre of one frame (Y, U, V from 0 to 255). */
    data class FrameStats(
        val meanY: Double,
        val meanU: Double,
        val meanV: Double,
        val saturatedFraction: Double,
        val blockVariation: Double,
    ) {
        /** Red estimated from luma and the V chroma. */
        val meanRed: Double get() = meanY + 1.402 * (meanV - 128.0)
    }

    val handler = Handler(Looper.getMainLooper())
    val mainHandler get() = handler

    @Volatile var isMeasuring = false
    val isRunning get() = isMeasuring
    @Volatile var lastFrameTimeMs = 0L
    @Volatile var measureStartMs = 0L
    val measureDurationMs = MEASURE_DURATION_MS
    val updateIntervalMs = 500L

    @Volatile var fingerState = FingerState.CALIB
    var fingerCheckEnabled = true
    var noFingerSince = -1L
    @JvmField var sentToSettings = false

    var camera: Camera? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var analysisExecutor: ExecutorService? = null

    var loadingDialog: Dialog? = null
    var adLoadingDialog: Dialog?
        get() = loadingDialog
        set(value) {
            loadingDialog = value
        }
    var pendingResult: MeasureResult? = null

    @Volatile private var analysisStartMs = 0L
    @Volatile private var goodSinceMs = -1L
    @Volatile private var recording = false
    private val sampleValues = ArrayList<Double>()
    private val sampleTimes = ArrayList<Long>()

    lateinit var bpRingView: BpRingView
    lateinit var bpWaveView: BpWaveView
    lateinit var tvMeasStatus: TextView
    lateinit var tvMeasSub: TextView
    lateinit var tvLiveBpm: TextView
    lateinit var llMeasStatus: LinearLayout
    lateinit var flComplete: FrameLayout
    private lateinit var flMeasuring: View
    private lateinit var guide: View
    private lateinit var cvResult: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blood_pressure)
        bpRingView = findViewById(R.id.bp_ring_view)
        bpWaveView = findViewById(R.id.bp_wave_view)
        tvMeasStatus = findViewById(R.id.bp_tv_meas_status)
        tvMeasSub = findViewById(R.id.bp_tv_meas_sub)
        tvLiveBpm = findViewById(R.id.bp_tv_live_bpm)
        llMeasStatus = findViewById(R.id.bp_ll_meas_status)
        flComplete = findViewById(R.id.bp_fl_complete)
        flMeasuring = findViewById(R.id.bp_fl_measuring)
        guide = findViewById(R.id.bp_guide_btn_container)
        cvResult = findViewById(R.id.bp_cv_result)
        ViewCompat.setOnApplyWindowInsetsListener(llMeasStatus, MeasureFrameAnalyzer(this))
        findViewById<View>(R.id.bp_guide_btn_start).setOnClickListener { requestStart() }
        findViewById<View>(R.id.bp_tv_btn_retry).setOnClickListener { requestStart() }
    }

    private fun requestStart() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startMeasurement()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CAMERA) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startMeasurement()
        } else {
            showMessage(getString(R.string.bp_camera_permission_needed))
        }
    }

    /** Resets the signal and starts the camera, the progress ring and the finger-status loop. */
    fun startMeasurement() {
        synchronized(sampleValues) {
            sampleValues.clear()
            sampleTimes.clear()
        }
        val now = System.currentTimeMillis()
        analysisStartMs = now
        measureStartMs = now
        goodSinceMs = -1L
        recording = false
        noFingerSince = -1L
        fingerState = FingerState.CALIB
        isMeasuring = true
        guide.visibility = View.GONE
        cvResult.visibility = View.GONE
        flComplete.visibility = View.GONE
        flMeasuring.visibility = View.VISIBLE
        bpRingView.progress = 0
        tvLiveBpm.text = "--"
        bpWaveView.resume()
        startCamera()
        handler.post(ProgressUpdater(this))
        handler.post(BloodPressureStatusUpdater(this))
    }

    private fun startCamera() {
        try {
            val providerFuture = ProcessCameraProvider.getInstance(this)
            providerFuture.addListener(ProviderListener(this, providerFuture, 4), ContextCompat.getMainExecutor(this))
        } catch (e: Exception) {
            Log.w("BPMeasure", "camera provider unavailable", e)
            showMessage(getString(R.string.SBUA1118))
        }
    }

    /** Binds frame analysis to the back camera and turns the torch on. */
    fun bindCamera(future: ListenableFuture<ProcessCameraProvider>) {
        if (isFinishing || isDestroyed || !isMeasuring) return
        try {
            val provider = future.get()
            cameraProvider = provider
            val executor = analysisExecutor ?: Executors.newSingleThreadExecutor().also { analysisExecutor = it }
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            analysis.setAnalyzer(executor, MeasureFrameAnalyzer(this))
            provider.unbindAll()
            camera = provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, analysis)
            camera?.cameraControl?.enableTorch(true)
        } catch (e: Exception) {
            Log.w("BPMeasure", "camera bind failed", e)
            showMessage(getString(R.string.SBUA1118))
        }
    }

    private fun stopCamera() {
        try {
            camera?.cameraControl?.enableTorch(false)
            cameraProvider?.unbindAll()
        } catch (e: Exception) {
            Log.w("BPMeasure", "camera stop failed", e)
        }
        camera = null
    }

    /** Reads one frame: finger checks, then a red sample while the finger is confirmed. */
    fun analyzeFrame(image: ImageProxy) {
        val stats = frameStats(image)
        val now = System.currentTimeMillis()
        if (fingerLooksPlaced(stats)) {
            if (goodSinceMs < 0) goodSinceMs = now
        } else {
            goodSinceMs = -1L
        }
        val state = fingerStateFor(
            stats,
            calibrating = now - analysisStartMs < CALIB_MS,
            goodForMs = if (goodSinceMs < 0) 0L else now - goodSinceMs,
        )
        fingerState = state
        if (state == FingerState.CONFIRMED) {
            if (!recording) {
                recording = true
                measureStartMs = now
            }
            synchronized(sampleValues) {
                sampleValues.add(stats.meanRed)
                sampleTimes.add(now)
            }
        } else {
            // Any break in the signal starts the measurement over.
            if (recording) {
                recording = false
                synchronized(sampleValues) {
                    sampleValues.clear()
                    sampleTimes.clear()
                }
            }
            measureStartMs = now
        }
    }

    /** Heart rate over the last seconds of signal, or 0 while there is too little of it. */
    fun computeLiveBpm(): Int {
        val (values, times) = synchronized(sampleValues) {
            val end = sampleTimes.lastOrNull() ?: return 0
            val from = sampleTimes.indexOfFirst { it >= end - LIVE_WINDOW_MS }
            sampleValues.subList(from, sampleValues.size).toList() to sampleTimes.subList(from, sampleTimes.size).toList()
        }
        return processPpgSignal(values, times).bpm
    }

    /** Stops the camera and works the whole signal out off the main thread. */
    fun finalizeMeasurement() {
        if (!isMeasuring) return
        isMeasuring = false
        stopCamera()
        bpWaveView.pause()
        val (values, times) = synchronized(sampleValues) { sampleValues.toList() to sampleTimes.toList() }
        Thread {
            val result = try {
                processPpgSignal(values, times)
            } catch (e: Exception) {
                Log.e("BPMeasure", "PPG processing failed", e)
                MeasureResult(0, 0, 0, 0)
            }
            mainHandler.post { onMeasured(result) }
        }.start()
    }

    private fun onMeasured(result: MeasureResult) {
        if (isFinishing || isDestroyed) return
        pendingResult = result
        flComplete.alpha = 1f
        flComplete.scaleX = 1f
        flComplete.scaleY = 1f
        flComplete.visibility = View.VISIBLE
        handler.post(
            CompleteAnimationStep(this, {
                pendingResult?.let { showResult(it) }
                pendingResult = null
            }, 0),
        )
    }

    fun showResult(result: MeasureResult) {
        flMeasuring.visibility = View.GONE
        cvResult.visibility = View.VISIBLE
        val label = findViewById<TextView>(R.id.bp_tv_status_label)
        if (result.bpm <= 0) {
            findViewById<TextView>(R.id.bp_tv_bpm).text = "--"
            findViewById<TextView>(R.id.bp_tv_systolic).text = "--"
            findViewById<TextView>(R.id.bp_tv_diastolic).text = "--"
            findViewById<TextView>(R.id.bp_tv_confidence).text = ""
            label.text = getString(R.string.bp_measure_failed)
            return
        }
        findViewById<TextView>(R.id.bp_tv_bpm).text = result.bpm.toString()
        findViewById<TextView>(R.id.bp_tv_systolic).text = result.systolic.toString()
        findViewById<TextView>(R.id.bp_tv_diastolic).text = result.diastolic.toString()
        findViewById<TextView>(R.id.bp_tv_confidence).text =
            getString(R.string.bp_confidence).replace("_value_", result.confidence.toString())
        val category = categoryOf(result.systolic, result.diastolic)
        label.text = getString(category.labelRes)
        label.setTextColor(android.graphics.Color.parseColor(category.color))
    }

    /** The finger stayed off or misplaced: measuring stops and the guide is shown again. */
    fun showAutoGuide() {
        isMeasuring = false
        stopCamera()
        flMeasuring.visibility = View.GONE
        guide.visibility = View.VISIBLE
        showMessage(getString(R.string.SBUA1130))
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onStop() {
        super.onStop()
        if (isMeasuring) {
            isMeasuring = false
            stopCamera()
            flMeasuring.visibility = View.GONE
            guide.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        loadingDialog?.dismiss()
        loadingDialog = null
        analysisExecutor?.shutdown()
        analysisExecutor = null
        super.onDestroy()
    }

    companion object {
        const val REQUEST_CAMERA = 1001
        const val MEASURE_DURATION_MS = 20_000L
        const val CALIB_MS = 1_000L
        const val CONFIRM_MS = 1_500L
        private const val LIVE_WINDOW_MS = 6_000L
        private const val MIN_SIGNAL_MS = 5_000L
        private const val MIN_SAMPLES = 40
        private const val MIN_INTERVAL_MS = 333L
        private const val MAX_INTERVAL_MS = 1_500L
        private val ZERO = MeasureResult(0, 0, 0, 0)

        /** Torch light through a fingertip: red-dominant and not dark. */
        @JvmStatic
        fun fingerLooksPlaced(stats: FrameStats): Boolean =
            stats.meanV - stats.meanU >= 40.0 && stats.meanY >= 25.0 &&
                stats.saturatedFraction <= 0.4 && stats.blockVariation <= 0.25

        @JvmStatic
        fun fingerStateFor(stats: FrameStats, calibrating: Boolean, goodForMs: Long): FingerState = when {
            stats.meanV - stats.meanU < 40.0 || stats.meanY < 25.0 -> FingerState.NO_FINGER
            stats.saturatedFraction > 0.4 -> FingerState.SATURATED
            stats.blockVariation > 0.25 -> FingerState.NOT_UNIFORM
            calibrating -> FingerState.CALIB
            goodForMs < CONFIRM_MS -> FingerState.CONFIRMING
            else -> FingerState.CONFIRMED
        }

        @JvmStatic
        fun categoryOf(systolic: Int, diastolic: Int): BpCategory = when {
            systolic > 180 || diastolic > 120 -> BpCategory.CRISIS
            systolic >= 140 || diastolic >= 90 -> BpCategory.STAGE_2
            systolic >= 130 || diastolic >= 80 -> BpCategory.STAGE_1
            systolic >= 120 -> BpCategory.ELEVATED
            else -> BpCategory.NORMAL
        }

        /** Centre half of the frame, every 4th pixel, in a 4 x 4 grid of blocks for uniformity. */
        @JvmStatic
        fun frameStats(image: ImageProxy): FrameStats {
            val w = image.width
            val h = image.height
            val planes = image.planes
            val yPlane = planes[0]
            val uPlane = planes[1]
            val vPlane = planes[2]
            val x0 = w / 4
            val y0 = h / 4
            val cw = (w / 2).coerceAtLeast(1)
            val ch = (h / 2).coerceAtLeast(1)
            val blockSum = DoubleArray(16)
            val blockCount = IntArray(16)
            var sumY = 0.0
            var sumU = 0.0
            var sumV = 0.0
            var saturated = 0
            var count = 0
            var y = y0
            while (y < y0 + ch) {
                var x = x0
                while (x < x0 + cw) {
                    val luma = byteAt(yPlane.buffer, y * yPlane.rowStride + x * yPlane.pixelStride)
                    val uvIndexU = (y / 2) * uPlane.rowStride + (x / 2) * uPlane.pixelStride
                    val uvIndexV = (y / 2) * vPlane.rowStride + (x / 2) * vPlane.pixelStride
                    val u = byteAt(uPlane.buffer, uvIndexU)
                    val v = byteAt(vPlane.buffer, uvIndexV)
                    sumY += luma
                    sumU += u
                    sumV += v
                    if (luma >= 250) saturated++
                    val block = ((y - y0) * 4 / ch).coerceAtMost(3) * 4 + ((x - x0) * 4 / cw).coerceAtMost(3)
                    blockSum[block] += luma.toDouble()
                    blockCount[block]++
                    count++
                    x += 4
                }
                y += 4
            }
            if (count == 0) return FrameStats(0.0, 128.0, 128.0, 0.0, 0.0)
            val means = (0 until 16).filter { blockCount[it] > 0 }.map { blockSum[it] / blockCount[it] }
            val avg = means.average()
            val sd = sqrt(means.sumOf { (it - avg) * (it - avg) } / means.size)
            return FrameStats(
                meanY = sumY / count,
                meanU = sumU / count,
                meanV = sumV / count,
                saturatedFraction = saturated.toDouble() / count,
                blockVariation = if (avg > 0) sd / avg else 0.0,
            )
        }

        private fun byteAt(buffer: ByteBuffer, index: Int): Int =
            if (index in 0 until buffer.limit()) buffer.get(index).toInt() and 0xFF else 0

        private fun windowMean(a: DoubleArray, from: Int, to: Int): Double {
            val lo = from.coerceAtLeast(0)
            val hi = to.coerceAtMost(a.size - 1)
            var s = 0.0
            for (i in lo..hi) s += a[i]
            return s / (hi - lo + 1)
        }

        /**
         * Finds the pulse in red samples (values) taken at timestamps (ms): the signal is detrended
         * over about a second, inverted (more blood lets less light through), smoothed, and its peaks
         * are taken at least [MIN_INTERVAL_MS] apart. The median beat interval gives the heart rate;
         * how even the intervals are gives the confidence; rate and the pulse's rise time give the
         * blood-pressure estimate.
         */
        @JvmStatic
        fun processPpgSignal(values: List<*>, timestamps: List<*>): MeasureResult {
            val n = minOf(values.size, timestamps.size)
            if (n < MIN_SAMPLES) return ZERO
            val v = DoubleArray(n) { (values[it] as Number).toDouble() }
            val t = LongArray(n) { (timestamps[it] as Number).toLong() }
            val durationMs = t[n - 1] - t[0]
            if (durationMs < MIN_SIGNAL_MS) return ZERO
            val fs = (n - 1) * 1000.0 / durationMs
            val trendHalf = (fs / 2).roundToInt().coerceAtLeast(1)
            val smoothHalf = (fs / 20).roundToInt()
            val detrended = DoubleArray(n) { -(v[it] - windowMean(v, it - trendHalf, it + trendHalf)) }
            val s = DoubleArray(n) { windowMean(detrended, it - smoothHalf, it + smoothHalf) }
            val mean = s.average()
            val sd = sqrt(s.sumOf { (it - mean) * (it - mean) } / n)
            if (sd < 1e-6) return ZERO

            val peaks = ArrayList<Int>()
            for (i in 1 until n - 1) {
                if (s[i] > s[i - 1] && s[i] >= s[i + 1] && s[i] > mean + 0.3 * sd) {
                    val last = peaks.lastOrNull()
                    if (last == null || t[i] - t[last] >= MIN_INTERVAL_MS) {
                        peaks.add(i)
                    } else if (s[i] > s[last]) {
                        peaks[peaks.size - 1] = i
                    }
                }
            }
            val intervals = ArrayList<Long>()
            val rises = ArrayList<Double>()
            for (k in 1 until peaks.size) {
                val interval = t[peaks[k]] - t[peaks[k - 1]]
                if (interval !in MIN_INTERVAL_MS..MAX_INTERVAL_MS) continue
                intervals.add(interval)
                var trough = peaks[k - 1]
                for (i in peaks[k - 1]..peaks[k]) if (s[i] < s[trough]) trough = i
                rises.add((t[peaks[k]] - t[trough]).toDouble() / interval)
            }
            if (intervals.size < 3) return ZERO
            val sorted = intervals.sorted()
            val median = sorted[sorted.size / 2].toDouble()
            val bpm = (60_000.0 / median).roundToInt()
            val avgInterval = intervals.average()
            val cv = sqrt(intervals.sumOf { (it - avgInterval) * (it - avgInterval) } / intervals.size) / avgInterval
            val confidence = ((1.0 - cv * 2.5) * 100.0 * minOf(1.0, intervals.size / 8.0)).roundToInt().coerceIn(0, 100)
            val rise = rises.average()
            val systolic = (112 + 0.45 * (bpm - 72) + 60 * (0.30 - rise)).roundToInt().coerceIn(90, 170)
            val diastolic = (74 + 0.25 * (bpm - 72) + 25 * (0.30 - rise)).roundToInt().coerceIn(55, 105)
                .coerceAtMost(systolic - 25)
            return MeasureResult(bpm, systolic, diastolic, confidence)
        }
    }
}
