/*
 * Shows one vault item, picked by id from the list held in the activity-scoped view model, with
 * back, open, restore and delete actions. newInstance stores the id in the arguments, onCreate
 * reads it, and onViewCreated looks it up; if the list is not loaded or has no match, no text is
 * set and no button gets a listener. Opening decrypts to a temporary copy, shares it through a
 * FileProvider URI in a chooser and keeps it in tempFile, which the next open and onDestroyView
 * delete. Restore and delete go to the view model, and their callbacks pop this screen.
 */
package com.syvinor.applock.feature.vault

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.syvinor.applock.R
import vault2.VaultFile
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VaultFileViewerFragment : Fragment() {

    /**
     * Shared with the hosting activity, so fileState here is the same state the list screen
     * loaded.
     */
    val viewModel: VaultViewModel by activityViewModels()

    private var fileId: String? = null
    /**
     * Only the latest decrypted copy is kept; older ones are deleted before each new open.
     */
    private var tempFile: File? = null

    companion object {
        private const val ARG_FILE_ID = "file_id"

        /**
         * The id goes in the arguments so it is still there when the system recreates the
         * fragment.
         */
        fun newInstance(fileId: String): VaultFileViewerFragment {
            return VaultFileViewerFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_FILE_ID, fileId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fileId = arguments?.getString(ARG_FILE_ID)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_vault_file_viewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Look up the file by its id in the currently loaded list
        val files = (viewModel.fileState.value as? VaultViewModel.FileState.LoadedFiles)?.files ?: return
        // Returning here leaves every button without a listener.
        val file = files.firstOrNull { it.id == fileId } ?: return

        view.findViewById<TextView>(R.id.fvfv_tv_name)?.text = file.originalName
        view.findViewById<TextView>(R.id.fvfv_tv_filename)?.text = file.originalName

        // This uses the encrypted size, not the original size. For 524,288 bytes, sizeMB is 0.5,
        // below 1.0, so the KB branch shows 524,288 / 1024 = 512 KB.
        val sizeMB = file.encryptedSize / (1024.0 * 1024.0)
        val sizeStr = if (sizeMB >= 1.0) "%.1f MB".format(sizeMB) else "${file.encryptedSize / 1024} KB"
        view.findViewById<TextView>(R.id.fvfv_tv_meta)?.text = sizeStr

        val restoreLabel = getString(if (file.isDocument) R.string.SBUA1321 else R.string.SBUA1233)
        view.findViewById<TextView>(R.id.fvfv_tv_restore_label)?.text = restoreLabel

        view.findViewById<View>(R.id.fvfv_btn_back)?.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        view.findViewById<View>(R.id.fvfv_btn_open)?.setOnClickListener {
            // lifecycleScope cancels this work when the fragment is destroyed, which the
            // cancellation handler below relies on.
            lifecycleScope.launch { openFileExternally(file) }
        }

        view.findViewById<View>(R.id.fvfv_btn_restore)?.setOnClickListener {
            viewModel.restoreFile(file) {
                parentFragmentManager.popBackStack()
            }
        }

        view.findViewById<View>(R.id.fvfv_btn_delete)?.setOnClickListener {
            viewModel.deleteFile(file) {
                parentFragmentManager.popBackStack()
            }
        }
    }

    private suspend fun openFileExternally(file: VaultFile) {
        tempFile?.delete()
        // Decryption does file I/O, so it runs off the main thread.
        // A copy finished after the screen was closed is deleted instead of being dropped.
        var copy: File? = null
        val decrypted = try {
            // copy is set inside the block, so it is known even if cancellation arrives as
            // withContext returns.
            withContext(Dispatchers.IO) { viewModel.decryptToTempFile(file).also { copy = it } }
        } catch (e: CancellationException) {
            copy?.delete()
            throw e
        }
        // The view may be gone by now, and its cleanup has already run, so drop the copy here.
        if (view == null) {
            decrypted?.delete()
            return
        }
        // A null result means decryption produced no file.
        if (decrypted == null) {
            Toast.makeText(requireContext(), R.string.SBUA1324, Toast.LENGTH_SHORT).show()
            return
        }
        // This is stored only after the view check, so onDestroyView can still delete it.
        tempFile = decrypted

        val uri = FileProvider.getUriForFile(
            requireContext(),
            "com.syvinor.applock.fileprovider",
            decrypted
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, file.mimeType)
            // Without this grant, the receiving app cannot read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(intent, getString(R.string.SBUA1323))
        // If no app can handle the chooser, the same error toast is shown as for a failed
        // decryption.
        try {
            startActivity(chooser)
        } catch (e: Exception) {
            Toast.makeText(requireContext(), R.string.SBUA1324, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field as well stops a later open from deleting a file that is already gone.
        tempFile?.delete()
        tempFile = null
    }
}
