package com.syvinor.applock.feature.docviewer.browser

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.model.DocType
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import com.syvinor.applock.feature.docviewer.model.DocumentRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * State of the document browser: the scanned documents filtered by the active type tab, the bottom
 * mode (all, recent, favorites) and the search query, sorted by the chosen field and order; plus
 * multi-select.
 */
class DocumentBrowserViewModel(application: Application) : AndroidViewModel(application) {

    sealed class DocBrowserUiState {
        object Loading : DocBrowserUiState()
        object Empty : DocBrowserUiState()
        data class Success(val files: List<DocumentFile>) : DocBrowserUiState()
        data class Error(val message: String) : DocBrowserUiState()
    }

    enum class BottomMode { ALL, RECENT, FAVORITES }
    enum class SortBy { NAME, DATE, SIZE }
    enum class SortOrder { ASC, DESC }

    internal var repository = DocumentRepository(application)

    private val _uiState = MutableStateFlow<DocBrowserUiState>(DocBrowserUiState.Loading)
    val uiState: StateFlow<DocBrowserUiState> = _uiState.asStateFlow()

    private val _bottomMode = MutableStateFlow(BottomMode.ALL)
    val bottomMode: StateFlow<BottomMode> = _bottomMode.asStateFlow()

    private val _activeDocType = MutableStateFlow<DocType?>(null)
    val activeDocType: StateFlow<DocType?> = _activeDocType.asStateFlow()

    /** Documents per type in the current mode and search; the null key counts all of them. */
    private val _typeCounts = MutableStateFlow<Map<DocType?, Int>>(emptyMap())
    val typeCounts: StateFlow<Map<DocType?, Int>> = _typeCounts.asStateFlow()

    private val _isMultiSelect = MutableStateFlow(false)
    val isMultiSelect: StateFlow<Boolean> = _isMultiSelect.asStateFlow()

    private val _selectedIds = MutableStateFlow<Set<Long>>(emptySet())
    val selectedIds: StateFlow<Set<Long>> = _selectedIds.asStateFlow()

    private val _sortBy = MutableStateFlow(SortBy.DATE)
    val sortBy: StateFlow<SortBy> = _sortBy.asStateFlow()

    private val _sortOrder = MutableStateFlow(SortOrder.DESC)
    val sortOrder: StateFlow<SortOrder> = _sortOrder.asStateFlow()

    /** Documents the user asked to move to the vault (the lock button of a row). */
    private val _lockRequests = MutableSharedFlow<List<DocumentFile>>(extraBufferCapacity = 1)
    val lockRequests: SharedFlow<List<DocumentFile>> = _lockRequests.asSharedFlow()

    private var query: String = ""
    private var scanned = false
    private var lastRefreshTime = 0L
    private var scrollToTopRequested = false

    init {
        repository.documents.onEach { if (scanned) publish() }.launchIn(viewModelScope)
    }

    val selectedDocuments: List<DocumentFile>
        get() {
            val ids = _selectedIds.value
            return repository.getByType(null).filter { it.id in ids }
        }

    /** Scans storage again; a call that is not forced within 2.5 s of the last one is skipped. */
    fun refresh(force: Boolean = false) {
        val now = System.currentTimeMillis()
        if (!force && scanned && now - lastRefreshTime < 2_500L) return
        lastRefreshTime = now
        if (!scanned) _uiState.value = DocBrowserUiState.Loading
        viewModelScope.launch {
            try {
                repository.scanDocuments()
                scanned = true
                publish()
            } catch (e: Exception) {
                val message = e.localizedMessage ?: getApplication<Application>().getString(R.string.SBUA1112)
                _uiState.value = DocBrowserUiState.Error(message)
            }
        }
    }

    fun loadAllDocuments(force: Boolean = false) = refresh(force)

    fun loadByType(type: DocType, force: Boolean = false) {
        setActiveDocType(type)
        refresh(force)
    }

    fun setActiveDocType(type: DocType?) {
        if (_activeDocType.value == type) return
        _activeDocType.value = type
        publish()
    }

    /** Choosing the active mode again goes back to all documents. */
    fun setBottomMode(mode: BottomMode) {
        _bottomMode.value = if (_bottomMode.value == mode) BottomMode.ALL else mode
        requestScrollToTop()
        publish()
    }

    fun onSearch(text: String) {
        val trimmed = text.trim()
        if (trimmed == query) return
        query = trimmed
        publish()
    }

    fun setSort(by: SortBy, order: SortOrder) {
        _sortBy.value = by
        _sortOrder.value = order
        requestScrollToTop()
        publish()
    }

