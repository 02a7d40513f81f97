/*
 * Displays one vault image full screen by taking the file id from the fragment arguments, finding
 * that file in the activity-scoped view model's loaded list, decrypting it to a bitmap on the IO
 * dispatcher and showing it. A loading view appears only if decryption outlasts a short delay.
 * Delete asks the view model to remove the same file and navigates back, while restore hands off
 * to restoreFromVault. The decoded bitmap is held in a field so it can be recycled when the view
 * is destroyed.
 */
package com.syvinor.applock.feature.vault

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.syvinor.applock.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vault2.VaultFile

class VaultImageViewerFragment : Fragment() {

    /**
     * Scoped to the activity, so the file list and delete or restore actions are shared with the
     * other vault screens in that activity.
     */
    val viewModelDelegate: VaultViewModel by activityViewModels()

    private var fileId: String? = null
    private var currentBitmap: android.graphics.Bitmap? = null

    companion object {
        fun newInstance(fileId: String): VaultImageViewerFragment {
            val f = VaultImageViewerFragment()
            // The "file_id" key must match the one read in onCreate.
            f.arguments = Bundle().apply { putString("file_id", fileId) }
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fileId = arguments?.getString("file_id")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_vault_image_viewer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.fviv_btn_back)?.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        view.findViewById<View>(R.id.fviv_btn_restore)?.setOnClickListener {
            // A missing id and a file that is no longer in the loaded list both make the tap do
            // nothing.
            val file = findFile(fileId ?: return@setOnClickListener) ?: return@setOnClickListener
            viewLifecycleOwner.lifecycleScope.launch {
                // The view lifecycle scope cancels the suspending restore if the view is destroyed
                // mid-way.
                restoreFromVault(viewModelDelegate, file, view, R.id.fviv_btn_back, R.id.fviv_btn_restore, this@VaultImageViewerFragment)
            }
        }

        view.findViewById<View>(R.id.fviv_btn_delete)?.setOnClickListener {
            val file = findFile(fileId ?: return@setOnClickListener) ?: return@setOnClickListener
            viewModelDelegate.deleteFile(file)
            // Navigates back right after the delete request.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // With no id, the image stays empty and the loading indicator is never scheduled.
        val id = fileId ?: return
        val openLoading = view.findViewById<View>(R.id.fviv_open_loading)
        val openTitle = openLoading.findViewById<TextView>(R.id.vault_open_tv_title)
        openTitle?.setText(R.string.SBUA1566)

        val shouldShow = Runnable {
            openLoading.visibility = View.VISIBLE
        }

        // The loading indicator only appears if decrypting takes longer than 200 ms.
        openLoading.postDelayed(shouldShow, 200L)

        viewLifecycleOwner.lifecycleScope.launch {
            val file = findFile(id) ?: run {
                // Cancels the pending indicator so it never appears when there is nothing to load.
                openLoading.removeCallbacks(shouldShow)
                return@launch
            }
            view.findViewById<TextView>(R.id.fviv_tv_name)?.text = file.originalName
            // Decryption runs off the main thread, and the coroutine resumes on the main thread to
            // set the image.
            val bmp = withContext(Dispatchers.IO) { viewModelDelegate.decryptToBitmap(file) }
            currentBitmap = bmp
            view.findViewById<ImageView>(R.id.fviv_image)?.setImageBitmap(bmp)
            // A decrypt under 200 ms is covered by removing the pending runnable, and a slower one
            // by setting the already-shown indicator to GONE.
            openLoading.removeCallbacks(shouldShow)
            openLoading.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the pixel memory, because the ImageView that showed this bitmap belongs to the
        // destroyed view.
        currentBitmap?.recycle()
        currentBitmap = null
    }

    private fun findFile(id: String): VaultFile? {
        val state = viewModelDelegate.fileState.value
        // Any state other than LoadedFiles yields null, so the buttons and the image load do
        // nothing until the list has loaded.
        return (state as? VaultViewModel.FileState.LoadedFiles)?.files?.firstOrNull { it.id == id }
    }
}
