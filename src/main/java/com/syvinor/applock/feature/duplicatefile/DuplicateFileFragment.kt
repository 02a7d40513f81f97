/*
 * Runs a scan for duplicate images and videos, then shows a scanning screen, a grouped result list
 * with selection and delete, or a one-time empty screen. `onViewCreated` binds the views, builds
 * the deleter and adapter, and collects the view model's completion flag, group list and selected
 * size while the view is started. It starts the scan on the IO dispatcher if the scan is not yet
 * complete. `renderScanResult` picks which layouts are visible from the flags `deleting`,
 * `emptyShown` and `scanEmpty`. A delete snapshots the selection, plays a 2.5 s counting animation
 * while the view model deletes, and `showDeleteDone` later hands the totals to the host activity.
 */
package com.syvinor.applock.feature.duplicatefile

import android.animation.ValueAnimator
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import insets.BottomInsetBinder
import cleanup.ui.CleanupButtonStyler
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.media.SequentialMediaDeleter
import com.syvinor.applock.billing.promo.ProPromoFeature
import com.syvinor.applock.business.phonemanager.ScanEmptyResultConfig
import com.syvinor.applock.business.phonemanager.ScanEmptyResultUi
import app.promo.ProPromoManager
import app.format.NumberFormatter as LocaleManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import duplicates.DuplicateGroup

/** Trùng lặp: scan xong mới hiện list. */
class DuplicateFileFragment : Fragment() {

    /**
     * The view model is scoped to this fragment through `viewModels()`, so scan results and
     * completion survive a rebuilt view; the check before scanning relies on that.
     */
    internal val viewModel: DuplicateFileViewModel by viewModels()

    /**
     * Assigned at the start of `onViewCreated`, so it is unusable before the view exists.
     */
    internal lateinit var deleter: SequentialMediaDeleter

    private lateinit var layoutScanning: View
    private lateinit var layoutList: View
    private lateinit var layoutEmpty: View
    private lateinit var layoutDeleting: View

    private lateinit var rvGroups: RecyclerView
    private lateinit var btnDelete: AppCompatButton

    private lateinit var pbDelete: CircularProgressIndicator
    internal lateinit var tvDeleteSize: TextView
    private lateinit var ivDeleteDone: ImageView

    private lateinit var tvScanSummary: TextView
    private lateinit var tvScanHint: TextView
    private lateinit var tvScanSlowHint: TextView
    /**
     * Kept so the delayed slow-scan hint can be cancelled once the scan completes, or replaced
     * when it is rescheduled.
     */
    private var scanSlowHintJob: Job? = null

    private lateinit var emptyCheckIcon: ImageView
    private lateinit var emptyTitle: TextView
    private lateinit var emptySubtitle: TextView

    private lateinit var header: View
    private lateinit var selectionBar: LinearLayout
    /**
     * Makes the empty-screen binding run at most once; `showDeleteProgress` resets it.
     */
    private var emptyShown = false
    /**
     * True from `showDeleteProgress` until 1.5 s after `showDeleteDone`; while set, the list stays
     * visible, the delete controls are hidden and the empty screen is suppressed.
     */
    private var deleting = false
    /**
     * Trạng thái "rỗng" ở lần scan hoàn tất đầu tiên. Nếu lúc đầu đã có kết quả thì sau khi
     * xoá xong, danh sách có thể trở rỗng nhưng vẫn GIỮ màn kết quả thay vì hiện màn rỗng.
     */
    private var scanEmpty: Boolean? = null

    /**
     * The selected size and count captured when delete is tapped, so later selection changes do
     * not alter the figures shown during deletion.
     */
    internal var pendingDeleteSize = 0L
    internal var pendingDeleteCount = 0

    internal lateinit var adapter: DuplicateFileAdapter
    private lateinit var btnSelectAll: TextView
    private lateinit var btnDeselectAll: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_duplicate_file, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same action-function class is built with 0 here and with 1 for the adapter.
        deleter = SequentialMediaDeleter(this, DuplicateFileActionFunction(this, 0))

