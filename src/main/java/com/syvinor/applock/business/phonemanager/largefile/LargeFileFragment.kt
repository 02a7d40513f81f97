/*
 * Shows the results of a large-file scan and lets the user delete the selected files. Views are
 * bound first, and four collectors on the view model (scan completion, filtered files, filter
 * type, selected size) then switch between the scanning, list, empty, filter-empty and deleting
 * layouts. File loading starts on the IO dispatcher only after those collectors are launched. A
 * confirmed delete runs deleteSelected off the main thread, shows progress and then a done icon,
 * and 1.5 seconds later hands the deleted byte count to the hosting activity.
 */
package com.syvinor.applock.business.phonemanager.largefile

import android.graphics.drawable.Animatable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment2
import cleanup.ui.CleanupButtonStyler
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.syvinor.applock.R
import com.syvinor.applock.billing.promo.ProPromoFeature
import com.syvinor.applock.business.phonemanager.ScanEmptyResultConfig
import com.syvinor.applock.business.phonemanager.ScanEmptyResultUi
import com.syvinor.applock.business.phonemanager.ui.TypedDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.promo.ProPromoManager

/**
 * Several members are internal rather than private, so code in the same module outside this class
 * can reach the view model, the adapter and the deletion views.
 */
class LargeFileFragment :
    BaseFragment2() {

    /**
     * The view model is scoped to this fragment through viewModels(), so it survives view
     * recreation but not removal of the fragment.
     */
    internal val viewModel by viewModels<LargeFileViewModel>()
    internal lateinit var adapter: LargeFileAdapter

    // Views
    private lateinit var layoutScanning: View
    private lateinit var layoutList: View
    private lateinit var layoutEmpty: View
    private lateinit var layoutFilterEmpty: View
    internal lateinit var layoutDeleting: View
    private lateinit var containerFilter: View
    private lateinit var divider: View
    private lateinit var tvFilterType: TextView
    private lateinit var rvFiles: RecyclerView
    private lateinit var btnDelete: AppCompatButton
    internal lateinit var ivDeleteDone: ImageView

    internal lateinit var pbDelete: CircularProgressIndicator

    internal lateinit var tvDeleteSize: TextView

    private lateinit var emptyCheckIcon: ImageView
    private lateinit var emptyTitle: TextView
    private lateinit var emptySubtitle: TextView
    private lateinit var filterEmptyTypeIcon: ImageView
    /**
     * Set once by playEmptyResultAnimation, so the empty-result animation runs at most once per
     * fragment instance.
     */
    internal var emptyAnimationPlayed = false
    /**
     * While true, the list stays visible, both empty states and the filter bar stay hidden, and
     * the empty-result animation is not triggered.
     */
    internal var filtering = false
    /**
     * Stays null until the first non-null file list arrives, then records whether that list was
     * empty. This separates "the scan found nothing" from "the current filter matched nothing".
     */
    private var initialEmpty: Boolean? = null

    /**
     * Does nothing when no filter is selected, because there is no type icon to show.
     */
    private fun showFilterEmptyState() {
        val type = viewModel.filterType ?: return
        filterEmptyTypeIcon.setImageResource(filterTypeIconRes(type))
    }


    override fun onBackPressed() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_large_file, container, false)
        // Kept in rootView because playEmptyResultAnimation later reads rootView.rootWindowInsets.
        rootView = view
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind views
        layoutScanning = view.findViewById(R.id.flf_layout_scanning)
        layoutList = view.findViewById(R.id.flf_layout_list)
        layoutEmpty = view.findViewById(R.id.flf_layout_empty)
        layoutFilterEmpty = view.findViewById(R.id.flf_layout_filter_empty)
        layoutDeleting = view.findViewById(R.id.flf_layout_deleting)
        containerFilter = view.findViewById(R.id.flf_container_filter)
        divider = view.findViewById(R.id.flf_divider)
        tvFilterType = view.findViewById(R.id.flf_tv_filter_type)
        rvFiles = view.findViewById(R.id.flf_rv)
        btnDelete = view.findViewById(R.id.flf_btn_delete)
        // The styler is bound once here, and the selectedSize collector then calls
        // CleanupButtonStyler.apply on each change.
        CleanupButtonStyler.bind(btnDelete, R.drawable.button_effect_rounded_large_file)
        val pbScan = view.findViewById<LottieAnimationView>(R.id.flf_pb_scan)
        pbDelete = view.findViewById(R.id.flf_pb_delete)
        tvDeleteSize = view.findViewById(R.id.flf_tv_delete_size)
        ivDeleteDone = view.findViewById(R.id.flf_iv_delete_done)
        emptyCheckIcon = view.findViewById(R.id.isec_iv_check)
        emptyTitle = view.findViewById(R.id.isec_tv_title)
        emptySubtitle = view.findViewById(R.id.isec_tv_subtitle)
        filterEmptyTypeIcon = view.findViewById(R.id.ilffe_iv_type)


        // Setup RecyclerView
        adapter = LargeFileAdapter(LargeFileFragmentAction(this, 0))
        rvFiles.layoutManager = LinearLayoutManager(requireContext())
        rvFiles.adapter = adapter

        // Setup click listeners
        view.findViewById<View>(R.id.flf_btn_back)?.setOnClickListener {
            activity?.finish()
        }

        ViewCompat.setOnApplyWindowInsetsListener(layoutList, TypedDispatcher(5))
        ViewCompat.setOnApplyWindowInsetsListener(layoutFilterEmpty, TypedDispatcher(4))
        // Observe ViewModel
        viewLifecycleOwner.lifecycleScope.launch {
            // Only a true value changes the UI, so once the scanning layout is hidden and the
            // delete button shown, this collector never reverses it.
            viewModel.scanComplete.collectLatest { complete ->
                if (complete) {
                    layoutScanning.visibility = View.GONE
                    btnDelete.isVisible = true
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.filteredFiles.collectLatest { files ->
                if (files == null) return@collectLatest
                val isEmpty = files.isEmpty()
                if (initialEmpty == null) {
                    initialEmpty = isEmpty
                }
                // scanComplete is read as a snapshot, so a later completion only updates these
                // layouts when filteredFiles emits again.
                val isComplete = viewModel.scanComplete.value
                // Example: the first list is empty and the scan is complete, so the empty-result
                // layout is shown even if a filter is applied later.
                val shouldShowEmptyResult = initialEmpty == true && !filtering && isComplete
                // Example: the first list had 5 files and the Video filter yields 0. With the scan
                // complete and no filtering in progress, the filter-empty layout is shown and
                // layoutList is hidden.
                val shouldShowFilterEmpty = isComplete && isEmpty && initialEmpty == false && viewModel.filterType != null && !filtering
                // The list stays visible during filtering even when empty, so it does not flicker
                // while results change.
                layoutList.isVisible = !isEmpty || filtering
                layoutEmpty.isVisible = shouldShowEmptyResult
                layoutFilterEmpty.isVisible = shouldShowFilterEmpty
                containerFilter.isVisible = isComplete && !filtering
                divider.isVisible = isComplete && !filtering
                adapter.submitList(files)

                // Trigger empty animations
                if (shouldShowEmptyResult) {
                    playEmptyResultAnimation()
                } else if (shouldShowFilterEmpty) {
                    showFilterEmptyState()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.filterTypeFlow.collectLatest { filterType ->
                val label = when (filterType) {
                    null -> getString(R.string.SBUA1252)
                    LargeFileType.Image -> getString(R.string.SBUA1253)
                    LargeFileType.Video -> getString(R.string.SBUA1254)
                    LargeFileType.Audio -> getString(R.string.SBUA1255)
                    LargeFileType.Document -> getString(R.string.SBUA1256)
                    LargeFileType.Other -> getString(R.string.SBUA1257)
                }
                tvFilterType.text = label
                // The icon is set here as well, so it is already correct if the filter-empty
                // layout is shown later.
                if (filterType != null) filterEmptyTypeIcon.setImageResource(filterTypeIconRes(filterType))
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedSize.collectLatest { size ->
                val hasSelected = size > 0
                // Delete button visibility follows scan completion, not whether anything is
                // selected.
                btnDelete.isVisible = viewModel.scanComplete.value
                val baseLabel = getString(R.string.SBUA1251)
                val label = if (hasSelected) {
                    // Example: the base label followed by two spaces and the formatted size, used
                    // only when size is above zero.
                    baseLabel + "  " + LargeFileUtils.formatFileSize(size)
                } else {
                    baseLabel
                }
                CleanupButtonStyler.apply(btnDelete, hasSelected, label)
            }
        }

        // Start loading files
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            viewModel.loadFiles()
        }

        containerFilter.setOnClickListener { showFilterMenu() }

        btnDelete.setOnClickListener { onDeleteClick() }
    }

    private fun onDeleteClick() {
        val selectedCount = viewModel.selectedCount

        // The dialog callback starts the delete sequence on the view lifecycle scope, so it is
        // cancelled if the view is destroyed.
        val dialog = DeleteConfirmDialog(selectedCount) {
            viewLifecycleOwner.lifecycleScope.launch {
                startDeleteAnimation()
            }
        }
        dialog.setOnDismissListener {

        }
        val activity = this.activity

        // The non-null assertion throws if the fragment is no longer attached to an activity.
        dialog.show(activity!!)
    }

    private fun showFilterMenu() {
        FilterPopupMenuHelper.show(
            anchor = tvFilterType,
            currentFilter = viewModel.filterType,
            onFilterSelected = { viewModel.setFilter(it) }
        )
    }

    private suspend fun startDeleteAnimation() {
        // Snapshot total selected size before deleting.
        val deletedSize = viewModel.selectedSize.value

        // Deletion finishes on IO before the deleting layout appears. The progress indicator is
        // therefore shown after the work is done, for the 500 ms delay below.
        withContext(Dispatchers.IO) {
            viewModel.deleteSelected()
        }
        // Show loading animation
        layoutDeleting.isVisible = true
        pbDelete.isVisible = true
        ivDeleteDone.isVisible = false
        val size = LargeFileUtils.formatFileSize(deletedSize)
        tvDeleteSize.text = getString(R.string.SBUA1258, size)

        // Show success
        delay(500)
        showDeleteDone(deletedSize)
    }

    internal fun showDeleteDone(deletedSize: Long) {
        pbDelete.isVisible = false
        ivDeleteDone.isVisible = true
        (ivDeleteDone.drawable as? Animatable)?.start()
        // If the host is not a LargeFileActivity, no ad is shown, the promo is skipped and the
        // finish step below does nothing.
        val activity = activity as? LargeFileActivity
        val shouldShowAd = activity?.showDeleteDoneAd() == true
        // The promo runs only when bytes were actually deleted. onAdFlowFinished is called here
        // only if no delete-done ad was shown.
        if (deletedSize > 0L && activity != null) {
            ProPromoManager.tryShowAfterAction(
                activity = activity,
                feature = ProPromoFeature.LARGE_FILE,
                suppress = true,
            )
            if (!shouldShowAd) {
                ProPromoManager.onAdFlowFinished(activity)
            }
        }
        // After 1.5 seconds the finish screen gets the snapshot size, and then the deleting
        // overlay is hidden.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(1500)
            activity?.showFinishFragment(deletedSize)
            layoutDeleting.isVisible = false

        }
    }

    private fun playEmptyResultAnimation() {
        if (emptyAnimationPlayed) return
        // Returns without setting the flag, so the animation can still play on a later emission
        // once the deleting overlay is gone.
        if (layoutDeleting.isVisible) return
        emptyAnimationPlayed = true
        emptyCheckIcon.isVisible = true
        emptySubtitle.isVisible = true
        // The badge is looked up on each call instead of being bound in onViewCreated, and is
        // skipped silently if the layout lacks it.
        view?.findViewById<View>(R.id.isec_tv_badge)?.isVisible = true
        ScanEmptyResultUi.bind(
            iconView = emptyCheckIcon,
            titleView = emptyTitle,
            subtitleView = emptySubtitle,
            config = ScanEmptyResultConfig(
                titleRes = R.string.SBUA1250,
                checkmarkAvdRes = R.drawable.avd_done_checkmark_large_file,
            ),
            lifecycleOwner = viewLifecycleOwner,
            onShowAd = listener@{
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return@listener
                val insets = rootView.rootWindowInsets ?: return@listener
                val typeMask = WindowInsets.Type.captionBar() or WindowInsets.Type.navigationBars()
                val nav = insets.getInsets(typeMask)
                if (nav.bottom == 0 && nav.left == 0 && nav.right == 0 && nav.top == 0) return@listener
            },
        )
    }

    /**
     * The when expression covers every LargeFileType case, so adding a type without an icon here
     * fails to compile. Both the filter-type collector and showFilterEmptyState use this mapping.
     */
    private fun filterTypeIconRes(type: LargeFileType): Int = when (type) {
        LargeFileType.Image -> R.drawable.ic_lf_type_image
        LargeFileType.Video -> R.drawable.ic_lf_type_video
        LargeFileType.Audio -> R.drawable.ic_lf_type_audio
        LargeFileType.Document -> R.drawable.ic_lf_type_doc
        LargeFileType.Other -> R.drawable.ic_lf_type_other
    }

    companion object
}
