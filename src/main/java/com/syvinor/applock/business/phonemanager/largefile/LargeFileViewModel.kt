package com.syvinor.applock.business.phonemanager.largefile

import android.os.Environment
import android.util.Log
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.sync.withLock

class LargeFileViewModel : ViewModel() {

    companion object {
        const val PAGE_SIZE = 30
    }

    /**
     * null until the first scan finishes, so a null list means "not loaded yet" rather than "no
     * large files found".
     */
    private val _allFiles = MutableStateFlow<ArrayList<LargeFileItem>?>(null)
    private val _scanComplete = MutableStateFlow(false)
    private val _selectedSize = MutableStateFlow(0L)
    private val _filterType = MutableStateFlow<LargeFileType?>(null)
    private val _visibleCount = MutableStateFlow(PAGE_SIZE)

    /**
     * Serializes loadFiles and deleteSelected, so a delete never works on a list that a running
     * scan is about to replace.
     */
    private val loadMutex = kotlinx.coroutines.sync.Mutex()

    val scanComplete: StateFlow<Boolean> = _scanComplete.asStateFlow()
    val selectedSize: StateFlow<Long> = _selectedSize.asStateFlow()

    /** Filter type flow */
    val filterTypeFlow: StateFlow<LargeFileType?> = _filterType.asStateFlow()

    /** Full filtered list (not paged) */
    val filteredFiles: Flow<ArrayList<LargeFileItem>?> =
        combine(_allFiles, _filterType) { all, type ->
            if (type == null) all
            else all?.filterTo(ArrayList()) { it.fileType == type }
        }

    /** Paged filtered list — only the first N items */
    val pagedFiles: Flow<ArrayList<LargeFileItem>?> =
        combine(_allFiles, _filterType, _visibleCount) { all, type, visible ->
            val filtered = if (type == null) all
            else all?.filterTo(ArrayList()) { it.fileType == type }
            // take() yields a List, which is copied into a new ArrayList to match the declared
            // type.
            filtered?.take(visible)?.let { ArrayList(it) }
        }

    val filterType: LargeFileType? get() = _filterType.value

    /** Count of currently selected items within current filter */
    val selectedCount
        get() = filteredByType()?.count { it.isSelected } ?: 0

    /** Current filtered list (non-Flow) */
    fun filteredByType(): ArrayList<LargeFileItem>? {
        val filter = _filterType.value
        val all = _allFiles.value
        return if (filter == null) all
        else all?.filterTo(ArrayList()) { it.fileType == filter }
    }

    fun updateSelectedSize() {
        // Counts only selected items in the current filter. For example, if two videos (100 and
        // 200 bytes) are selected and the filter is images, this gives 0.
        val total = filteredByType()?.filter { it.isSelected }?.sumOf { it.size } ?: 0L
        _selectedSize.value = total
    }

    /**
     * Delete selected items using the filter-aware list.
     * Deletion is applied to ALL files (since allFiles is the source of truth).
     */
    suspend fun deleteSelected(): List<LargeFileItem> {
        return loadMutex.withLock {
            val all = _allFiles.value ?: run {
                Log.w("LargeFile", "deleteSelected: allFiles is null")
                return@withLock emptyList()
            }
            // Only delete selected items from the current FILTER view
            val selectedItems = filteredByType()?.filter { it.isSelected } ?: emptyList()
            // Items that are selected but hidden by the current filter are neither deleted nor
            // cleared.
            if (selectedItems.isEmpty()) {
                Log.w("LargeFile", "deleteSelected: nothing selected")
                return@withLock emptyList()
            }

            // Delete physical files
            val deletedItems = selectedItems.filter { item ->
                try { item.file.delete() } catch (_: Exception) { false }
            }

            // Remove deleted items from allFiles
            val deletedSet = deletedItems.toSet()
            // LargeFileItem has no equals override, so membership is by instance. The selected
            // items must be the same objects held in _allFiles.
            val remaining = all.filterTo(ArrayList()) { it !in deletedSet }
            // Assigning a new list makes the StateFlow emit. Mutating the old list in place would
            // not.
            _allFiles.value = remaining

            // Only items that could not be deleted remain selected in the current filter.
            updateSelectedSize()
            deletedItems
        }
    }

    /**
     * Scan external storage and load all large files.
     */
    suspend fun loadFiles() {
        // The lock is held across the scan and the delay, so a delete waits until the result is
        // published.
        loadMutex.withLock {
            val root = Environment.getExternalStorageDirectory()
            val files = LargeFileUtils.getLargeFiles(root)
            delay(500)
            _allFiles.value = files         // emit real value (ArrayList<LargeFileItem>)
            // Set after _allFiles, so a collector that sees true already has the list.
            _scanComplete.value = true
        }
    }

    /** Load more items (pagination) */
    fun loadMore() {
        // Does nothing before the first scan.
        val currentFiltered = _allFiles.value ?: return
        val type = filterType
        val totalForType = if (type == null) currentFiltered.size
        else currentFiltered.count { it.fileType == type }
        if (_visibleCount.value < totalForType) {
            // Clamped to the filtered total. With 75 matches and 60 visible, this gives 75 instead
            // of 90.
            _visibleCount.value = (_visibleCount.value + PAGE_SIZE).coerceAtMost(totalForType)
        }
    }

    /** Set filter — resets visible count to PAGE_SIZE */
    fun setFilter(type: LargeFileType?) {
        _filterType.value = type
        _visibleCount.value = PAGE_SIZE
        // The selected size depends on the filter, so it must be recomputed.
        updateSelectedSize()
    }

    /** Toggle selection for a single file */
    fun toggleSelect(file: LargeFileItem) {
        // Mutates the shared item in place, so _allFiles does not emit. Only selectedSize changes.
        file.isSelected = !file.isSelected
        updateSelectedSize()
    }
}