        layoutScanning = view.findViewById(R.id.fdf_layout_scanning)
        layoutList = view.findViewById(R.id.fdf_layout_list)
        layoutEmpty = view.findViewById(R.id.fdf_layout_empty)
        layoutDeleting = view.findViewById(R.id.fdf_layout_deleting)
        rvGroups = view.findViewById(R.id.fdf_rv)
        btnDelete = view.findViewById(R.id.fdf_btn_delete)
        CleanupButtonStyler.bind(btnDelete, R.drawable.button_effect_rounded_teal)
        view.findViewById<CircularProgressIndicator>(R.id.fdf_pb_scan)
        pbDelete = view.findViewById(R.id.fdf_pb_delete)
        tvDeleteSize = view.findViewById(R.id.fdf_tv_delete_size)
        ivDeleteDone = view.findViewById(R.id.fdf_iv_delete_done)
        tvScanSummary = view.findViewById(R.id.fdf_tv_scan_summary)
        tvScanHint = view.findViewById(R.id.fdf_tv_scan_hint)
        tvScanSlowHint = view.findViewById(R.id.fdf_tv_scan_slow_hint)
        emptyCheckIcon = view.findViewById(R.id.isec_iv_check)
        emptyTitle = view.findViewById(R.id.isec_tv_title)
        emptySubtitle = view.findViewById(R.id.isec_tv_subtitle)
        header = view.findViewById(R.id.fdf_header)
        selectionBar = view.findViewById(R.id.fdf_selection_bar)
        btnSelectAll = view.findViewById(R.id.fdf_btn_select_all)
        btnDeselectAll = view.findViewById(R.id.fdf_btn_deselect_all)

        // Back closes the whole host activity, not just this fragment.
        view.findViewById<View>(R.id.fdf_btn_back).setOnClickListener {
            activity?.finish()
        }
        BottomInsetBinder.bindHeaderInsets(header)

        adapter = DuplicateFileAdapter(
            { group, file ->
                viewModel.toggleSelect(group, file)
                // A toggle can change rows in any group, so the whole list is rebound after each
                // one.
                adapter.notifyDataSetChanged()
            },
            DuplicateFileActionFunction(this, 1),
        )
        rvGroups.layoutManager = LinearLayoutManager(requireContext())
        rvGroups.adapter = adapter
        // Lề đáy cho vùng list.
        BottomInsetBinder.bindBottomInset(layoutList)
        btnDelete.setOnClickListener { showDeleteDialog() }
        // After select-all or deselect-all, every row is rebound; the button states then follow
        // through the `selectedSize` collector.
        btnSelectAll.setOnClickListener { viewModel.selectAllDuplicates(); adapter.notifyDataSetChanged() }
        btnDeselectAll.setOnClickListener { viewModel.deselectAllDuplicates(); adapter.notifyDataSetChanged() }

