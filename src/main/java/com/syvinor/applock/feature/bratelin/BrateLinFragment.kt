/*
 * Runs the storage-shrink screen. It scans through a view model shared with the activity, lists
 * photo and video candidates on two paged tabs for the user to select, and then compresses the
 * selection. Each state from the view model's uiState flow is cached in lastUiState and shows one
 * of four panels: scanning, empty, list or compressing. A tab switch redraws from that cache
 * without waiting for a new state. Selection changes go to the view model, and refreshList then
 * redraws the rows, the notice, the Compress button and the select-all label. While compressing, a
 * progress estimate is shown; Done plays a 2.5 s count-up, holds a done icon for 1.5 s and passes
 * the totals to the activity.
 */
package com.syvinor.applock.feature.bratelin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import android.content.Intent
import app.bratelin.model.ShrinkCandidate
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.tabs.TabLayout
import cleanup.ui.CleanupButtonStyler
import com.syvinor.applock.R
import com.syvinor.applock.feature.bratelin.model.ShrinkMediaKind
import com.syvinor.applock.feature.duplicatefile.DuplicateFileUtil
import insets.BottomInsetBinder
import app.format.NumberFormatter as LocaleManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BrateLinFragment : Fragment() {

    /**
     * Scoped to the activity, so the same instance survives the view being recreated;
     * onDestroyView relies on this when it leaves compression running across a configuration
     * change.
     */
    val viewModel: BrateLinViewModel by activityViewModels {
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
    }

    private lateinit var layoutScanning: View
    private lateinit var layoutEmpty: View
    private lateinit var layoutList: View
    private lateinit var layoutCompressing: View
    private lateinit var tvEmpty: TextView
    private lateinit var rv: RecyclerView
    private lateinit var btnCompress: AppCompatButton
    private lateinit var tvSelected: TextView
    private lateinit var tvNotice: TextView
    private lateinit var btnSelectAll: TextView
    private lateinit var tabs: TabLayout
    private lateinit var adapter: BrateLinAdapter
    private lateinit var progressSpinner: CircularProgressIndicator
    private lateinit var counterLayout: View
    lateinit var tvCounter: TextView
    private lateinit var ivDone: ImageView
    private lateinit var tvSubtitlePrimary: TextView
    private lateinit var tvSubtitleSecondary: TextView
    private lateinit var ivPhoto: ImageView
    private lateinit var ivVideo: ImageView

    /**
     * True only while the scroll listener is loading one page, so an onScrolled call that arrives
     * during that span returns at once.
     */
    private var loadingMore = false
    private var progressAnimator: ValueAnimator? = null
    /**
     * Number of rows currently shown on each tab. Zero means the tab has not been drawn yet, and
     * showListState then fills in the first page. Nothing in this class sets them back to zero.
     */
    private var photoShownCount = 0
    private var videoShownCount = 0
    /**
     * Starts as Scanning so that a redraw before the first emission shows the scanning panel.
     */
    private var lastUiState: BrateLinViewModel.UiState = BrateLinViewModel.UiState.Scanning

    // Chỉ áp dụng danh sách chọn sẵn từ Intent một lần.
    private var preselectApplied = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_storage_shrink, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layoutScanning = view.findViewById(R.id.fss_layout_scanning)
        layoutEmpty = view.findViewById(R.id.fss_layout_empty)
        layoutList = view.findViewById(R.id.fss_layout_list)
        layoutCompressing = view.findViewById(R.id.fss_layout_compressing)
        tvEmpty = view.findViewById(R.id.fss_tv_empty)
        rv = view.findViewById(R.id.fss_rv)
        btnCompress = view.findViewById(R.id.fss_btn_compress)
        CleanupButtonStyler.bind(btnCompress, R.drawable.button_effect_rounded_storage_shrink)
        tvSelected = view.findViewById(R.id.fss_tv_selected)
        tvNotice = view.findViewById(R.id.fss_tv_notice)
        btnSelectAll = view.findViewById(R.id.fss_btn_select_all)
        tabs = view.findViewById(R.id.fss_tabs)

        progressSpinner = layoutCompressing.findViewById(R.id.fss_progress_spinner)
        counterLayout = layoutCompressing.findViewById(R.id.fss_lyt_counter)
        tvCounter = layoutCompressing.findViewById(R.id.fss_tv_counter)
        ivDone = layoutCompressing.findViewById(R.id.fss_iv_done)
        tvSubtitlePrimary = layoutCompressing.findViewById(R.id.fss_tv_subtitle_primary)
        tvSubtitleSecondary = layoutCompressing.findViewById(R.id.fss_tv_subtitle_secondary)
        ivPhoto = layoutCompressing.findViewById(R.id.fss_iv_photo)
        ivVideo = layoutCompressing.findViewById(R.id.fss_iv_video)

        val rootHeader = view.findViewById<View>(R.id.fss_header)
        BottomInsetBinder.bindHeaderInsets(rootHeader)
        BottomInsetBinder.bindBottomMargin(btnCompress, 0)
        BottomInsetBinder.bindBottomInset(rv)

        view.findViewById<View>(R.id.fss_btn_back).setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        view.findViewById<View>(R.id.fss_btn_settings).setOnClickListener {
            (activity as? BrateLinActivity)?.showOutputModeDialog({})
        }

        // Both callbacks get the row item untyped and cast it to ShrinkCandidate, so any other
        // item type would throw ClassCastException.
        adapter = BrateLinAdapter(
            // Ready holds the same summary, so the state flow sends nothing new: the rows and Compress are redrawn here.
            onToggle = { viewModel.toggleSelection((it as ShrinkCandidate).file.absolutePath); refreshList() },
            onPreview = { c ->
                val candidate = c as ShrinkCandidate
                // Opens the file in the system viewer; nothing happens without a content URI or a viewer.
                candidate.contentUri?.let { uri ->
                    runCatching {
                        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, candidate.mimeType ?: "*/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
                    }
                }
            }
        )
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = adapter
        // Loads the next page when the last visible row is within five of the end. For example,
        // with 200 rows shown, reaching position 195 raises the count to 400 or to the list size,
        // whichever is smaller. Rows are redrawn only when a page was actually added.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (loadingMore) return
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val lastVisible = lm.findLastVisibleItemPosition()
                val total = adapter.itemCount
                if (lastVisible >= total - 5) {
                    loadingMore = true
                    if (loadMoreForCurrentTab()) {
                        refreshList()
                    }
                    loadingMore = false
                }
            }
        })

        tabs.addTab(tabs.newTab().setText(R.string.SBUA1630))
        tabs.addTab(tabs.newTab().setText(R.string.SBUA1631))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 1 maps to Video and every other position to Photo, which matches the
                // order in which the two tabs are added above.
                val selected = if (tab.position == 1)
                    ShrinkMediaKind.Video
                else
                    ShrinkMediaKind.Photo
                viewModel.setTab(selected)
                // Redraws from the cached lastUiState instead of waiting for the flow, using the
                // tab just set on the view model.
                refreshContentForCurrentState()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Works only on the rows currently shown, not on the whole list. If every shown row is
        // selected, each one is toggled off; otherwise only the unselected ones are toggled on.
        // For example, 3 shown with 2 selected toggles the third. An empty page toggles nothing,
        // because all{} is true there.
        btnSelectAll.setOnClickListener {
            val list = visibleItems()
            val shouldSelectAll = !list.all { it.selected }
            list.forEach { candidate ->
                if (candidate.selected != shouldSelectAll) {
                    viewModel.toggleSelection(candidate.file.absolutePath)
                }
            }
            refreshList()
        }

        // Does nothing when the selection is empty or when the host is not a BrateLinActivity.
        btnCompress.setOnClickListener {
            if (viewModel.selectedItems().isEmpty()) {
                return@setOnClickListener
            }
            // The level is picked on the quality sheet; compression starts when the user confirms there.
            val host = activity as? BrateLinActivity ?: return@setOnClickListener
            BrateLinQualitySheet.show(host, viewModel.selectedItems()) { viewModel.compressSelected() }
        }

        // Collection stops when the view drops below STARTED and starts again on return.
        // lastUiState is stored before the state is handled, so showListState and
        // refreshContentForCurrentState see the same state.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    lastUiState = state
                    when (state) {
                        is BrateLinViewModel.UiState.Scanning -> showScanningState()
                        is BrateLinViewModel.UiState.Empty -> showEmptyState()
                        is BrateLinViewModel.UiState.Ready -> {
                            // Applied before showListState so that preselected rows already appear
                            // selected on the first draw of the list.
                            applyPreselectOnce()
                            showListState()
                        }
                        is BrateLinViewModel.UiState.Compressing -> showCompressingState(state)
                        is BrateLinViewModel.UiState.Done -> runFinishAnimation(state)
                        is BrateLinViewModel.UiState.Error -> showEmptyState()
                        else -> {}
                    }
                }
            }
        }

        // A scan starts only on a fresh creation. With a saved state present, the earlier results
        // are expected to still be held by the activity-scoped view model.
        if (savedInstanceState == null) {
            viewModel.startScan()
        }
    }

    /**
     * The flag is set before anything is read, so even a missing activity counts as applied. The
     * extra is removed from the activity's intent, so a recreated fragment, whose flag starts
     * false again, finds no paths. Only a non-empty list reaches setSelection.
     */
    private fun applyPreselectOnce() {
        if (preselectApplied) return
        preselectApplied = true
        val intent = activity?.intent ?: return
        val paths = intent.getStringArrayListExtra("preselect_paths")
        intent.removeExtra("preselect_paths")
        if (!paths.isNullOrEmpty()) {
            viewModel.setSelection(paths, true)
        }
    }

    // Hiển thị thêm một trang cho tab hiện tại; trả về false khi đã hiển thị hết.
    fun loadMoreForCurrentTab(): Boolean {
        // Counts the list from currentList against the active tab's counter. For example, with 450
        // items and 400 shown, next is min(450, 600) = 450 and the call returns true; the
        // following call gets 450 again and returns false.
        val total = viewModel.currentList().size
        when (viewModel.tab.value) {
            ShrinkMediaKind.Photo -> {
                val next = minOf(total, photoShownCount + STORAGE_SHRINK_PAGE_SIZE)
                if (next == photoShownCount) return false
                photoShownCount = next
                return true
            }
            ShrinkMediaKind.Video -> {
                val next = minOf(total, videoShownCount + STORAGE_SHRINK_PAGE_SIZE)
                if (next == videoShownCount) return false
                videoShownCount = next
                return true
            }
        }
    }

    /**
     * Does nothing while the compressing panel is visible. Compressing and Done fall into the
     * empty branch, so a tab switch in those states changes no panel.
     */
    private fun refreshContentForCurrentState() {
        if (layoutCompressing.visibility == View.VISIBLE) return
        when (lastUiState) {
            is BrateLinViewModel.UiState.Scanning -> showScanningState()
            is BrateLinViewModel.UiState.Ready -> showListState()
            is BrateLinViewModel.UiState.Empty -> showEmptyState()
            is BrateLinViewModel.UiState.Error -> showEmptyState()
            else -> {}
        }
    }

    /**
     * Hides every other panel and the Compress button, so no selection can be acted on during a
     * scan.
     */
    fun showScanningState() {
        layoutCompressing.visibility = View.GONE
        layoutScanning.visibility = View.VISIBLE
        layoutEmpty.visibility = View.GONE
        layoutList.visibility = View.GONE
        btnCompress.visibility = View.GONE
    }

    /**
     * Shared by the Empty and Error states, which both show the same message.
     */
    fun showEmptyState() {
        layoutCompressing.visibility = View.GONE
        layoutScanning.visibility = View.GONE
        layoutEmpty.visibility = View.VISIBLE
        layoutList.visibility = View.GONE
        btnCompress.visibility = View.GONE
        tvEmpty.setText(R.string.SBUA1632)
    }

    fun showListState() {
        // Không ghi đè giao diện đang nén bằng danh sách.
        if (layoutCompressing.visibility == View.VISIBLE) return
        // Falls back to the scanning panel when the cached state is still Scanning.
        if (lastUiState is BrateLinViewModel.UiState.Scanning) {
            showScanningState()
            return
        }
        layoutScanning.visibility = View.GONE
        // A tab with no candidates shows its own empty message, picked by tab, while the other
        // tab's list can still be non-empty.
        if (viewModel.currentList().isEmpty()) {
            layoutEmpty.visibility = View.VISIBLE
            layoutList.visibility = View.GONE
            btnCompress.visibility = View.GONE
            tvEmpty.setText(
                if (viewModel.tab.value == ShrinkMediaKind.Video)
                    R.string.SBUA1645
                else
                    R.string.SBUA1644
            )
            return
        }
        // Lần đầu hiển thị tab: chỉ nạp trang đầu tiên.
        val activeList = viewModel.currentList()
        when (viewModel.tab.value) {
            ShrinkMediaKind.Photo -> {
                // For example, 120 photos show all 120, while 500 photos show the first 200; the
                // rest come from scrolling.
                if (photoShownCount == 0) photoShownCount = minOf(STORAGE_SHRINK_PAGE_SIZE, activeList.size)
            }
            ShrinkMediaKind.Video -> {
                if (videoShownCount == 0) videoShownCount = minOf(STORAGE_SHRINK_PAGE_SIZE, activeList.size)
            }
        }

        layoutEmpty.visibility = View.GONE
        layoutList.visibility = View.VISIBLE
        btnCompress.visibility = View.VISIBLE
        refreshList()
        // Until the dialog's second callback sets outputModeSheetShown, each call that reaches
        // this point resets the output mode to REPLACE and posts the dialog again. Posting defers
        // the dialog until after the current layout pass; it is skipped if the view is gone.
        if (!BrateLinPrefs.outputModeSheetShown) {
            BrateLinPrefs.outputMode = ShrinkOutputMode.REPLACE
            view?.post {
                (activity as? BrateLinActivity)?.showOutputModeDialog({}, { BrateLinPrefs.outputModeSheetShown = true })
            }
        }
    }

    /**
     * take returns the first n items, the whole list when n exceeds its size, and nothing when n
     * is 0.
     */
    fun visibleItems() = when (viewModel.tab.value) {
        ShrinkMediaKind.Photo -> viewModel.currentList().take(photoShownCount)
        ShrinkMediaKind.Video -> viewModel.currentList().take(videoShownCount)
    }

    /**
     * Called after every selection change, after each loaded page and from showListState.
     */
    fun refreshList() {
        val items = visibleItems()
        adapter.submit(items)
        // This is the size of the whole current list, not of the shown page, and it fills the
        // SBUA1665 text.
        val totalSelected = viewModel.currentList().size
        tvSelected.text = getString(R.string.SBUA1665).replace(
            "_value_",
            LocaleManager.withFormat(requireContext(), totalSelected)
        )
        // Cảnh báo khi có video đã chọn vừa >= 500MB vừa dài >= 10 phút.
        val videoSelected = viewModel.selectedItems().filter {
            it.kind == ShrinkMediaKind.Video
        }
        val noticeParts = mutableListOf<String>()
        if (videoSelected.isNotEmpty()) {
            val hasHeavy = videoSelected.any {
                val sz = it.sizeBytes
                val dur = it.durationMs ?: 0L
                // Both limits must be met: 500 MiB (524,288,000 bytes) and 600,000 ms. A video
                // with no known duration counts as 0 ms, so it never raises this notice.
                sz >= 500L * 1024 * 1024 && dur >= 10L * 60 * 1000
            }
            if (hasHeavy) noticeParts += getString(R.string.SBUA1675)
        }

        // The exclusion summary is read only while the state is Ready; in any other state no
        // exclusion line is added.
        val ready = viewModel.uiState.value as? BrateLinViewModel.UiState.Ready
        val summary = ready?.summary
        val excludedVideoForVideoTab = viewModel.tab.value == ShrinkMediaKind.Video &&
            summary != null &&
            summary.excludedVideoTotalCount > 0
        // Each non-zero reason count adds one formatted fragment. For example, 2 over size and 1
        // unreadable give two fragments joined by ", " inside SBUA1676. If the total is positive
        // but all four counts are zero, no line is added.
        if (excludedVideoForVideoTab) {
            val reason = mutableListOf<String>()
            val size = summary.excludedVideoOverSizeCount
            if (size > 0) reason += getString(R.string.SBUA1677).replace("_value_", LocaleManager.withFormat(requireContext(), size))
            val duration = summary.excludedVideoOverDurationCount
            if (duration > 0) reason += getString(R.string.SBUA1678).replace("_value_", LocaleManager.withFormat(requireContext(), duration))
            val unsupported = summary.excludedVideoUnsupportedCount
            if (unsupported > 0) reason += getString(R.string.SBUA1679).replace("_value_", LocaleManager.withFormat(requireContext(), unsupported))
            val unreadable = summary.excludedVideoUnreadableCount
            if (unreadable > 0) reason += getString(R.string.SBUA1680).replace("_value_", LocaleManager.withFormat(requireContext(), unreadable))
            if (reason.isNotEmpty()) {
                noticeParts += getString(R.string.SBUA1676).replace(
                    "_value_",
                    reason.joinToString(", ")
                )
            }
        }

        // Notice lines are joined by newlines; when there are none, the view is hidden and its
        // text cleared.
        if (noticeParts.isEmpty()) {
            tvNotice.visibility = View.GONE
            tvNotice.text = ""
        } else {
            tvNotice.visibility = View.VISIBLE
            tvNotice.text = noticeParts.joinToString("\n")
        }

        // Nút nén bị vô hiệu khi chưa chọn item nào.
        if (btnCompress.visibility == View.VISIBLE) {
            // The button is restyled only while it is visible, so hidden states leave it alone.
            // The enabled label carries the selection count.
            val count = viewModel.selectedItems().size
            if (count == 0) {
                CleanupButtonStyler.apply(btnCompress, false, getString(R.string.SBUA1664))
            } else {
                val baseLabel = getString(R.string.SBUA1670).replace(
                    "_value_",
                    LocaleManager.withFormat(requireContext(), count)
                )
                CleanupButtonStyler.apply(btnCompress, true, baseLabel)
            }
        }

        // The label switches to SBUA1636 only when the shown page is non-empty and fully selected,
        // which matches the click handler's choice between selecting all and clearing all.
        val canToggleAll = items.isNotEmpty()
        val allSelected = canToggleAll && items.all { it.selected }
        btnSelectAll.text = getString(if (allSelected) R.string.SBUA1636 else R.string.SBUA1629)
    }

    /**
     * Redraws on every progress state, so every field it touches is reset each time instead of
     * relying on the previous frame.
     */
    private fun showCompressingState(progress: BrateLinViewModel.UiState.Compressing) {
        layoutScanning.visibility = View.GONE
        layoutEmpty.visibility = View.GONE
        layoutList.visibility = View.GONE
        btnCompress.visibility = View.GONE
        layoutCompressing.visibility = View.VISIBLE
        progressSpinner.visibility = View.VISIBLE
        counterLayout.visibility = View.VISIBLE
        ivDone.visibility = View.GONE
        ivPhoto.alpha = 1f
        ivVideo.alpha = 1f

        val selected = viewModel.selectedItems()
        val hasPhoto = selected.any { it.kind == ShrinkMediaKind.Photo }
        val hasVideo = selected.any { it.kind == ShrinkMediaKind.Video }
        ivPhoto.visibility = View.GONE
        ivVideo.visibility = View.GONE

        // Ước tính dung lượng đã tiết kiệm theo số file đã xong và % của file hiện tại.
        val compressionLevel = BrateLinPrefs.compressionLevel
        // Savings are estimated as an equal share per file. For example, with an estimate S, total
        // 4, done 2 and filePercent 50: perFile = S/4, savedSoFar = 0.5·perFile + 2·perFile, and
        // percent = (200+50)/4 = 62 after integer division.
        val savingsBytes = ShrinkSavingsEstimator.savingsBytes(selected, compressionLevel)
        val perFile = if (progress.total > 0) savingsBytes / progress.total else 0L
        val savedSoFar = perFile * progress.filePercent / 100 + progress.done * perFile
        var percent = if (progress.total > 0) (progress.done * 100 + progress.filePercent) / progress.total else 0
        // One-based position of the file now being processed, used in the "value1 of value2"
        // subtitle.
        val currentIndex = progress.done + 1

        // While the current file reports a percentage, that percentage is shown; otherwise the
        // estimated bytes saved so far are shown.
        tvCounter.text = if (progress.filePercent > 0) {
            getString(R.string.SBUA1643).replace(
                "_value_",
                LocaleManager.withFormat(requireContext(), progress.filePercent)
            )
        } else {
            DuplicateFileUtil.formatSize(savedSoFar)
        }

        // Both subtitles appear only when the selection contains a video and there is more than
        // one file.
        if (hasVideo && progress.total > 1) {
            tvSubtitlePrimary.visibility = View.VISIBLE
            tvSubtitlePrimary.text = getString(R.string.SBUA1655)
                .replace("_value1_", LocaleManager.withFormat(requireContext(), currentIndex))
                .replace("_value2_", LocaleManager.withFormat(requireContext(), progress.total))
            tvSubtitleSecondary.visibility = View.VISIBLE
            tvSubtitleSecondary.text = getString(R.string.SBUA1656).replace(
                "_value_",
                LocaleManager.withFormat(requireContext(), percent)
            ) + "%"
        } else {
            tvSubtitlePrimary.visibility = View.GONE
            tvSubtitleSecondary.visibility = View.GONE
        }

        // With a single file, or a total of zero, the spinner follows that file's own percentage
        // rather than the overall figure.
        if (progress.total <= 1) {
            percent = progress.filePercent
        }
        // At zero the spinner switches to indeterminate, so that no empty ring is shown before any
        // progress arrives.
        if (percent > 0) {
            progressSpinner.isIndeterminate = false
            progressSpinner.setProgressCompat(percent, true)
        } else {
            progressSpinner.isIndeterminate = true
            progressSpinner.show()
        }
    }

    /**
     * Forces the compressing panel into view even if no progress state came first. Any running
     * count-up is cancelled and a new one started. Negative savings are clamped to 0 before
     * counting.
     */
    private fun runFinishAnimation(done: BrateLinViewModel.UiState.Done) {
        layoutCompressing.visibility = View.VISIBLE
        tvSubtitlePrimary.visibility = View.GONE
        tvSubtitleSecondary.visibility = View.GONE
        progressSpinner.isIndeterminate = true
        progressSpinner.show()
        ivDone.visibility = View.GONE
        counterLayout.visibility = View.VISIBLE
        val savedBytes = done.savedBytes.coerceAtLeast(0L)
        progressAnimator?.cancel()
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 2500L
        // Each frame shows savedBytes scaled by the animated fraction. For example, 10,000,000
        // bytes at fraction 0.25 shows 2,500,000 bytes formatted.
        animator.addUpdateListener { anim ->
            val fraction = anim.animatedValue as Float
            tvCounter.text = DuplicateFileUtil.formatSize((savedBytes * fraction).toLong())
        }
        // Android also calls onAnimationEnd after cancel(), so a cancelled count-up still leads to
        // showCompressDone.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                showCompressDone(done)
            }
        })
        animator.start()
        progressAnimator = animator
    }

    /**
     * INVISIBLE keeps the spinner's space in the layout, so the counter and the done icon do not
     * shift. The icon animates only if its drawable is Animatable.
     */
    fun showCompressDone(done: BrateLinViewModel.UiState.Done) {
        progressSpinner.visibility = View.INVISIBLE
        counterLayout.visibility = View.VISIBLE
        ivDone.visibility = View.VISIBLE
        (ivDone.drawable as? Animatable)?.start()
        viewLifecycleOwner.lifecycleScope.launch {
            // Keeps the done icon on screen for 1.5 s. The fragment may be detached by then, so
            // isAdded is checked before touching the activity, which must be a
            // BrateLinActivity.
            delay(1500L)
            if (!isAdded) return@launch
            val activity = requireActivity() as BrateLinActivity
            activity.showCompressCompleteAd {
                activity.showFinishFragment(done.savedBytes, done.successCount, done.failedCount, ArrayList(done.previewPaths), done.finalBytes)
            }
        }
    }

    override fun onDestroyView() {
        // Compression is cancelled when this view is destroyed for good; on a configuration change
        // the activity-scoped ViewModel keeps it running for the recreated view. The animator
        // reference is dropped so it does not outlive the view.
        if (!requireActivity().isChangingConfigurations) viewModel.cancelCompression()
        progressAnimator?.cancel()
        progressAnimator = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Sets both the size of the first page and each increment added by scrolling, per tab.
         */
        private const val STORAGE_SHRINK_PAGE_SIZE = 200
    }
}
