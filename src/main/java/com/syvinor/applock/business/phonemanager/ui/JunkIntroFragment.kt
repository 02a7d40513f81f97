/*
 * Runs the junk-scan intro screen. It puts the shared JunkScanner on standby when created,
 * launches the scan on a background coroutine a second after each onStart, and drives a progress
 * bar and three category rows from a 100 ms timer on the main thread. The timer reads counters
 * straight from JunkScanner and the JunkScanState holders, and the fragment and scanner share
 * state only through those objects. Once the shared state reaches Scanned and at least 600 ms have
 * passed since onStart, finishScan waits another second and then either shows the empty-result
 * layout or sets phoneManagerEnum to JunkList. onStop tears down the timer and both jobs, and a
 * back press or destruction turns any unfinished scan into Stop.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvinor.applock.BuildConfig
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum
import com.syvinor.applock.business.phonemanager.PhoneManagerEnum
import com.syvinor.applock.business.phonemanager.ScanEmptyResultConfig
import com.syvinor.applock.business.phonemanager.ScanEmptyResultUi
import app.junk.data.ScanState as ScanStateEnum

import app.base.BaseFragment2
import app.junk.JunkScanState
import app.junk.JunkScanner
import insets.BottomInsetBinder
import cleanup.ui.CleanupButtonStyler
import app.format.NumberFormatter as LocaleManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.io.File
import java.util.concurrent.TimeUnit

class JunkIntroFragment : BaseFragment2() {

    companion object {
        private val TAG = JunkIntroFragment::class.java.simpleName
    }

    private lateinit var progressBar: ProgressBar
    private lateinit var sizeText: AutoSetText
    private lateinit var unitText: AutoSetText
    private lateinit var packageNameText: AutoSetText
    private lateinit var recyclerView: RecyclerView
    private lateinit var cleanButton: AppCompatButton
    private lateinit var emptyLayout: View
    private val adapter = JunkAdapter()
    /**
     * Set on the first showEmptyScanResult call, so the empty layout is bound at most once per
     * fragment instance, even if finishScan runs again after a restart.
     */
    private var emptyResultShown = false
    var scanType: PhoneManagerScanTypeEnum = PhoneManagerScanTypeEnum.Dummy

    // Minimum time the intro stays visible before moving on to the result
    private var scanStartTime = 0L
    /**
     * finishScan is not triggered until 600 ms after onStart, and finishScan adds a further 1000
     * ms, so a scan that completes at once still keeps this screen visible for about 1.6 s.
     */
    private val resultDelayMs = 600L
    /**
     * Throttles adapter.refresh to one call per 250 ms while the timer ticks every 100 ms, so
     * roughly every third tick refreshes.
     */
    private val updateIntervalMs = 250L

    /**
     * Only adjusts the shared scan state; nothing here pops the fragment or navigates away.
     */
    override fun onBackPressed() {
        // A finished scan keeps its Scanned state
        if (JunkScanState.scanStateEnum.value != ScanStateEnum.Scanned) {
            JunkScanState.scanStateEnum.value = ScanStateEnum.Stop
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called once per fragment instance, before any view exists; the scan itself is started
        // later from onStart.
        JunkScanner.standByJunk()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The base class result is ignored; rootView is the field that onViewCreated and the other
        // methods later search for views.
        rootView = inflater.inflate(R.layout.fragment_junk_intro, container, false)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // A finished scan keeps its Scanned state
        if (JunkScanState.scanStateEnum.value != ScanStateEnum.Scanned) {
            JunkScanState.scanStateEnum.value = ScanStateEnum.Stop
        }
    }

    // 타이머 구독 필드 — onStop에서 해제
    private var timerSubscription: io.reactivex.disposables.Disposable? = null
    private var startJob: Job? = null

    /**
     * Set only by finishScan; while it is non-null the timer will not schedule a second finish,
     * and only onStop clears it, so finishScan runs at most once per start cycle.
     */
    private var pendingJob: Job? = null
    /**
     * Time of the last adapter refresh; reset to 0 in onStart so the first timer tick refreshes at
     * once.
     */
    private var lastUpdateTime = 0L

    override fun onStart() {
        super.onStart()
        // Fails early if the views are not bound yet
        progressBar.progress

        scanStartTime = SystemClock.uptimeMillis()
        lastUpdateTime = 0L

        // Observable.interval emits 0, 1, 2 and so on every 100 ms; observeOn moves each tick to
        // the main thread, which the progress bar and adapter updates require.
        timerSubscription = io.reactivex.Observable
            .interval(100L, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { elapsedTick: Long ->
                    val now = SystemClock.uptimeMillis()
                    if (now - lastUpdateTime >= updateIntervalMs) {
                        lastUpdateTime = now
                        adapter.refresh()
                    }
                    // The tick index counts from 0, so elapsedMs trails real time by one 100 ms
                    // tick.
                    val elapsedMs = elapsedTick * 100L
                    // The expected scan length is 500 ms per item: junkMaxItemCount 10 gives 5000
                    // ms, and tick 20 gives elapsedMs 2000 and curProgress 40. A count of 0 gives
                    // totalMs 0 and skips the step, avoiding division by zero.
                    val totalMs = JunkScanner.junkMaxItemCount * 500L
                    if (totalMs > 0) {
                        val curProgress = (100 * elapsedMs / totalMs).toInt()
                        // Only forward moves are sent; values past 100 are rejected by
                        // updateProgress, so the bar stops at its max.
                        if (curProgress > progressBar.progress) {
                            // scanCount is the number of whole 33-point steps reached: 40 gives 1,
                            // so with junkMaxItemCount 10 the size passed is 10. Below 33 it is 0,
                            // and updateProgress leaves the size texts unchanged.
                            val scanCount = curProgress / 33
                            updateProgress(
                                curProgress,
                                (scanCount * JunkScanner.junkMaxItemCount).toLong(),
                                ""
                            )
                        }
                    }
                    // All three must hold: no finish already pending, the shared state Scanned,
                    // and the minimum display time since onStart passed.
                    if (pendingJob == null && JunkScanState.scanStateEnum.value == ScanStateEnum.Scanned &&
                        now - scanStartTime >= resultDelayMs
                    ) {
                        finishScan()
                    }
                },
                { throwable: Throwable ->
                    if (BuildConfig.DEBUG) Log.w("JunkIntroFragment", "Scan subscription error", throwable)
                }
            )
        // Also kept in timerSubscription, so onStop can remove and dispose this one subscription
        // on its own.
        compositeDisposable.add(timerSubscription!!)

        // Cancelling the previous job first keeps a quick stop and start from launching two scans;
        // the job lives in the view lifecycle scope on the IO dispatcher.
        startJob?.cancel()
        startJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)

            try {
                // Any exception from the scanner is logged and swallowed, and the timer then
                // finishes only if the shared state still reaches Scanned.
                JunkScanner.startJunk()
            } catch (e: Exception) {
                Log.e(TAG, "runnableStartJob: startJunk() CRASHED: ${e.javaClass.simpleName} - ${e.message}", e)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        timerSubscription?.let {
            compositeDisposable.remove(it)
            it.dispose()
        }
        timerSubscription = null

        // A stop within the 1000 ms delay therefore prevents startJunk from being called until the
        // next onStart launches it again. A pending finishScan is cancelled too and may be
        // scheduled again after the restart.
        startJob?.cancel()
        startJob = null
        pendingJob?.cancel()
        pendingJob = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = rootView.findViewById(R.id.fji_progress_bar)
        sizeText = rootView.findViewById(R.id.fji_ast_size)
        unitText = rootView.findViewById(R.id.fji_ast_unit)
        packageNameText = rootView.findViewById(R.id.fji_ast_package_nm)
        recyclerView = rootView.findViewById(R.id.fji_rv)
        cleanButton = rootView.findViewById(R.id.fji_btn_clean)
        CleanupButtonStyler.bind(cleanButton, R.drawable.bg_clean_button)
        CleanupButtonStyler.apply(cleanButton, false, getString(R.string.SBUA0096))
        BottomInsetBinder.bindBottomMargin(cleanButton, 0)

        val btnDebugCreate = rootView.findViewById<Button>(R.id.fji_btn_debug_create_junk)
        emptyLayout = rootView.findViewById(R.id.fji_layout_empty)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Without an item animator, the frequent notifyItemChanged calls from refresh rebind rows
        // without change animations.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        progressBar.progress = 0
        // Max matches the timer, which sends progress on a 0 to 100 scale.
        progressBar.max = 100

        // Pulls the scanner's current counters into the rows, so a recreated view shows progress
        // already made instead of spinners.
        adapter.refresh()
    }

    /**
     * Accepts only progress from the current value up to max, so stale or out-of-range values are
     * ignored. Inside that check, the size texts change only when size is positive and not above
     * JunkScanner.scanSize.
     */
    fun updateProgress(progress: Int, size: Long, packageName: String) {
        if (progressBar.progress <= progress && progress <= progressBar.max) {
            progressBar.setProgress(progress, true)

            if (size > 0 && size <= JunkScanner.scanSize) {
                sizeText.setText(LocaleManager.withFormat(JunkScanState.getFileSize(size), 2))
                unitText.setText(JunkScanState.getFileSizeUnitRes(size))
                packageNameText.setText(packageName)
            }
        }
    }

    private fun isJunkScanEmpty(): Boolean {
        // Either condition counts as empty, so a non-empty list whose total size is 0 still leads
        // to the empty-result screen.
        return JunkScanner.allJunkList.isEmpty() || JunkScanner.scanSize == 0L
    }

    private fun showEmptyScanResult() {
        if (emptyResultShown) return
        emptyResultShown = true

        // Reset total size to 0B
        sizeText.setText("0")
        unitText.setText("B")
        packageNameText.setText("")

        // Hide content, show empty layout
        rootView.findViewById<View>(R.id.fji_content).visibility = View.GONE
        emptyLayout.visibility = View.VISIBLE

        val avdDone = rootView.findViewById<ImageView>(R.id.isec_iv_check)
        val tvTitle = rootView.findViewById<TextView>(R.id.isec_tv_title)
        val tvSubtitle = rootView.findViewById<TextView>(R.id.isec_tv_subtitle)
        ScanEmptyResultUi.bind(
            iconView = avdDone,
            titleView = tvTitle,
            subtitleView = tvSubtitle,
            config = ScanEmptyResultConfig(
                titleRes = R.string.SBUA1546,
                checkmarkAvdRes = R.drawable.avd_done_checkmark_junk
            ),
            lifecycleOwner = viewLifecycleOwner,
            onShowAd = {
                JunkScanState.scanStateEnum.value = ScanStateEnum.Stop
            }
        )
    }

    // Shows the empty result or moves on to the junk list after a short delay
    private fun finishScan() {
        // The view lifecycle scope runs on the main thread and is cancelled with the view, so the
        // UI calls below need no thread switch.
        pendingJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(1000)

            // The fragment may have been detached during the one-second delay; if so, nothing is
            // shown or switched.
            if (!isAdded) return@launch

            if (isJunkScanEmpty()) {
                showEmptyScanResult()
            } else {
                // Hands over to the list screen through the shared phoneManagerEnum value instead
                // of a direct fragment transaction.
                JunkScanState.phoneManagerEnum.value = PhoneManagerEnum.JunkList
            }
        }
    }

    // Writes a debug file into the given directory
    private fun writeDebugFileViaFile(dir: File, fileName: String, bytes: ByteArray): Boolean {
        return try {
            // The result of mkdirs is not checked; a missing directory surfaces as an exception
            // from writeBytes, which returns false. An existing file is overwritten.
            dir.mkdirs()
            File(dir, fileName).writeBytes(bytes)
            true
        } catch (e: Exception) {
            Log.w(TAG, "writeDebugFileViaFile failed: ${dir.absolutePath}/$fileName", e)
            false
        }
    }

    // Writes a debug file below the granted document tree, creating missing folders
    private fun writeDebugFileViaSaf(context: Context, dirPath: String, fileName: String, bytes: ByteArray): Boolean {
        return try {
            // The tree URI comes from AppPreference.treeUri; if no DocumentFile can be built, the
            // method returns false at once.
            var dir = androidx.documentfile.provider.DocumentFile.fromTreeUri(context, Uri.parse(AppPreference.treeUri)) ?: return false
            for (segment in dirPath.split('/')) {
                // Empty segments from leading, trailing or doubled slashes are skipped, so "a//b/"
                // walks a, then b.
                if (segment.isEmpty()) continue
                // Each folder is reused if it exists and created otherwise; any failure to create
                // ends with false.
                dir = dir.findFile(segment) ?: dir.createDirectory(segment) ?: return false
            }
            // An existing document with this name is deleted first, so the new one does not end up
            // beside it.
            dir.findFile(fileName)?.delete()
            val document = dir.createFile("application/octet-stream", fileName) ?: return false
            val stream = context.contentResolver.openOutputStream(document.uri) ?: return false
            // use closes the stream even when write throws; that exception is caught below and the
            // result is false.
            stream.use { it.write(bytes) }
            true
        } catch (e: Exception) {
            Log.w(TAG, "writeDebugFileViaSaf failed: $dirPath/$fileName", e)
            false
        }
    }

    /**
     * Shows three fixed rows, one per junk category, whose counts and sizes are copied from
     * JunkScanner by refresh.
     */
    class JunkAdapter : RecyclerView.Adapter<JunkAdapter.JunkViewHolder>() {

        /**
         * count and size are mutable so refresh can update rows in place; the list itself never
         * changes length.
         */
        data class Category(@StringRes val nameRes: Int, var count: Int, var size: Long)

        /**
         * Order matters: refresh maps index 0 to the APK counters, 1 to log and 2 to temp, so this
         * list must follow that mapping.
         */
        private val items = listOf(
            Category(R.string.SBUA1244, 0, 0L),
            Category(R.string.SBUA1245, 0, 0L),
            Category(R.string.SBUA1246, 0, 0L)
        )

        class JunkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvName: TextView = itemView.findViewById(R.id.isp_tv_name)
            val tvSize: TextView = itemView.findViewById(R.id.isp_tv_size)
            val pbLoading: View = itemView.findViewById(R.id.isp_pb_loading)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JunkViewHolder {
            return JunkViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_scan_progress, parent, false)
            )
        }

        override fun onBindViewHolder(holder: JunkViewHolder, position: Int) {
            val item = items[position]
            holder.tvName.setText(holder.itemView.context.getString(item.nameRes))

            // A count of 0 shows the loading spinner, including after a scan that found nothing in
            // that category.
            if (item.count == 0) {
                holder.tvSize.visibility = View.GONE
                holder.pbLoading.visibility = View.VISIBLE
            } else {
                holder.pbLoading.visibility = View.GONE
                holder.tvSize.visibility = View.VISIBLE
                val formattedSize = LocaleManager.withFormat(JunkScanState.getFileSize(item.size), 2)
                val unit = JunkScanState.getFileSizeUnitRes(item.size)
                // For example, count 3 gives "3 files · " followed by the formatted size and its
                // unit.
                holder.tvSize.text = item.count.toString() + " files · " + formattedSize + " " + unit
            }
        }

        override fun getItemCount(): Int = items.size

        // Only items whose count or size changed are rebound
        fun refresh() {
            val updates = listOf(
                Triple(JunkScanner.apkFileCount, JunkScanner.apkFileSize, 0),
                Triple(JunkScanner.logFileCount, JunkScanner.logFileSize, 1),
                Triple(JunkScanner.tempFileCount, JunkScanner.tempFileSize, 2)
            )
            // Only positions whose count or size differs are updated and notified, so a tick with
            // no new data rebinds nothing.
            for ((newCount, newSize, pos) in updates) {
                if (items[pos].count != newCount || items[pos].size != newSize) {
                    items[pos].count = newCount
                    items[pos].size = newSize
                    notifyItemChanged(pos)
                }
            }
        }
    }
}
