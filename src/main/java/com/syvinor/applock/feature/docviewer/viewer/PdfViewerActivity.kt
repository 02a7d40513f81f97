/*
 * Shows a PDF as a vertical RecyclerView of pages inside a zoom container, driven by
 * PdfViewerViewModel. Toolbar and search-bar actions call into the view model. Flows collected
 * while the activity is STARTED then render the document state, page counter, fit mode, rotation,
 * inversion and search results. Scrolling reports a current page taken from the visible range.
 * FIT_HEIGHT snaps page by page with a PagerSnapHelper, and FIT_WIDTH scrolls freely. After
 * layout, the adapter receives the list's inner width or height through post.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.syvinor.applock.R
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.feature.docviewer.adapter.PdfPageAdapter
import app.databinding.PdfViewerBinding
import app.docviewer.zoom.ItemSpacingDecoration
import kotlinx.coroutines.launch

class PdfViewerActivity : BaseViewerActivity() {

    val viewModel: PdfViewerViewModel by viewModels()
    /**
     * One helper instance is attached or detached by applyFitMode; snapHelperAttached mirrors its
     * state so attach and detach happen only on a mode transition.
     */
    val snapHelper = PagerSnapHelper()

    lateinit var pdfBinding: PdfViewerBinding
    lateinit var pageAdapter: PdfPageAdapter
    lateinit var pageLayoutManager: LinearLayoutManager
    var snapHelperAttached = false

    /**
     * Last mode applied by applyFitMode; null before the first call, so the first mode always
     * counts as a change.
     */
    private var fitMode: PdfViewerViewModel.FitMode? = null

    /**
     * Parsed again on every read; used as the tint of the invert icon while inversion is on.
     */
    private val colorActive: Int
        get() = Color.parseColor("#4FC3F7")

    private val colorInactive: Int
        get() = Color.WHITE

    // ---------------------------------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------------------------------

    override fun onViewerCreate(savedInstanceState: Bundle?) {
        pdfBinding = PdfViewerBinding.inflate(layoutInflater, contentContainer, true)
        // A tap on any page is forwarded to the view model.
        pageAdapter = PdfPageAdapter { viewModel.onPageTapped() }
        pageLayoutManager = LinearLayoutManager(this)

        pdfBinding.rvPages.apply {
            layoutManager = pageLayoutManager
            adapter = pageAdapter
            // With no animator, rebound pages change without animation.
            itemAnimator = null
            // 8dp spacing between pages.
            addItemDecoration(
                ItemSpacingDecoration((8 * resources.displayMetrics.density).toInt()),
            )
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                        // Both positions are NO_POSITION when no item is visible, for example
                        // before pages are submitted, and then the current page is left unchanged.
                        val first = pageLayoutManager.findFirstVisibleItemPosition()
                        val last = pageLayoutManager.findLastVisibleItemPosition()
                        if (first == RecyclerView.NO_POSITION) return
                        // Keep toolbar page text in sync with scroll position.
                        viewModel.setCurrentPage(
                            resolveVisiblePageIndex(first, last, pageAdapter.itemCount, rv),
                        )
                    }
                },
            )
        }

        // Search is only offered on API 35+.
        pdfBinding.btnSearch.visibility =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Wire toolbar actions.
        pdfBinding.btnFitVertical.setOnClickListener { viewModel.toggleFitMode() }
        pdfBinding.btnRotate.setOnClickListener { viewModel.rotate() }
        pdfBinding.btnSearch.setOnClickListener { viewModel.showSearch() }
        pdfBinding.btnInvert.setOnClickListener { viewModel.toggleInvert() }
        pdfBinding.btnShare.setOnClickListener {
            // Sharing is skipped when the activity has no document URI.
            if (getDocumentUri() != null) shareDocument()
        }

        // Wire search bar actions.
        pdfBinding.btnSearchClose.setOnClickListener { viewModel.hideSearch() }
        pdfBinding.btnSearchPrev.setOnClickListener {
            // orEmpty turns a null text into an empty query rather than passing null.
            viewModel.searchPrev(pdfBinding.etSearch.text?.toString().orEmpty())
        }
        pdfBinding.btnSearchNext.setOnClickListener {
            viewModel.searchNext(pdfBinding.etSearch.text?.toString().orEmpty())
        }
        // Returning true consumes the keyboard search action; other actions fall through to
        // default handling.
        pdfBinding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.searchNext(pdfBinding.etSearch.text?.toString().orEmpty())
                true
            } else {
                false
            }
        }

        // Start loading.
        getDocumentUri()?.let { uri -> viewModel.loadPdf(this, uri) }

        // Observe ViewModel state.
        lifecycleScope.launch {
            // Collectors are cancelled when the activity drops below STARTED and restarted on the
            // next start. Each runs in its own launch because collect suspends and would otherwise
            // block the flows after it.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Any state not listed leaves the views unchanged.
                    viewModel.uiState.collect { state ->
                        when (state) {
                            is PdfViewerViewModel.ViewerState.Ready -> showPdf(state)
                            is PdfViewerViewModel.ViewerState.Empty -> showEmptyState()
                            is PdfViewerViewModel.ViewerState.PasswordRequired ->
                                showPasswordPrompt(state.wrongPassword) { viewModel.onPasswordProvided(it) }
                            is PdfViewerViewModel.ViewerState.Error -> showErrorView(state.message)
                            else -> Unit
                        }
                    }
                }
                launch {
                    // Pages are zero-based, so page 0 shows as "1 / n". The total comes from the
                    // adapter, so it reads 0 until pages are submitted.
                    viewModel.currentPage.collect { page ->
                        pdfBinding.tvPageCounter.text = "${page + 1} / ${pageAdapter.itemCount}"
                    }
                }
                launch { viewModel.fitMode.collect { mode -> applyFitMode(mode) } }
                launch {
                    viewModel.rotation.collect { degrees ->
                        val turn = ((degrees - pdfBinding.zoomContainer.rotationDegrees) % 360 + 360) % 360
                        if (turn != 0) pdfBinding.zoomContainer.rotate(turn)
                    }
                }
                launch {
                    viewModel.isInverted.collect { inverted ->
                        pageAdapter.isInverted = inverted
                        pdfBinding.ivInvert.imageTintList =
                            ColorStateList.valueOf(if (inverted) colorActive else colorInactive)
                    }
                }
                launch {
                    viewModel.searchState.collect { ss ->
                        setSearchBarVisible(ss is PdfViewerViewModel.SearchState.Active)

                        when (ss) {
                            is PdfViewerViewModel.SearchState.Idle -> Unit

                            is PdfViewerViewModel.SearchState.Active -> {
                                // Examples: 0 matches gives "0 / 0"; index −1 of 5 gives "? / 5";
                                // index 2 of 5 gives "3 / 5".
                                val label = when {
                                    ss.totalMatchCount <= 0 -> "0 / 0"
                                    ss.globalOccurrenceIndex < 0 -> "? / ${ss.totalMatchCount}"
                                    else -> "${ss.globalOccurrenceIndex + 1} / ${ss.totalMatchCount}"
                                }
                                pdfBinding.tvSearchCount.text = label
                                // A negative page means no match page is known, so the list does
                                // not move.
                                if (ss.currentMatchPage >= 0) scrollToPage(ss.currentMatchPage)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is released on every destroy.
        pageAdapter.release()
        // View model cleanup runs only when the activity is really finishing. During a
        // configuration change the view model survives for the new instance.
        if (!isChangingConfigurations) viewModel.cleanup()
    }

    override fun onRetry() {
        // Reloads the same URI the activity was opened with.
        getDocumentUri()?.let { uri -> viewModel.loadPdf(this, uri) }
    }

    /** Forwards a cancelled password prompt to the view model. */
    override fun showError(message: String) {
        viewModel.onPasswordPromptCancelled(message)
    }

    // ---------------------------------------------------------------------------------------------
    // Raster pager sync
    // ---------------------------------------------------------------------------------------------

    /** Passes the list's content width (width minus horizontal padding) to the adapter. */
    fun updateRasterContentWidth() {
        val rv = pdfBinding.rvPages
        val inner =
            rv.width - rv.paddingLeft - rv.paddingRight
        // Width is 0 before the first layout, so the guard skips it until the posted call after
        // layout supplies a real value.
        if (inner > 0) pageAdapter.setRasterContentWidth(inner)
    }

    /** Passes the list's viewport height (height minus vertical padding) to the adapter. */
    fun updateViewportHeight() {
        val rv = pdfBinding.rvPages
        val inner = rv.height - rv.paddingTop - rv.paddingBottom
        // Same guard as the width: a height that is not positive is never passed on.
        if (inner > 0) pageAdapter.setViewportHeightPx(inner)
    }

    // ---------------------------------------------------------------------------------------------
    // State rendering
    // ---------------------------------------------------------------------------------------------

    private fun showEmptyState() {
        pdfBinding.emptyState.visibility = View.VISIBLE
        pdfBinding.tvPageCounter.visibility = View.GONE
        hideLoading()
    }

    private fun showPdf(state: PdfViewerViewModel.ViewerState.Ready) {
        hideLoading()
        pdfBinding.emptyState.visibility = View.GONE
        pdfBinding.tvPageCounter.visibility = View.VISIBLE
        // The title view is looked up by id and may be absent; a null lookup simply skips the
        // title.
        findViewById<AutoSetText>(R.id.ahri_tv_title)?.text = state.fileName
        // The counter starts at the first page of the new document.
        pdfBinding.tvPageCounter.text = "1 / ${state.totalPages}"
        // Zoom is reset so a new document is not shown at the previous document's scale.
        pdfBinding.zoomContainer.resetZoom()
        pageAdapter.submitPages(state.pdfRenderer, state.totalPages)
        // Posting defers the size updates until the list has been laid out with the new pages.
        pdfBinding.rvPages.post {
            updateRasterContentWidth()
            updateViewportHeight()
        }
    }

    /**
     * Picks the page to report as current: the last page once the list can't scroll further,
     * otherwise the middle of the visible range.
     */
    fun resolveVisiblePageIndex(first: Int, last: Int, itemCount: Int, recyclerView: RecyclerView): Int {
        // Example: first 3, last 5 of 10 items gives (3+5)/2 = 4. Example: first 7, last 9 with no
        // further downward scroll gives 9, so the last page can be reported even when it never
        // becomes the middle.
        if (first < 0) return 0
        val lastIndex = itemCount - 1
        if (last >= lastIndex && !recyclerView.canScrollVertically(1)) return lastIndex
        return if (last >= 0) (first + last) / 2 else first
    }

    private fun scrollToPage(page: Int) {
        // Offset 0 aligns the page's top with the list's top.
        pageLayoutManager.scrollToPositionWithOffset(page, 0)
    }

    fun setSearchBarVisible(visible: Boolean) {
        pdfBinding.searchBarContainer.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            // Focus comes first so the keyboard request has a focused editor to attach to.
            pdfBinding.etSearch.requestFocus()
            // The safe cast yields null if the service is not an InputMethodManager, and then the
            // keyboard call is skipped.
            val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(pdfBinding.etSearch, InputMethodManager.SHOW_IMPLICIT)
        } else {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
            // Hides the keyboard through the search field's window token.
            imm?.hideSoftInputFromWindow(pdfBinding.etSearch.windowToken, 0)
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Fit mode
    // ---------------------------------------------------------------------------------------------

    fun applyFitMode(mode: PdfViewerViewModel.FitMode) {
        // Compared before fitMode is overwritten on the next line.
        val changed = fitMode != mode
        fitMode = mode

        // Remember the visible page so it can be restored after the layout change.
        val first = pageLayoutManager.findFirstVisibleItemPosition()
        val anchorPage = if (first >= 0) {
            resolveVisiblePageIndex(
                first,
                pageLayoutManager.findLastVisibleItemPosition(),
                pageAdapter.itemCount,
                pdfBinding.rvPages,
            )
        } else {
            0
        }

        // Height is refreshed now and, for FIT_HEIGHT, again after the next layout pass.
        updateViewportHeight()
        pageAdapter.fitMode = mode
        // Restores the anchor only on a real change with pages present; repeated emissions of the
        // same mode keep the scroll position.
        if (changed && pageAdapter.itemCount > 0) {
            pageLayoutManager.scrollToPositionWithOffset(anchorPage, 0)
        }

        when (mode) {
            PdfViewerViewModel.FitMode.FIT_HEIGHT -> {
                // Attaching after layout lets snapping start once the new page heights are in
                // place.
                pdfBinding.rvPages.post {
                    updateViewportHeight()
                    if (!snapHelperAttached) {
                        snapHelper.attachToRecyclerView(pdfBinding.rvPages)
                        snapHelperAttached = true
                    }
                }
            }

            PdfViewerViewModel.FitMode.FIT_WIDTH -> {
                if (snapHelperAttached) {
                    // Passing null detaches the helper so FIT_WIDTH scrolls without snapping.
                    snapHelper.attachToRecyclerView(null)
                    snapHelperAttached = false
                }
                pdfBinding.rvPages.post { updateRasterContentWidth() }
            }
        }

        // The button shows the other mode's icon and label, the one a toggle switches to.
        if (mode == PdfViewerViewModel.FitMode.FIT_HEIGHT) {
            pdfBinding.ivFitVertical.setImageResource(R.drawable.ic_pdf_fit_horizontal)
            pdfBinding.tvFitVertical.setText(R.string.SBUA1303)
        } else {
            pdfBinding.ivFitVertical.setImageResource(R.drawable.ic_pdf_fit_vertical)
            pdfBinding.tvFitVertical.setText(R.string.SBUA1302)
        }
        // The fit button stays in the inactive colour in both modes.
        pdfBinding.ivFitVertical.imageTintList = ColorStateList.valueOf(colorInactive)
        pdfBinding.tvFitVertical.setTextColor(colorInactive)
    }
}
