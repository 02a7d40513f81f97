/*
 * Shows one page of the document browser as a list, driven by flows from a ViewModel shared with
 * the host activity. onViewCreated builds the adapter and collects the UI state, bottom mode and
 * active type together to switch between loading, empty, list and error views. Multi-select state
 * reaches the adapter from two separate collectors. Documents open through an activity-result
 * launcher so the ViewModel hears when the viewer returns, and pull-to-refresh reloads this page's
 * type, or everything when the page has none.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.DocumentListBinding
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.adapter.DocumentAdapter
import com.syvinor.applock.feature.docviewer.model.DocType
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import com.syvinor.applock.feature.docviewer.viewer.DocumentViewerIntents
import com.syvinor.applock.feature.pdftools.PdfPageEditorActivity
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class DocumentListFragment : Fragment() {

    private var _binding: DocumentListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    val binding get() = _binding!!

    /**
     * Scoped to the activity, so every page of the browser reads and changes the same state.
     */
    val viewModel: DocumentBrowserViewModel by activityViewModels()
    /**
     * A missing argument or an unknown name yields null, which means all documents; for example
     * "PDF" gives DocType.PDF, while a name not in the enum makes valueOf throw, which runCatching
     * turns into null.
     */
    val docType: DocType? by lazy { arguments?.getString("doc_type")?.let { runCatching { DocType.valueOf(it) }.getOrNull() } }

    lateinit var adapter: DocumentAdapter

    companion object {
        /**
         * A null type leaves the bundle empty, so docType later reads null.
         */
        fun newInstance(type: DocType?) = DocumentListFragment().apply {
            arguments = Bundle().apply { type?.let { putString("doc_type", it.name) } }
        }
    }

    /**
     * Registered as a field initializer so it exists before the fragment is created; the result
     * itself is ignored and only signals that the viewer finished.
     */
    private val viewerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
        viewModel.onViewerLaunchFinished()
    }

    /**
     * The host is told first, but only when it is a DocumentBrowserActivity; otherwise the viewer
     * still launches.
     */
    fun openDocument(file: DocumentFile) {
        (activity as? DocumentBrowserActivity)?.onViewerLaunching()
        viewerLauncher.launch(DocumentViewerIntents.buildIntent(requireContext(), file))
    }

    /**
     * Does nothing when the host is not a DocumentBrowserActivity.
     */
    fun openPageTool(file: DocumentFile, mode: PdfPageEditorActivity.EditorMode) {
        (activity as? DocumentBrowserActivity)?.openPageTool(file, mode)
    }

    // Empty-state text for the current bottom mode, falling back to this page's document type
    fun emptyMessage(mode: DocumentBrowserViewModel.BottomMode): String {
        // Bottom mode wins over page type: FAVORITES on a PDF page shows the favorites text, not
        // the PDF one.
        if (mode == DocumentBrowserViewModel.BottomMode.RECENT) return getString(R.string.doc_empty_recent)
        if (mode == DocumentBrowserViewModel.BottomMode.FAVORITES) return getString(R.string.doc_empty_favorites)
        // A null type and any type without its own text share the generic hint.
        return when (docType) {
            null -> getString(R.string.empty_doc_hint_title)
            DocType.PDF -> getString(R.string.doc_empty_pdf_title)
            DocType.WORD -> getString(R.string.doc_empty_word_title)
            DocType.EXCEL -> getString(R.string.doc_empty_excel_title)
            DocType.PPT -> getString(R.string.doc_empty_ppt_title)
            else -> getString(R.string.empty_doc_hint_title)
        }
    }

    fun revealTop() {
        val lm = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return
        // Stopping a running fling first keeps it from carrying the list away from the top after
        // the jump.
        binding.recyclerView.stopScroll()
        // Posting defers the jump until the freshly submitted items have been laid out.
        binding.recyclerView.post {
            lm.scrollToPositionWithOffset(0, 0)
            replayAnimation()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DocumentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The fragment can outlive its view, so the binding is dropped here and the getter throws from
     * now on.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // While multi-select is on, a tap toggles selection instead of opening; a long press
        // starts multi-select with that file.
        adapter = DocumentAdapter(
            onItemClick  = { file -> if (viewModel.isMultiSelect.value) viewModel.toggleSelection(file) else openDocument(file) },
            onItemLongClick = { file -> viewModel.enableMultiSelect(file) },
            onFavoriteToggle = { file -> viewModel.toggleFavorite(file.id) },
            onMoreClick   = { file, anchor -> DocumentItemMenuHandler(this)(file, anchor) },
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@DocumentListFragment.adapter
            setHasFixedSize(true)
            layoutAnimation = AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.doc_list_layout_anim)

            // Allow the list to scroll under the transparent system bars
            clipToPadding = false
            // Recomputed whenever insets are applied; for example, with density 2.75 and a 66 px
            // navigation bar, the base margin is 275 and the bottom padding becomes 341.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                val sys = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Bottom padding keeps the last items reachable above the navigation bar
                val baseMargin = (100 * v.resources.displayMetrics.density).toInt()

                val v_height = baseMargin + sys.bottom

                v.setPadding(0, 0, 0, v_height)
                insets
            }
        }

        // Captured once so the Empty state can restore the description after an Error has replaced
        // it.
        val defaultEmptyDesc = binding.tvEmptyDesc.text

        // ── Streams ────────────────────────────────────────────────────
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so the
            // binding is only touched while the view exists.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    // activeDocType is combined only so that a type change re-emits; its value is
                    // discarded.
                    combine(viewModel.uiState, viewModel.bottomMode, viewModel.activeDocType) { s, m, _ -> s to m }
                        .collect { (state, mode) ->
                            when (state) {
                                is DocumentBrowserViewModel.DocBrowserUiState.Loading -> {
                                    binding.swipeRefresh.isRefreshing = true
                                    binding.emptyView.isVisible = false
                                }
                                is DocumentBrowserViewModel.DocBrowserUiState.Empty -> {
                                    binding.swipeRefresh.isRefreshing = false
                                    // Clearing the adapter keeps stale rows out of the list behind
                                    // the empty view.
                                    adapter.submitList(emptyList())
                                    binding.apply {
                                        emptyView.isVisible = true
                                        tvEmptyMessage.text = emptyMessage(mode)
                                        tvEmptyDesc.text = defaultEmptyDesc
                                    }
                                }
                                is DocumentBrowserViewModel.DocBrowserUiState.Success -> {
                                    binding.swipeRefresh.isRefreshing = false
                                    binding.emptyView.isVisible = false
                                    // Copying gives the adapter a new list instance; the commit
                                    // callback runs after diffing, possibly once the view is gone,
                                    // hence the binding check before jumping to the top.
                                    adapter.submitList(state.files.toList()) {
                                        if (_binding != null) revealTop()
                                    }
                                }
                                is DocumentBrowserViewModel.DocBrowserUiState.Error -> {
                                    // The adapter's current list is left as it is here.
                                    binding.swipeRefresh.isRefreshing = false
                                    binding.apply {
                                        emptyView.isVisible = true
                                        tvEmptyMessage.text = getString(R.string.doc_load_error_title)
                                        tvEmptyDesc.text = getString(R.string.doc_load_error_subtitle)
                                    }
                                }
                            }
                        }
                }

                launch {
                    // Entering or leaving multi-select pushes the current selection along with the
                    // flag.
                    viewModel.isMultiSelect.collect { multi ->
                        adapter.setMultiSelectState(multi, viewModel.selectedIds.value)
                    }
                }

                launch {
                    // Selection changes are pushed only during multi-select; leaving it is handled
                    // by the collector above.
                    viewModel.selectedIds.collect { ids ->
                        if (viewModel.isMultiSelect.value) {
                            adapter.setMultiSelectState(true, ids)
                        }
                    }
                }
            }
        }

        // force = true is passed so the reload is requested even when data is already loaded.
        binding.swipeRefresh.setOnRefreshListener {
            val type = docType
            if (type != null) viewModel.loadByType(type, force = true)
            else viewModel.loadAllDocuments(force = true)
        }
    }

    fun replayAnimation() {
        // Takes effect on the next layout pass and does nothing without a view.
        _binding?.recyclerView?.scheduleLayoutAnimation()
    }

    fun scrollToTop() {
        val b = _binding ?: return
        val lm = b.recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (adapter.itemCount == 0) return

        // Acts only when not already at the top: the first visible row is past 0, or row 0 is
        // partly scrolled off with a negative top.
        if (lm.findFirstVisibleItemPosition() > 0 || (lm.findViewByPosition(0)?.top ?: 0) < 0) {
            b.recyclerView.stopScroll()
            lm.scrollToPositionWithOffset(0, 0)
            // Unlike revealTop, no animation is replayed; only a layout is requested after the
            // jump.
            b.recyclerView.post { lm.requestLayout() }
        }
    }
}
