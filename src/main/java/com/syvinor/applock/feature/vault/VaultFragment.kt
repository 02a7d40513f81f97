/*
 * Shows the vault's encrypted files in a three-column grid, filtered by the selected tab, and
 * drives the progress overlay, the multi-select bar and the add and warning dialogs. Data comes
 * from the activity-scoped VaultViewModel, whose three state flows are collected while the view is
 * started; collector objects call back into this fragment's public methods, such as
 * submitFilteredFiles, updateCountText and updateProgressOverlay. Thumbnails are decrypted on the
 * IO dispatcher and kept in thumbnailCache until onDestroyView recycles and clears them. Files are
 * reloaded on every onResume.
 */
package com.syvinor.applock.feature.vault

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.VaultScrollCallback
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.syvinor.applock.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vault2.VaultFile

class VaultFragment : Fragment() {

    /**
     * Scoped to the activity, so the same instance and its state outlive this fragment's view
     * being destroyed and recreated.
     */
    val viewModel: VaultViewModel by activityViewModels()
    lateinit var adapter: VaultPhotoAdapter
    /**
     * Keyed by file id. Null results are stored too, so a thumbnail that failed to decrypt is not
     * decoded again while this cache lives, because the loader checks containsKey rather than a
     * non-null value.
     */
    val thumbnailCache = mutableMapOf<String, Bitmap?>()
    /**
     * Enabled by updateMultiSelectUi while the multi-select bar is shown and disabled by
     * exitMultiSelectMode.
     */
    private val backCallback = VaultBackPressedCallback(this)
    var pendingRefresh = false
    /**
     * submitFilteredFiles reads this index; any value other than 1, 2 or 3 shows every file.
     */
    var selectedTab = 0 // 0=All,1=Photo,2=Video,3=Doc
    @JvmField var suppressTabScroll = false
    /** Bật khi có quảng cáo sau thao tác hàng loạt; tắt khi quảng cáo đóng. */
    var scrollAfterBulkAd = false
    var pendingDocId = -1L