        // `repeatOnLifecycle` cancels this block when the view stops and reruns it on each start.
        // That includes the scan check below, so returning while the scan is unfinished calls
        // `scan` again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // `combine` emits a pair whenever either flow changes, so the layout is
                    // re-rendered both when completion flips and when groups change, for example
                    // after a delete.
                    viewModel.scanComplete.combine(viewModel.groups) { complete, groups ->
                        complete to groups
                    }.collectLatest { (complete, groups) ->
                        renderScanResult(complete, groups)
                    }
                }
                launch {
                    // The delete button is enabled only for a positive size. For example, 0 gives
                    // the bare label, while any larger size appends the formatted size after two
                    // spaces.
                    viewModel.selectedSize.collectLatest { size ->
                        CleanupButtonStyler.apply(
                            btnDelete,
                            size > 0L,
                            if (size > 0L) {
                                "${getString(R.string.SBUA1490)}  ${DuplicateFileUtil.formatSize(size)}"
                            } else {
                                getString(R.string.SBUA1490)
                            },
                        )
                        updateSelectionButtons()
                    }
                }
                // The scan is skipped when the view model already reports completion, for example
                // after a configuration change.
                if (viewModel.scanComplete.value != true) {
                    scheduleSlowScanHint()
                    withContext(Dispatchers.IO) {
                        // The application context is passed, so the scan does not hold onto the
                        // fragment's context.
                        viewModel.scan(requireContext().applicationContext)
                    }
                    // Renders once more after `scan` returns, using the current values, in
                    // addition to the collector.
                    renderScanResult(viewModel.scanComplete.value, viewModel.groups.value)
                }
            }
        }
    }

    private fun renderScanResult(complete: Boolean, groups: List<DuplicateGroup>?) {
        // Ghi nhận trạng thái rỗng ở lần scan đầu tiên (chỉ khi đã hoàn tất).
        if (complete == true && scanEmpty == null) {
            // Recorded only once, at the first completed render. If the first result had groups,
            // deleting them all later leaves this false, so the empty screen never replaces the
            // result view.
            scanEmpty = groups.isNullOrEmpty()
        }
        // Content exists only after completion with at least one group.
        val hasContent = complete == true && !groups.isNullOrEmpty()
        // Chỉ hiện màn check khi kết quả rỗng "thật ngay từ đầu" (chưa từng có group),
        // KHÔNG tự nuốt màn kết quả khi user xoá sạch lô.
        val firstResultEmpty = complete == true &&
            scanEmpty == true &&
            !deleting &&
            groups.isNullOrEmpty()
        // The scanning layout stays up until completion.
        layoutScanning.isVisible = complete != true
        if (complete == true) {
            // Completion cancels the pending slow-scan hint and hides it if it was already shown.
            scanSlowHintJob?.cancel()
            scanSlowHintJob = null
            if (::tvScanSlowHint.isInitialized) {
                tvScanSlowHint.isVisible = false
            }
        }
        // During deletion the list stays visible even after the groups have been drained, so it
        // sits behind the deleting overlay.
        layoutList.isVisible = hasContent || deleting
        layoutEmpty.isVisible = firstResultEmpty
        // The header is hidden only while the first-result empty screen is showing.
        header.isVisible = !firstResultEmpty
        btnDelete.isVisible = hasContent && !deleting
        selectionBar.isVisible = hasContent && !deleting
        when {
            hasContent && groups != null -> {
                adapter.submitGroups(groups)
                // If no images or videos were scanned at all, a single summary string is shown and
                // the hint is hidden.
                val nImg = viewModel.scannedImageCount.value
                val nVid = viewModel.scannedVideoCount.value
                if (nImg == 0 && nVid == 0) {
                    tvScanSummary.text = getString(R.string.SBUA1487)
                    tvScanHint.isVisible = false
                } else {
                    // Counts the non-keep image files. For example, two image groups of 3 and 2
                    // files with one kept in each give 3. That count is substituted for `_value_`;
                    // with zero duplicates but some images scanned, a different string is used,
                    // and with no images the summary is hidden.
                    val imgDup = countFilesInCategory(groups, DuplicateFileUtil.FileCategory.Image)
                    val mainText = when {
                        imgDup > 0 -> getString(R.string.SBUA1506)
                            .replace("_value_", LocaleManager.withFormat(requireContext(), imgDup))
                        nImg > 0 -> getString(R.string.SBUA1507)
                        else -> null
                    }
                    // Same choice for videos, written to the hint line instead of the summary.
                    val vidDup = countFilesInCategory(groups, DuplicateFileUtil.FileCategory.Video)
                    val hintText = when {
                        vidDup > 0 -> getString(R.string.SBUA1508)
                            .replace("_value_", LocaleManager.withFormat(requireContext(), vidDup))
                        nVid > 0 -> getString(R.string.SBUA1502)
                        else -> null
                    }
                    tvScanSummary.text = mainText ?: ""
                    tvScanSummary.isVisible = mainText != null
                    tvScanHint.text = hintText ?: ""
                    tvScanHint.isVisible = hintText != null
                }
                updateSelectionButtons()
            }
            firstResultEmpty -> {
                // Bound only once, and not while the deleting overlay is visible; its callback
                // finishes the activity.
                if (!emptyShown && layoutDeleting.visibility != View.VISIBLE) {
                    emptyShown = true
                    ScanEmptyResultUi.bind(
                        emptyCheckIcon, emptyTitle, emptySubtitle,
                        ScanEmptyResultConfig(
                            R.string.SBUA1485,
                            checkmarkAvdRes = R.drawable.avd_done_checkmark_teal,
                        ),
                        viewLifecycleOwner,
                    ) {
                        activity?.finish()
                    }
                }
            }
        }
    }

    /** Đếm số file trùng (isKeep=false) còn trong [category]. */
    private fun countFilesInCategory(
        groups: List<DuplicateGroup>,
        category: DuplicateFileUtil.FileCategory,
    ): Int = groups
        .filter { it.category == category }
        .sumOf { g -> g.files.count { !it.isKeep } }

    /**
     * Shows no dialog. It snapshots the selection, returns when nothing is selected, starts the
     * progress overlay and launches the deletion.
     */
    private fun showDeleteDialog() {
        pendingDeleteSize = viewModel.selectedSize.value
        pendingDeleteCount = viewModel.getSelectedCount()
        if (pendingDeleteCount == 0) return
        showDeleteProgress(pendingDeleteCount, pendingDeleteSize)
        // Deletion runs alongside the fixed-length animation; the animation does not wait for it
        // to finish.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.deleteSelectedDirect()
        }
    }

    private fun showDeleteProgress(totalCount: Int, totalSize: Long) {
        // `emptyShown` is cleared so the empty screen may bind again after this delete.
        deleting = true
        emptyShown = false
        layoutDeleting.isVisible = true
        pbDelete.isVisible = true
        ivDeleteDone.isVisible = false
        tvDeleteSize.text = "0 B"

        // The fraction runs from 0 to 1 over 2.5 s and the label shows `totalSize` times that
        // fraction; for example, 10,000,000 bytes at 0.5 shows 5,000,000 bytes formatted.
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2500L
            addUpdateListener { anim ->
                // Count up freed size during deletion
                val progress = anim.animatedValue as Float
                tvDeleteSize.text = DuplicateFileUtil.formatSize((totalSize * progress).toLong())
            }
            addListener(
                com.syvinor.applock.feature.duplicatefile
                    .DuplicateFileDeleteAnimatorListener(this@DuplicateFileFragment, totalSize, totalCount)
            )
            start()
        }
    }

    /** Hiện checkmark AVD + promo sau khi xoá xong. */
    internal fun showDeleteDone(totalSize: Long, totalCount: Int) {
        pbDelete.isVisible = false
        ivDeleteDone.isVisible = true
        // Drawable là AVD → start() chạy animation.
        (ivDeleteDone.drawable as? Animatable)?.start()

        // When the host is not a `DuplicateFileFeature`, no ad, promo or finish screen follows;
        // only the overlay is hidden.
        val act = activity as? DuplicateFileFeature
        val willShowAd = act?.showDeleteDoneAd() == true

        // Promo chỉ khi có file bị xoá. Chỉ báo kết thúc ad flow khi KHÔNG show ad ngay sau đó.
        if (totalSize > 0L || totalCount > 0) {
            act?.let { host ->
                ProPromoManager.tryShowAfterAction(host, ProPromoFeature.DUPLICATE_FILE, true)
                // The ad-flow-finished notice is sent only when no delete-done ad is about to
                // show.
                if (!willShowAd) {
                    ProPromoManager.onAdFlowFinished(host)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The 1.5 s wait leaves the checkmark on screen before the overlay is hidden. Because
            // this runs in the view's lifecycle scope, it is dropped if the view is destroyed
            // first.
            delay(1500L)
            layoutDeleting.isGone = true
            deleting = false
            act?.showFinishFragment(totalSize, totalCount)
        }
    }

    internal fun updateSelectionButtons() {
        val selectable = viewModel.getSelectableCount()
        val selected = viewModel.getSelectedCount()
        // For example, 5 selectable and 5 selected disables select-all, while 0 selected disables
        // deselect; a disabled button is dimmed to 0.38 alpha.
        val canSelectAll = selected < selectable
        val canDeselect = selected > 0
        btnSelectAll.isEnabled = canSelectAll
        btnDeselectAll.isEnabled = canDeselect
        btnSelectAll.alpha = if (canSelectAll) 1f else 0.38f
        btnDeselectAll.alpha = if (canDeselect) 1f else 0.38f
    }

    private fun scheduleSlowScanHint() {
        // Cancels any earlier timer, so only one hint timer is pending.
        scanSlowHintJob?.cancel()
        tvScanSlowHint.isVisible = false
        scanSlowHintJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(5_000L)
            // After 5 s, the hint appears only if the fragment is still added and the scan has not
            // completed.
            if (!isAdded) return@launch
            if (viewModel.scanComplete.value != true) {
                tvScanSlowHint.isVisible = true
            }
        }
    }

    companion object
}
