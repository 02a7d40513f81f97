/*
 * Drives the junk-scan screen's progress on each call when kind is 0, and otherwise opens a tapped
 * feature. With kind 0 it drains up to six ScaningData entries from the shared
 * JunkScanner.scaningDataList under its lock, passes them to the fragment's progress display and
 * refreshes the adapter. While the scan is Running and nothing new arrived, it steps the progress
 * bar and cycles a "Scanning" dot label at a throttled rate. Once the state is Scanned and the
 * queue is empty, it disposes timerSubscription, fills the bar, sets the state to Finish and
 * launches finishScan on the main dispatcher.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.os.SystemClock
import android.util.Log
import app.base.BaseFragment2
import app.callback.ResultCallback
import app.cleanup.ui.Feature
import app.junk.JunkScanState
import app.junk.JunkScanner
import app.junk.data.ScanState as ScanStateEnum
import com.syvinor.applock.business.phonemanager.ScaningData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * kind 为 0 时处理 [JunkIntroFragment] 的扫描进度刷新，其余情况为 [FeatureListFragment] 打开被点击的功能。
 */
class ScanUpdateHandler(
    val owner: BaseFragment2,
    val kind: Int
) : ResultCallback {

    @Suppress("UNUSED")
    override fun invoke(p1: Any): Any {
        // With kind 0, owner must be a JunkIntroFragment and p1 a Long; either cast throws
        // ClassCastException otherwise.
        if (kind == 0) {
            val fragment = owner as JunkIntroFragment
            val t = p1 as Long
            // Only Running and Scanned consume queued data; Stop only tears down the subscription,
            // and any other state does nothing.
            when (JunkScanState.scanStateEnum.value) {
                ScanStateEnum.Running, ScanStateEnum.Scanned -> {
                    val list = ArrayList<ScaningData>()
                    try {
                        // Locking the shared list keeps each isNotEmpty/removeAt pair together
                        // against other code that locks the same list; the oldest items are taken
                        // first, so a backlog of 14 drains over three calls as 6, 6 and 2.
                        synchronized(JunkScanner.scaningDataList) {
                            repeat(6) {
                                if (JunkScanner.scaningDataList.isNotEmpty()) {
                                    list.add(JunkScanner.scaningDataList.removeAt(0))
                                } else {
                                    // return@repeat ends only the current iteration, so the
                                    // remaining iterations just re-check the empty list.
                                    return@repeat
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // After a failure, whatever was already moved into list is still rendered
                        // below.
                        Log.e(JunkIntroFragment.TAG, "drainAndRender: list access error: ${e.javaClass.simpleName} - ${e.message}", e)
                    }

                    // Each drained item advances the bar by one and resets scanStartTime, so the
                    // idle stepping below waits resultDelayMs after the latest real item.
                    list.forEach { scaningData ->
                        fragment.updateProgress(
                            fragment.progressBar.progress + 1,
                            scaningData.size,
                            scaningData.name
                        )
                        fragment.progressBar.progress
                        fragment.scanStartTime = SystemClock.uptimeMillis()
                        if (fragment.scanType != scaningData.phoneManagerScanTypeEnum) {
                            fragment.scanType = scaningData.phoneManagerScanTypeEnum
                        }
                    }

                    fragment.adapter.refresh()

                    // Idle path: runs only while still Running and only when this call drained
                    // nothing.
                    if (JunkScanState.scanStateEnum.value == ScanStateEnum.Running && list.isEmpty()) {
                        val now = SystemClock.uptimeMillis()
                        // Both gaps must have passed. For example, with resultDelayMs 500 and
                        // scanDelayMs 200, a call 600 ms after the last item and 250 ms after the
                        // previous idle step advances. lastUpdateTime 0 means no idle step has
                        // happened yet.
                        if (now - fragment.scanStartTime >= fragment.resultDelayMs &&
                            (0L == fragment.lastUpdateTime || now - fragment.lastUpdateTime >= fragment.scanDelayMs)
                        ) {
                            val progress = fragment.progressBar.progress
                            // Keeps idle stepping one short of max so only the finishing step
                            // fills the bar; with max 100 it stops at 99, and with max 0 it never
                            // steps.
                            if (progress < (fragment.progressBar.max - 1).coerceAtLeast(0)) {
                                fragment.progressBar.setProgress(progress + 1, true)
                                val label = fragment.packageNameText.text?.toString()
                                // A blank label starts at the first dot frame and the three frames
                                // rotate; any other text, such as an item name set by
                                // updateProgress, is left as it is.
                                if (label.isNullOrBlank() || label == "Scanning.  " || label == "Scanning . " || label == "Scanning  .") {
                                    when (label) {
                                        "Scanning.  " -> fragment.packageNameText.text = "Scanning . "
                                        "Scanning . " -> fragment.packageNameText.text = "Scanning  ."
                                        else -> fragment.packageNameText.text = "Scanning.  "
                                    }
                                }
                            }
                            // Recorded even when the bar is already capped, so the scanDelayMs
                            // throttle keeps applying.
                            fragment.lastUpdateTime = now
                        }
                    }

                    if (JunkScanState.scanStateEnum.value == ScanStateEnum.Scanned &&
                        JunkScanner.scaningDataList.isEmpty()
                    ) {
                        // Removed from compositeDisposable before disposing, so the container no
                        // longer holds it.
                        fragment.timerSubscription?.let { subscription ->
                            fragment.compositeDisposable.remove(subscription)
                            subscription.dispose()
                        }
                        fragment.timerSubscription = null
                        fragment.updateProgress(fragment.progressBar.max, JunkScanner.scanSize, "")
                        // Moving to Finish sends later calls to the empty else branch, so this
                        // block runs once per scan.
                        JunkScanState.scanStateEnum.value = ScanStateEnum.Finish
                        // Any earlier pending job is cancelled so only one finishScan is in
                        // flight.
                        fragment.pendingJob?.cancel()
                        fragment.pendingJob = CoroutineScope(Dispatchers.Main).launch {
                            finishScan(fragment)
                        }
                    }
                }
                // Stop leaves the progress and the scan state untouched and only releases the
                // subscription.
                ScanStateEnum.Stop -> {
                    fragment.timerSubscription?.let { subscription ->
                        fragment.compositeDisposable.remove(subscription)
                        subscription.dispose()
                    }
                    fragment.timerSubscription = null
                }
                else -> {}
            }
        } else {
            val fragment = owner as FeatureListFragment
            val target = p1 as Feature
            // The intent is built against the fragment's baseActivity and started from the
            // fragment.
            fragment.startActivity(target.buildIntent(fragment.baseActivity))
        }
        // Always returns Unit, so callers get no result from either branch.
        return Unit
    }
}