    /**
     * Registered as a property initializer, so registration happens while the fragment is being
     * created, before it is started, as registerForActivityResult requires.
     */
    @JvmField val pickerLauncher =
        registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { VaultActivityResultCallback(1, this).onActivityResult(it) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_vault, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the callback is removed when this view is destroyed and
        // added again with the next view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        adapter = VaultPhotoAdapter(
            VaultFileActionHandler(this, 0),
            VaultFileActionHandler(this, 1),
            { file, callback ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // Dùng thumbnail đã cache nếu có, nếu không thì giải mã trên IO rồi cache lại.
                    if (thumbnailCache.containsKey(file.id)) {
                        callback(thumbnailCache[file.id])
                    } else {
                        val bmp = withContext(Dispatchers.IO) { viewModel.decryptThumbnail(file) }
                        thumbnailCache[file.id] = bmp
                        callback(bmp)
                    }
                }
            },
        )
        val recycler = view.findViewById<RecyclerView>(R.id.fv_recycler)
        // Three columns per row.
        recycler.layoutManager = GridLayoutManager(requireContext(), 3)
        recycler.adapter = adapter
        // Tắt việc RecyclerView tự lưu trạng thái.
        recycler.setSaveEnabled(false)

        view.findViewById<FloatingActionButton>(R.id.fv_fab).setOnClickListener(
            VaultMenuClickListener(this, 2)
        )

        val tabTags = listOf(
            view.findViewById<TextView>(R.id.fv_tab_all),
            view.findViewById<TextView>(R.id.fv_tab_photo),
            view.findViewById<TextView>(R.id.fv_tab_video),
            view.findViewById<TextView>(R.id.fv_tab_doc),
        )
        // Stored before selectTab(0) so the first selection can highlight the tab views.
        tabViews = tabTags
        tabTags.forEachIndexed { index, tv ->
            tv.setOnClickListener(VaultFragmentClickListener(this, index, 0))
        }
        // Each new view starts on the All tab, even if selectedTab held another index from an
        // earlier view.
        selectTab(0)

        view.findViewById<View>(R.id.fv_btn_add_empty)?.setOnClickListener(
            VaultMenuClickListener(this, 0)
        )

        view.findViewById<View>(R.id.fv_btn_restore_selected)?.setOnClickListener(
            VaultItemClickListener(this, view, 1)
        )

        view.findViewById<View>(R.id.fv_btn_delete_selected)?.setOnClickListener(
            VaultMenuClickListener(this, 1)
        )

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarted when it
            // returns. Each flow gets its own child coroutine because collect keeps suspending, so
            // collecting them in sequence would never reach the second flow.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.fileState.collect(VaultStateCollector(this@VaultFragment))
                }
                launch {
                    viewModel.encryptState.collect(VaultEncryptStateCollector(this@VaultFragment))
                }
                launch {
                    viewModel.restoreState.collect(VaultRestoreStateCollector(this@VaultFragment))
                }
            }
        }
    }

    /**
     * Null until onViewCreated, so selectTab only records the index before then.
     */
    private var tabViews: List<TextView>? = null

    /**
     * Only stores the index and updates highlighting; the grid is refiltered only when a caller
     * then calls submitFilteredFiles, as refreshVaultListUi does.
     */
    fun selectTab(tab: Int) {
        selectedTab = tab
        tabViews?.forEachIndexed { index, tv ->
            tv.isSelected = index == tab
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made while the fragment was off screen appear.
        viewModel.loadVaultFiles()
    }

    override fun onDestroyView() {
        VaultDocumentOpener.cancelOpen(this)
        super.onDestroyView()
        // Bitmaps are recycled and the map is emptied, so the next view decodes again; null
        // entries are skipped by the safe call.
        thumbnailCache.values.forEach { it?.recycle() }
        thumbnailCache.clear()
    }

    fun refreshVaultListUi() {
        // Resets to All and redraws only when the state is LoadedFiles; in any other state nothing
        // is submitted.
        selectTab(0)
        val files = (viewModel.fileState.value as? VaultViewModel.FileState.LoadedFiles)?.files
        if (files != null) {
            submitFilteredFiles(files)
            updateCountText(files)
        }
    }

    fun showUninstallWarningDialog() {
        val dv = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_vault_uninstall_warning, null)
        // A theme id of 0 makes the builder use the context's default dialog theme; the window
        // background is made transparent so the inflated layout's own background shows.
        val dialog = AlertDialog.Builder(requireContext(), 0).setView(dv).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dv.findViewById<View>(R.id.dvuw_btn_confirm)?.setOnClickListener(
            VaultOptionClickListener(this, dialog)
        )
        dialog.show()
    }

    fun showAddTypeDialog() {
        val dv = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_vault_add_type, null)
        val dialog = AlertDialog.Builder(requireContext(), 0).setView(dv).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Option indices 0, 1 and 2 follow the order photos, videos, documents.
        dv.findViewById<View>(R.id.dvat_option_photos)?.setOnClickListener(
            VaultOptionClickListener(dialog, this, 0)
        )
        dv.findViewById<View>(R.id.dvat_option_videos)?.setOnClickListener(
            VaultOptionClickListener(dialog, this, 1)
        )
        dv.findViewById<View>(R.id.dvat_option_documents)?.setOnClickListener(
            VaultOptionClickListener(dialog, this, 2)
        )
        dialog.show()
    }

    /**
     * Takes Any? because both encryption and restore states arrive here. For encryption, current 3
     * and total 10 set the bar's max to 10 and its progress to 3, and the text gets "3" for
     * _value1_ and "10" for _value2_.
     */
    fun updateProgressOverlay(state: Any?) {
        val llProgress = view?.findViewById<View>(R.id.fv_ll_progress)
        val progressBar = view?.findViewById<ProgressBar>(R.id.fv_progress_bar)
        val tvEncryptProgress = view?.findViewById<TextView>(R.id.fv_tv_encrypt_progress)
        val tvProgressHint = view?.findViewById<TextView>(R.id.fv_tv_progress_hint)
        when (state) {
            is VaultViewModel.EncryptState.Progress -> {
                hideRestoreProgress()
                view?.findViewById<View>(R.id.vault_doc_open_loading)?.visibility = View.GONE
                llProgress?.visibility = View.VISIBLE
                progressBar?.visibility = View.VISIBLE
                progressBar?.max = state.total
                progressBar?.progress = state.current
                tvEncryptProgress?.visibility = View.VISIBLE
                tvProgressHint?.visibility = View.VISIBLE
                tvEncryptProgress?.text = getString(R.string.SBUA1217)
                    .replace("_value1_", state.current.toString())
                    .replace("_value2_", state.total.toString())
            }
            is VaultViewModel.RestoreState.Progress -> {
                showRestoreProgress(state.current, state.total)
            }
            else -> {
                hideRestoreProgress()
                // The overlay is hidden only when no document is opening and no restore is
                // running, so an encryption state ending does not hide an overlay that another
                // operation is still using.
                if (!VaultDocumentOpener.isOpeningInProgress && !viewModel.isRestoreInProgress()) {
                    llProgress?.visibility = View.GONE
                    progressBar?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Restore uses an indeterminate sweep bar instead of the determinate bar, so the current and
     * total counts appear only in the text. It returns early if there is no view or no overlay
     * container.
     */
    fun showRestoreProgress(current: Int, total: Int) {
        val fragmentView = view ?: return
        val llProgress = fragmentView.findViewById<View>(R.id.fv_ll_progress) ?: return
        val progressBar = fragmentView.findViewById<ProgressBar>(R.id.fv_progress_bar)
        val restoreProgressBlock = fragmentView.findViewById<View>(R.id.fv_restore_progress_block)
        val restoreSweep = fragmentView.findViewById<com.google.android.material.progressindicator.LinearProgressIndicator>(
            R.id.vault_restore_sweep_bar
        )
        val tvProgress = fragmentView.findViewById<TextView>(R.id.fv_tv_progress)
        fragmentView.findViewById<View>(R.id.vault_doc_open_loading)?.visibility = View.GONE
        fragmentView.findViewById<TextView>(R.id.fv_tv_encrypt_progress)?.visibility = View.GONE
        fragmentView.findViewById<TextView>(R.id.fv_tv_progress_hint)?.visibility = View.GONE
        llProgress.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        restoreProgressBlock?.visibility = View.VISIBLE
        restoreSweep?.apply {
            isIndeterminate = true
            visibility = View.VISIBLE
            show()
        }
        val progressText = getString(R.string.SBUA1564)
            .replace("_value1_", current.toString())
            .replace("_value2_", total.toString())
        tvProgress?.apply {
            text = progressText
            visibility = View.VISIBLE
        }
    }

    private fun hideRestoreProgress() {
        view?.findViewById<View>(R.id.fv_restore_progress_block)?.visibility = View.GONE
        view?.findViewById<com.google.android.material.progressindicator.LinearProgressIndicator>(R.id.vault_restore_sweep_bar)
            ?.let { sweep ->
                sweep.hide()
                sweep.visibility = View.GONE
            }
    }

    /** Cuộn lưới Vault về đầu nếu ViewModel còn cờ chờ cuộn. */
    fun scrollVaultGridToTopCheckedForCurrentTabIfPending(applyGridScrollOverlap: Boolean) {
        // Returns unless the ViewModel reports a pending scroll; this method only peeks at that
        // flag.
        if (!viewModel.peekScrollVaultGridToTopPending()) return
        val recycler = view?.findViewById<RecyclerView>(R.id.fv_recycler) ?: return
        val grid =
            recycler.layoutManager as? GridLayoutManager
                ?: return
        // Stopping any running fling first keeps it from carrying the grid away from the jump to
        // position 0.
        recycler.stopScroll()
        grid.scrollToPositionWithOffset(0, 0)
        // The follow-up callback is posted, so it runs on a later pass of the main thread after
        // this jump.
        recycler.post(
            VaultScrollCallback(
                grid,
                applyGridScrollOverlap,
                this,
                6,
            ),
        )
    }

    /**
     * Sizes are summed from encryptedSize. At 1 MB or more the text shows one decimal, for example
     * 1,572,864 bytes / 1,048,576 = "1.5 MB"; below that it shows totalBytes divided by 1024 with
     * a KB suffix. An empty list gives a count of 0 in the KB form.
     */
    fun updateCountText(files: List<VaultFile>) {
        val fragmentView = view ?: return
        val count = files.size
        val totalBytes = files.sumOf { it.encryptedSize }
        val sizeMb = totalBytes / (1024.0 * 1024.0)
        val sizeText = if (sizeMb >= 1.0) {
            "%.1f MB".format(sizeMb)
        } else {
            "${totalBytes / 1024} KB"
        }
        fragmentView.findViewById<TextView>(R.id.fv_tv_count)?.text =
            getString(R.string.SBUA1213)
                .replace("_value1_", count.toString())
                .replace("_value2_", sizeText)
    }

    /**
     * Empty whenever the state is not LoadedFiles, so selection lookups then find nothing.
     */
    private fun currentFiles(): List<VaultFile> =
        (viewModel.fileState.value as? VaultViewModel.FileState.LoadedFiles)?.files ?: emptyList()

    fun submitFilteredFiles(files: List<VaultFile>) {
        val filtered = when (selectedTab) {
            1 -> files.filter { it.isImage }
            2 -> files.filter { it.isVideo }
            3 -> files.filter { it.isDocument }
            else -> files
        }
        adapter.submitList(filtered, VaultRefreshTask(this, 1))
        // The empty placeholder and the grid are toggled in opposite ways, so exactly one of them
        // is visible.
        view?.findViewById<View>(R.id.fv_empty)?.visibility =
            if (filtered.isEmpty()) View.VISIBLE else View.GONE
        view?.findViewById<RecyclerView>(R.id.fv_recycler)?.visibility =
            if (filtered.isEmpty()) View.GONE else View.VISIBLE
    }

    fun updateMultiSelectUi() {
        val fragmentView = view ?: return
        val multiBar = fragmentView.findViewById<View>(R.id.fv_multiselect_bar)
        val fab = fragmentView.findViewById<FloatingActionButton>(R.id.fv_fab)
        val files = currentFiles()
        val selected = adapter.getSelectedCount(files)

        // Leaving multi-select mode goes through exitMultiSelectMode, which also clears the
        // selection and disables the back callback.
        if (!adapter.isMultiSelectMode) {
            exitMultiSelectMode()
            return
        }

        multiBar?.visibility = View.VISIBLE
        fab?.visibility = View.GONE
        backCallback.isEnabled = true
        fragmentView.findViewById<TextView>(R.id.fv_tv_selected_count)?.text =
            getString(R.string.SBUA1215).replace("_value_", selected.toString())
    }

    fun exitMultiSelectMode() {
        adapter.clearSelection()
        view?.findViewById<View>(R.id.fv_multiselect_bar)?.visibility = View.GONE
        view?.findViewById<FloatingActionButton>(R.id.fv_fab)?.visibility = View.VISIBLE
        backCallback.isEnabled = false
    }

    fun getSelectedFiles(): List<VaultFile> =
        adapter.getSelectedItems(currentFiles())

    /** Xóa file gốc của các URI đã mã hóa thành công; báo lỗi nếu có file không xóa được. */
    fun deleteDocOriginals() {
        // The URIs are taken from the ViewModel; with none, no coroutine is started.
        val uris: List<Uri> = viewModel.consumeSucceededEncryptUris()
        if (uris.isEmpty()) return
        viewLifecycleOwner.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val ctx = requireContext().applicationContext
            var failed = 0
            for (uri in uris) {
                // A URI counts as failed when fromSingleUri gives null, delete returns false, or
                // either throws; continue skips the count only on a successful delete.
                try {
                    val doc = androidx.documentfile.provider.DocumentFile.fromSingleUri(ctx, uri)
                    if (doc != null && doc.delete()) continue
                } catch (_: Exception) { }
                failed++
            }
            // Back on the main thread, a single toast reports any failures, however many there
            // were.
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                if (failed > 0) {
                    Toast.makeText(requireContext(), R.string.SBUA1461, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    fun markScrollAfterBulkAd() {
        // Cleared again by onVaultBulkAdDismissed.
        scrollAfterBulkAd = true
    }

    /** Gọi khi quảng cáo sau thao tác hàng loạt đóng. */
    fun onVaultBulkAdDismissed() {
        scrollAfterBulkAd = false
        // Posted to the view's queue so the refresh runs after the current dispatch; with no view,
        // nothing is scheduled.
        view?.post(VaultRefreshTask(this, 0))
    }
}
