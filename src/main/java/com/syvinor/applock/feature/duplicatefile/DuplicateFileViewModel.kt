package com.syvinor.applock.feature.duplicatefile

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import duplicates.DuplicateFile
import duplicates.DuplicateGroup

/**
 * Holds the duplicate scan state and the user's selection of files to delete.
 */
class DuplicateFileViewModel : ViewModel() {

    companion object

    /**
     * null means no result yet, including while a scan runs. An empty list means the groups were
     * cleared, so observers can tell the two states apart.
     */
    private val mutableGroups = MutableStateFlow<List<DuplicateGroup>?>(null)
    private val mutableScanComplete = MutableStateFlow(false)
    private val mutableScannedImageCount = MutableStateFlow(0)
    private val mutableScannedVideoCount = MutableStateFlow(0)
    /**
     * Selection is kept in each file's isSelected flag and changed in place, which changes no
     * StateFlow, so every selection change must be followed by updateSelectedSize().
     */
    private val mutableSelectedSize = MutableStateFlow(0L)

    val groups: StateFlow<List<DuplicateGroup>?> = mutableGroups.asStateFlow()
    val scanComplete: StateFlow<Boolean> = mutableScanComplete.asStateFlow()

    val scannedImageCount: StateFlow<Int> = mutableScannedImageCount.asStateFlow()
    val scannedVideoCount: StateFlow<Int> = mutableScannedVideoCount.asStateFlow()
    val selectedSize: StateFlow<Long> = mutableSelectedSize.asStateFlow()
    // ── Scan ──────────────────────────────────────────────────────────────────

    /**
     * Run a full duplicate scan. The scan runs in the caller's context; state is
     * reset and published on the main thread.
     */
    suspend fun scan(context: Context) {
        // elapsedRealtime is monotonic, so durations are not skewed by wall-clock changes.
        val wallStart = SystemClock.elapsedRealtime()

        // Reset state on the main thread.
        withContext(Dispatchers.Main.immediate) {
            // Cleared before scanning so observers show an in-progress state instead of stale
            // groups.
            mutableScanComplete.value = false
            mutableGroups.value = null
        }

        // The application context keeps the scanner from holding a reference to an Activity.
        val result = DuplicateScanner.scan(context.applicationContext)
        val ioMs = SystemClock.elapsedRealtime() - wallStart
        val mainStart = SystemClock.elapsedRealtime()

        // Publish the scan result on the main thread.
        withContext(Dispatchers.Main.immediate) {
            mutableGroups.value = result.groups
            mutableScannedImageCount.value = result.scannedImageCount
            mutableScannedVideoCount.value = result.scannedVideoCount
            // Set after the groups and counts, so an observer reacting to completion already sees
            // the new data.
            mutableScanComplete.value = true
            // Files may arrive already selected, so the total is recomputed rather than reset to
            // zero.
            updateSelectedSize()
        }
        SystemClock.elapsedRealtime()
        result.groups.size
    }

    // ── Selection helpers ─────────────────────────────────────────────────────

    /** Get all selected duplicate files across all groups. */
    fun getSelectedFiles(): List<DuplicateFile> {
        val g = mutableGroups.value ?: return emptyList()
        return g.flatMap { group -> group.files.filter { it.isSelected } }
    }

    /** Select all non-kept duplicates. */
    fun selectAllDuplicates() {
        val g = mutableGroups.value
        g?.forEach { group ->
            val files = group.files
            files.forEach { file ->
                if (!file.isKeep) file.isSelected = true
            }
        }
        updateSelectedSize()
    }

    /** Deselect all non-kept files. */
    fun deselectAllDuplicates() {
        val g = mutableGroups.value
        g?.forEach { group ->
            group.files.forEach { file ->
                if (!file.isKeep) file.isSelected = false
            }
        }
        updateSelectedSize()
    }

    /** Toggle selection of a specific file. */
    fun toggleSelect(groupIndex: Int, fileIndex: Int) {
        val g = mutableGroups.value ?: return
        val file = g.getOrNull(groupIndex)?.files?.getOrNull(fileIndex) ?: return
        // Kept files can never be selected.
        if (file.isKeep) return
        file.isSelected = !file.isSelected
        updateSelectedSize()
    }

    /** True when every non-kept file is selected. */
    fun getAllSelectableSelected(): Boolean {
        val g = mutableGroups.value ?: return false
        var hasSelectable = false
        g.forEach { group ->
            group.files.forEach { file ->
                if (!file.isKeep) {
                    hasSelectable = true
                    // This returns from the function, because forEach is inline. It stops at the
                    // first unselected file that can be selected.
                    if (!file.isSelected) return false
                }
            }
        }
        // False when there is nothing to select, so an empty result never reads as "all selected".
        return hasSelectable
    }

    /** Recomputes the total size of all selected files. */
    fun updateSelectedSize() {
        val g = mutableGroups.value
        if (g == null) {
            mutableSelectedSize.value = 0L
            return
        }
        var size = 0L
        g.forEach { group ->
            group.files.forEach { file ->
                if (file.isSelected) size += file.size
            }
        }
        mutableSelectedSize.value = size
    }

    /** Number of selected files across all groups. */
    fun getSelectedCount(): Int {
        val g = mutableGroups.value ?: return 0
        return g.sumOf { group -> group.files.count { it.isSelected } }
    }

    /** Number of groups. */
    fun getGroupCount(): Int = mutableGroups.value?.size ?: 0

    /** Total files that can be selected for deletion (all non-kept). */
    fun getSelectableCount(): Int {
        val g = mutableGroups.value ?: return 0
        return g.sumOf { group -> group.files.count { !it.isKeep } }
    }

    // ── Post-deletion cleanup ─────────────────────────────────────────────────

    /** Remove deleted files from all groups; groups with < 2 remaining are dropped. */
    fun removeDeletedFromGroups() {
        val g = mutableGroups.value ?: return
        // Every selected file is dropped, so a file's selection alone decides whether it counts as
        // deleted.
        val updated = g.mapNotNull { group ->
            val remaining = group.files.filter { !it.isSelected }
            // A single survivor is no longer a duplicate. For example, a group of 3 with 2
            // selected leaves 1 file and is dropped.
            if (remaining.size < 2) null
            else DuplicateGroup(group.hash, group.category, remaining)
        }
        mutableGroups.value = updated
        updateSelectedSize()
    }

    /** Clear all groups. */
    fun clearGroups() {
        // Set to an empty list rather than null, so the UI shows "no duplicates" instead of "not
        // scanned".
        mutableGroups.value = emptyList()
        mutableSelectedSize.value = 0L
    }

    /** Directly delete all selected files from disk. Returns bytes freed. */
    fun deleteSelectedDirect(): Long {
        val g = mutableGroups.value ?: return 0L
        var freed = 0L
        g.forEach { group ->
            group.files.filter { it.isSelected }.forEach { file ->
                try {
                    // Only files that File.delete() reports as removed add their recorded size.
                    // Exceptions are swallowed per file, so one failure does not stop the loop.
                    if (file.file.delete()) freed += file.size
                } catch (_: Exception) {}
            }
        }
        // This also recomputes selectedSize.
        removeDeletedFromGroups()
        return freed
    }
}
