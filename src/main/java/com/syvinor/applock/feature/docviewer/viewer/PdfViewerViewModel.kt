package com.syvinor.applock.feature.docviewer.viewer

import android.content.Context
import android.graphics.pdf.LoadParams
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syvinor.applock.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Owns the [PdfRenderer] of the open document and the viewer's state: page, fit mode, inversion,
 * rotation, search (API 35+) and the password asked for a protected file (API 35+).
 */
class PdfViewerViewModel : ViewModel() {

    enum class FitMode { FIT_WIDTH, FIT_HEIGHT }

    sealed class ViewerState {
        object Loading : ViewerState()
        object Empty : ViewerState()
        data class Ready(val pdfRenderer: PdfRenderer, val totalPages: Int, val fileName: String) : ViewerState()
        data class PasswordRequired(val wrongPassword: Boolean) : ViewerState()
        data class Error(val message: String) : ViewerState()
    }

    sealed class SearchState {
        object Idle : SearchState()
        data class Active(
            val query: String,
            val totalMatchCount: Int,
            /** Index of the current match over the whole document, -1 before the first search. */
            val globalOccurrenceIndex: Int,
            /** Page of the current match, -1 when there is none. */
            val currentMatchPage: Int,
        ) : SearchState()
    }

    private val _uiState = MutableStateFlow<ViewerState>(ViewerState.Loading)
    val uiState: StateFlow<ViewerState> = _uiState.asStateFlow()

    private val _currentPage = MutableStateFlow(0)
    val currentPage: StateFlow<Int> = _currentPage.asStateFlow()

    private val _fitMode = MutableStateFlow(FitMode.FIT_WIDTH)
    val fitMode: StateFlow<FitMode> = _fitMode.asStateFlow()

    private val _isInverted = MutableStateFlow(false)
    val isInverted: StateFlow<Boolean> = _isInverted.asStateFlow()

    /** Clockwise quarter turns of the pages, in degrees (0, 90, 180, 270). */
    private val _rotation = MutableStateFlow(0)
    val rotation: StateFlow<Int> = _rotation.asStateFlow()

    private val _searchState = MutableStateFlow<SearchState>(SearchState.Idle)
    val searchState: StateFlow<SearchState> = _searchState.asStateFlow()

    /** Set by a tap on a page; the toolbars may hide on it. */
    private val _chromeVisible = MutableStateFlow(true)
    val chromeVisible: StateFlow<Boolean> = _chromeVisible.asStateFlow()

    private var renderer: PdfRenderer? = null
    private var descriptor: ParcelFileDescriptor? = null
    private var appContext: Context? = null
    private var uri: Uri? = null
    private var password: String? = null

    /** Matches of the last query: page index to match count on that page, pages in order. */
    private var matches: List<Pair<Int, Int>> = emptyList()
    private var lastQuery: String = ""

    fun loadPdf(context: Context, uri: Uri) {
        appContext = context.applicationContext
        this.uri = uri
        open()
    }