    /** Steps through date (newest, oldest), name (A–Z, Z–A) and size (largest, smallest). */
    fun cycleSortSequence() {
        val index = SORT_SEQUENCE.indexOf(_sortBy.value to _sortOrder.value)
        val (by, order) = SORT_SEQUENCE[(index + 1) % SORT_SEQUENCE.size]
        setSort(by, order)
    }

    fun getDocumentsForType(type: DocType?): List<DocumentFile> = displayed(type)

    fun getDisplayedDocuments(type: DocType? = _activeDocType.value): List<DocumentFile> = displayed(type)

    fun toggleFavorite(id: Long) {
        repository.toggleFavorite(id)
        publish()
    }

    /** The viewer may have changed the recent list and favorites; they are read again. */
    fun onViewerLaunchFinished() {
        repository.refreshMeta()
        publish()
    }

    fun onDocumentsDeleted(docs: List<DocumentFile>) {
        val ids = docs.map { it.id }
        repository.removeFromList(ids)
        _selectedIds.value = _selectedIds.value - ids.toSet()
        if (_isMultiSelect.value && _selectedIds.value.isEmpty()) exitMultiSelect()
        publish()
    }

    fun openLockSheet(docs: List<DocumentFile>) {
        _lockRequests.tryEmit(docs)
    }

    fun enterMultiSelect(initialId: Long? = null) {
        _isMultiSelect.value = true
        _selectedIds.value = initialId?.let { setOf(it) } ?: emptySet()
    }

    fun enableMultiSelect(file: DocumentFile) = enterMultiSelect(file.id)

    fun exitMultiSelect() {
        _isMultiSelect.value = false
        _selectedIds.value = emptySet()
    }

    fun toggleSelection(file: DocumentFile) {
        val ids = _selectedIds.value
        _selectedIds.value = if (file.id in ids) ids - file.id else ids + file.id
    }

    fun selectAll() {
        _isMultiSelect.value = true
        _selectedIds.value = getDisplayedDocuments().map { it.id }.toSet()
    }

    fun requestScrollToTop() {
        scrollToTopRequested = true
    }

    /** True once after [requestScrollToTop]. */
    fun consumeScrollToTop(): Boolean {
        val requested = scrollToTopRequested
        scrollToTopRequested = false
        return requested
    }

    /** Documents of the current mode and search, before the type filter. */
    private fun inMode(): List<DocumentFile> {
        val base = when (_bottomMode.value) {
            BottomMode.ALL -> repository.getByType(null)
            BottomMode.RECENT -> repository.getRecent()
            BottomMode.FAVORITES -> repository.getFavorites()
        }
        if (query.isEmpty()) return base
        val keys = repository.search(query).mapTo(HashSet()) { it.contentKey }
        return base.filter { it.contentKey in keys }
    }

    private fun displayed(type: DocType?): List<DocumentFile> {
        val docs = inMode().filter { type == null || it.type == type }
        // The recent list keeps its order: last viewed first.
        if (_bottomMode.value == BottomMode.RECENT) return docs.sortedWith(DocumentLastViewedComparator())
        return docs.sortedWith(comparator())
    }

    @Suppress("UNCHECKED_CAST")
    private fun comparator(): Comparator<DocumentFile> {
        val desc = _sortOrder.value == SortOrder.DESC
        return when (_sortBy.value) {
            SortBy.NAME -> if (desc) DocumentNameDescComparator() else DocumentNameComparator()
            SortBy.DATE -> (if (desc) DocumentListDateDescComparator() else DocumentListDateComparator()) as Comparator<DocumentFile>
            SortBy.SIZE -> (if (desc) DocumentSizeDescComparator() else DocumentSizeComparator()) as Comparator<DocumentFile>
        }
    }

    private fun publish() {
        if (!scanned) return
        val inMode = inMode()
        _typeCounts.value = DocType.values().associateWith<DocType?, Int> { t -> inMode.count { it.type == t } } +
            (null to inMode.size)
        val files = displayed(_activeDocType.value)
        _uiState.value = if (files.isEmpty()) DocBrowserUiState.Empty else DocBrowserUiState.Success(files)
    }

    private companion object {
        val SORT_SEQUENCE = listOf(
            SortBy.DATE to SortOrder.DESC,
            SortBy.DATE to SortOrder.ASC,
            SortBy.NAME to SortOrder.ASC,
            SortBy.NAME to SortOrder.DESC,
            SortBy.SIZE to SortOrder.DESC,
            SortBy.SIZE to SortOrder.ASC,
        )
    }
}
