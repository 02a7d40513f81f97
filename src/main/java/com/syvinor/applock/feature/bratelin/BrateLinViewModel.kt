/*
 * Scans the device for media that can be shrunk, lets the user pick candidates on a photo or video
 * tab, and compresses the picked files one at a time. Progress and results go out through one
 * UiState flow: Scanning, then Empty, Ready or Error after a scan, then Compressing during a run,
 * ending in Done, or in Ready again after a cancel. The scan result is kept in summary, and
 * selection changes flip the selected flag on its candidate objects in place. Selection and
 * listing calls do nothing until a scan has stored a summary.
 */
package com.syvinor.applock.feature.bratelin

import android.app.Application
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Size
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.media.transcode.ShrinkRequestState
import app.media.transcode.VideoTranscoder
import app.valvolio.ProFeatureTaste
import app.bratelin.model.ShrinkCandidate
import app.bratelin.model.ShrinkScanSummary
import com.syvinor.applock.feature.bratelin.compress.CompressOutcome
import com.syvinor.applock.feature.bratelin.compress.ShrinkCompressFailureReason
import com.syvinor.applock.feature.bratelin.compress.BrateLinEngine
import com.syvinor.applock.feature.bratelin.model.ShrinkMediaKind
import com.syvinor.applock.feature.bratelin.scan.BrateLinScanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class BrateLinViewModel(app: Application) : AndroidViewModel(app) {

    sealed class UiState {
        data object Scanning : UiState()
        data object Empty : UiState()
        data class Ready(val summary: ShrinkScanSummary) : UiState()
        /**
         * progress is a label such as "2/5", done is the zero-based index of the current item, and
         * filePercent is that file's progress from 0 to 100.
         */
        data class Compressing(val progress: String, val done: Int, val total: Int, val filePercent: Int = 0) : UiState()
        /**
         * failedCount here also includes files the engine reported as unsupported.
         */
        data class Done(
            val savedBytes: Long,
            val successCount: Int,
            val failedCount: Int,
            val previewPaths: List<String> = emptyList(),
            val finalBytes: Long = 0L      // 压缩后总大小
        ) : UiState()
        data class Error(val message: String) : UiState()
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Scanning)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    private val _tab = MutableStateFlow(ShrinkMediaKind.Photo)
    val tab: StateFlow<ShrinkMediaKind> = _tab.asStateFlow()

    /**
     * Holds the last scan result; selection and compression read and change it.
     */
    private var summary: ShrinkScanSummary? = null
    /**
     * Holds the running compression so a new run or a cancel can stop it.
     */
    private var compressJob: Job? = null

    fun startScan() {
        _uiState.value = UiState.Scanning
        viewModelScope.launch {
            try {
                val result = BrateLinScanner.scan(getApplication())
                summary = result
                if (result.photoCandidates.isEmpty() && result.videoCandidates.isEmpty()) {
                    _uiState.value = UiState.Empty
                } else {
                    _uiState.value = UiState.Ready(result)
                }
            } catch (e: Exception) {
                // A scan exception with no message still ends in Error, using a fixed fallback
                // text.
                _uiState.value = UiState.Error(e.message ?: "scan failed")
            }
        }
    }

    fun setTab(kind: ShrinkMediaKind) { _tab.value = kind }

    /**
     * Candidates are keyed by absolute path; an unknown id changes no flag but Ready is still set
     * again.
     */
    fun toggleSelection(id: String) {
        val s = summary ?: return
        val all = s.photoCandidates + s.videoCandidates
        all.find { it.file.absolutePath == id }?.let { it.selected = !it.selected }
        _uiState.value = UiState.Ready(s)
    }

    fun setSelection(paths: Collection<String>, selected: Boolean) {
        val s = summary ?: return
        // An empty path set returns before touching any state.
        if (paths.isEmpty()) return
        val keySet = paths.toHashSet()
        (s.photoCandidates + s.videoCandidates).forEach { candidate ->
            if (candidate.file.absolutePath in keySet) {
                candidate.selected = selected
            }
        }
        _uiState.value = UiState.Ready(s)
    }

    fun currentList(): List<ShrinkCandidate> {
        val s = summary ?: return emptyList()
        return when (_tab.value) {
            ShrinkMediaKind.Photo -> s.photoCandidates
            ShrinkMediaKind.Video -> s.videoCandidates
        }
    }

    /**
     * Only items on the visible tab count, so selected files on the other tab are not compressed.
     */
    fun selectedItems(): List<ShrinkCandidate> = currentList().filter { it.selected }

    /**
     * 获取视频缩略图作为缓存预览
     */
    private fun createVideoPreviewPath(file: File): String? {
        // Any failure while making or writing the frame gives null instead of throwing.
        return runCatching {
            val frame = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ThumbnailUtils.createVideoThumbnail(file, Size(320, 320), null)
            } else {
                ThumbnailUtils.createVideoThumbnail(file.absolutePath, 1)
            } ?: return null
            val dir = File(getApplication<Application>().cacheDir, "storage_shrink_video_previews")
            dir.mkdirs()
            // The timestamp keeps repeated previews of the same video from overwriting each other.
            val out = File(dir, "${file.nameWithoutExtension}_${System.currentTimeMillis()}.jpg")
            out.outputStream().use { stream ->
                frame.compress(Bitmap.CompressFormat.JPEG, 85, stream)
                stream.flush()
            }
            frame.recycle()
            out.absolutePath
        }.getOrNull()
    }

    /**
     * 执行压缩，同时保留最近 3 个压缩结果路径作为预览。
     * 视频压缩前先生成缩略图做缓存预览。
     */
    fun compressSelected() {
        val items = selectedItems()
        if (items.isEmpty()) return
        // Any earlier run is cancelled, so at most one compression job runs at a time.
        compressJob?.cancel()
        compressJob = viewModelScope.launch {
            // This state is also set by cancelCompression, and it is cleared both before and after
            // the loop.
            ShrinkRequestState.INSTANCE.clear()
            var savedBytes = 0L
            var finalBytes = 0L
            var successCount = 0
            var failedCount = 0
            var unsupportedCount = 0
            val previews = mutableListOf<String>()
            // Progress callbacks run on the IO dispatcher, so UI updates are posted to the main
            // looper.
            val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
            try {
            items.forEachIndexed { index, item ->
                if (!isActive) return@forEachIndexed

                // 视频：先生成缩略图做缓存预览（每个视频独立处理）
                var currentVideoPreview: String? = null
                if (item.kind == ShrinkMediaKind.Video) {
                    currentVideoPreview = createVideoPreviewPath(item.file)
                }

                _uiState.value = UiState.Compressing("${index + 1}/${items.size}", index, items.size)
                // Only changed percentages are posted: callbacks of 5, 5, 6 give two updates.
                var lastPct = -1
                val outcome = withContext(Dispatchers.IO) {
                    try {
                        BrateLinEngine.compressOne(
                            item,
                            { progress ->
                                val pct = progress.coerceIn(0, 100)
                                if (pct != lastPct) {
                                    lastPct = pct
                                    mainHandler.post {
                                        _uiState.value = UiState.Compressing("${index + 1}/${items.size}", index, items.size, pct)
                                    }
                                }
                            },
                            {
                                // Tells the engine to stop once this coroutine's job is no longer
                                // active.
                                coroutineContext[Job]?.isActive != true
                            },
                        )
                    } catch (e: Exception) {
                        // A thrown exception becomes an UNKNOWN failure, so one bad file does not
                        // end the run.
                        Log.e("BrateLinVM", "compress failed ${item.file.name}", e)
                        CompressOutcome.fail(
                            com.syvinor.applock.feature.bratelin.compress.ShrinkCompressFailureReason.UNKNOWN
                        )
                    }
                }

                if (outcome.success) {
                    savedBytes += outcome.bytesSaved
                    // For a 10,000,000-byte file that saved 4,000,000 bytes, 6,000,000 is added; a
                    // result below zero counts as zero.
                    finalBytes += (item.sizeBytes - outcome.bytesSaved).coerceAtLeast(0)
                    successCount++
                    // 视频优先用预览帧作为缓存路径，否则用输出路径或原路径
                    val cachePath = if (item.kind == ShrinkMediaKind.Video && !currentVideoPreview.isNullOrBlank()) {
                        currentVideoPreview
                    } else {
                        outcome.outputPath ?: item.file.absolutePath
                    }
                    // Only the three newest successes are kept: after a fourth, the first is
                    // dropped.
                    if (previews.size == 3) previews.removeAt(0)
                    previews.add(cachePath)
                } else {
                    Log.w(
                        "BrateLinVM",
                        "compress failed ${item.file.name} reason=${outcome.failureReason ?: ShrinkCompressFailureReason.UNKNOWN} detail=${outcome.failureDetail}"
                    )
                    // Unsupported files are counted apart from other failures, but Done reports
                    // the two together.
                    if (outcome.unsupported) {
                        unsupportedCount++
                    } else {
                        failedCount++
                    }
                }
            }
            } finally {
                ShrinkRequestState.INSTANCE.clear()
                // Drops progress posts still queued, so a late Compressing cannot overwrite the
                // final state.
                mainHandler.removeCallbacksAndMessages(null)
                // On cancellation the list view comes back with the current selections.
                if (!isActive) summary?.let { _uiState.value = UiState.Ready(it) }
            }

            // A cancelled run returns here and never reaches Done or the use count below.
            if (!isActive) {
                summary?.let { _uiState.value = UiState.Ready(it) }
                return@launch
            }
            // A run with at least one success uses up one of the free tastes.
            if (successCount > 0) ProFeatureTaste.recordBrateLinUse()
            _uiState.value = UiState.Done(
                savedBytes = savedBytes,
                successCount = successCount,
                failedCount = failedCount + unsupportedCount,
                previewPaths = previews.toList(),
                finalBytes = finalBytes
            )
        }
    }

    /**
     * Cancels in three ways: it sets the shared request state, asks the video transcoder to stop,
     * and cancels the job, which makes isActive false for the loop.
     */
    fun cancelCompression() {
        ShrinkRequestState.INSTANCE.request()
        VideoTranscoder.requestCancel()
        compressJob?.cancel()
    }

    companion object
}