    private fun open() {
        val context = appContext ?: return
        val uri = uri ?: return
        val pw = password
        _uiState.value = ViewerState.Loading
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { runCatching { openRenderer(context, uri, pw) } }
            result.onSuccess { (pdf, fd, name) ->
                closeRenderer()
                renderer = pdf
                descriptor = fd
                _currentPage.value = 0
                _uiState.value = if (pdf.pageCount <= 0) ViewerState.Empty else ViewerState.Ready(pdf, pdf.pageCount, name)
            }.onFailure { e ->
                _uiState.value = when {
                    e is SecurityException && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ->
                        ViewerState.PasswordRequired(wrongPassword = pw != null)
                    e is SecurityException -> ViewerState.Error(context.getString(R.string.SBUA2212))
                    else -> ViewerState.Error(e.localizedMessage ?: context.getString(R.string.SBUA1096))
                }
            }
        }
    }

    private fun openRenderer(context: Context, uri: Uri, pw: String?): Triple<PdfRenderer, ParcelFileDescriptor, String> {
        val fd = context.contentResolver.openFileDescriptor(uri, "r")
            ?: throw IllegalStateException(context.getString(R.string.SBUA1096))
        try {
            val pdf = if (pw != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                PdfRenderer(fd, LoadParams.Builder().setPassword(pw).build())
            } else {
                PdfRenderer(fd)
            }
            return Triple(pdf, fd, displayName(context, uri))
        } catch (e: Throwable) {
            runCatching { fd.close() }
            throw e
        }
    }

    private fun displayName(context: Context, uri: Uri): String {
        if (uri.scheme == "content") {
            runCatching {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { c ->
                    if (c.moveToFirst() && !c.isNull(0)) return c.getString(0)
                }
            }
        }
        return uri.lastPathSegment?.substringAfterLast('/') ?: "document.pdf"
    }

    fun onPasswordProvided(password: String) {
        this.password = password
        open()
    }

    /** The password sheet was closed without a password: the message is shown as the error. */
    fun onPasswordPromptCancelled(message: String) {
        _uiState.value = ViewerState.Error(message)
    }

    fun setCurrentPage(page: Int) {
        if (page >= 0) _currentPage.value = page
    }

    fun onPageVisible(page: Int) = setCurrentPage(page)

    fun onPageTapped() {
        _chromeVisible.value = !_chromeVisible.value
    }

    fun toggleFitMode() {
        _fitMode.value = if (_fitMode.value == FitMode.FIT_WIDTH) FitMode.FIT_HEIGHT else FitMode.FIT_WIDTH
    }

    fun toggleInvert() {
        _isInverted.value = !_isInverted.value
    }

    fun rotate() {
        _rotation.value = (_rotation.value + 90) % 360
    }

    fun showSearch() {
        _searchState.value = SearchState.Active(lastQuery, 0, -1, -1)
    }

    fun hideSearch() {
        matches = emptyList()
        lastQuery = ""
        _searchState.value = SearchState.Idle
    }

    fun searchNext(query: String) = search(query, +1)

    fun searchPrev(query: String) = search(query, -1)

    /** A new query searches every page; the same query again steps to the next (or previous) match. */
    private fun search(query: String, step: Int) {
        val q = query.trim()
        if (q.isEmpty()) {
            matches = emptyList()
            lastQuery = ""
            _searchState.value = SearchState.Active("", 0, -1, -1)
            return
        }
        val current = _searchState.value as? SearchState.Active
        if (q == lastQuery && current != null && current.totalMatchCount > 0) {
            val total = current.totalMatchCount
            val next = ((current.globalOccurrenceIndex + step) % total + total) % total
            _searchState.value = current.copy(globalOccurrenceIndex = next, currentMatchPage = pageOfOccurrence(next))
            return
        }
        val pdf = renderer ?: return
        viewModelScope.launch {
            val found = withContext(Dispatchers.IO) { findMatches(pdf, q) }
            matches = found
            lastQuery = q
            val total = found.sumOf { it.second }
            val index = if (total > 0) (if (step > 0) 0 else total - 1) else -1
            _searchState.value = SearchState.Active(q, total, index, if (index >= 0) pageOfOccurrence(index) else -1)
        }
    }

    private fun pageOfOccurrence(index: Int): Int {
        var remaining = index
        for ((page, count) in matches) {
            if (remaining < count) return page
            remaining -= count
        }
        return -1
    }

    private fun findMatches(pdf: PdfRenderer, query: String): List<Pair<Int, Int>> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return emptyList()
        val result = mutableListOf<Pair<Int, Int>>()
        for (i in 0 until pdf.pageCount) {
            val count = runCatching {
                synchronized(pdf) { pdf.openPage(i).use { it.searchText(query).size } }
            }.getOrDefault(0)
            if (count > 0) result += i to count
        }
        return result
    }

    private fun closeRenderer() {
        renderer?.let { r -> runCatching { synchronized(r) { r.close() } } }
        renderer = null
        descriptor?.let { runCatching { it.close() } }
        descriptor = null
    }

    fun cleanup() {
        closeRenderer()
    }

    override fun onCleared() {
        closeRenderer()
        super.onCleared()
    }
}
