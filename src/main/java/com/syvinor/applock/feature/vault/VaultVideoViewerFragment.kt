/*
 * Plays one vault video. It looks up the entry by id in the loaded list of the activity-scoped
 * view model, decrypts it to a temporary file off the main thread, and hands that file to a
 * VideoView while a loading overlay stays visible. Restore and delete act on the same entry
 * through the view model, then pop the back stack. The fragment owns the temporary file: it
 * deletes it before a new decrypt and when the view is destroyed.
 */
package com.syvinor.applock.feature.vault

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.syvinor.applock.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vault2.VaultFile
import java.io.File

class VaultVideoViewerFragment : Fragment() {

    /**
     * Set in onCreate from the "file_id" argument; it stays null if the fragment was built without
     * newInstance, and then loading, restore and delete all do nothing.
     */
    private var fileId: String? = null
    val viewModel: VaultViewModel by activityViewModels()

    var videoView: VideoView? = null
    var decryptedFile: File? = null
    internal var wasPlaying = false

    companion object {
        fun newInstance(fileId: String) = VaultVideoViewerFragment().apply {
            arguments = Bundle().apply { putString("file_id", fileId) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fileId = arguments?.getString("file_id")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_vault_video_viewer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        videoView = view.findViewById(R.id.fvvv_video)
        val opening = view.findViewById<View>(R.id.fvvv_open_loading)
        opening.findViewById<TextView>(R.id.vault_open_tv_title)?.setText(R.string.SBUA1567)

        view.findViewById<View>(R.id.fvvv_btn_back)?.setOnClickListener { parentFragmentManager.popBackStack() }
        view.findViewById<View>(R.id.fvvv_btn_restore)?.setOnClickListener {
            fileId?.let { id ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // decryptFile is called before deleteFile. If the id is not found in the
                    // current list, neither runs, but the screen still closes.
                    findFileById(id)?.let { viewModel.decryptFile(it); viewModel.deleteFile(it) }
                    parentFragmentManager.popBackStack()
                }
            }
        }
        view.findViewById<View>(R.id.fvvv_btn_delete)?.setOnClickListener {
            fileId?.let { id ->
                viewLifecycleOwner.lifecycleScope.launch {
                    findFileById(id)?.let { viewModel.deleteFile(it) }
                    parentFragmentManager.popBackStack()
                }
            }
        }

        fileId?.let { id ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Without a LoadedFiles state the coroutine ends here, before the overlay is shown
                // or any name is set.
                val f = findFileById(id) ?: return@launch
                view.findViewById<TextView>(R.id.fvvv_tv_name)?.text = f.originalName
                opening.visibility = View.VISIBLE
                // Removes any earlier temporary file before it is replaced.
                decryptedFile?.delete()
                var decrypted: File? = null
                // The result is also kept in decrypted, so that a cancellation arriving after
                // decryptToTempFile returned still deletes the file before rethrowing.
                val out = try {
                    withContext(Dispatchers.IO) { viewModel.decryptToTempFile(f).also { decrypted = it } }
                } catch (e: CancellationException) {
                    decrypted?.delete()
                    throw e
                }
                // A null result counts as a failed decrypt: the overlay is hidden and an error
                // toast is shown.
                if (out == null) {
                    opening.visibility = View.GONE
                    Toast.makeText(requireContext(), R.string.SBUA1324, Toast.LENGTH_SHORT).show()
                    return@launch
                }
                decryptedFile = out
                bindVideo(out, opening)
            }
        }
    }

    private fun bindVideo(file: File, loadingOverlay: View) {
        val vv = videoView ?: return
        val mc = MediaController(requireContext())
        mc.setAnchorView(vv)
        vv.setMediaController(mc)
        vv.setVideoPath(file.absolutePath)
        // The overlay stays visible until the player is prepared, and playback then starts
        // automatically.
        vv.setOnPreparedListener {
            loadingOverlay.visibility = View.GONE
            vv.start()
        }
        vv.setOnErrorListener { _, _, _ ->
            loadingOverlay.visibility = View.GONE
            Toast.makeText(requireContext(), R.string.SBUA1323, Toast.LENGTH_SHORT).show()
            // Returning true marks the error as handled, so VideoView does not go on to call its
            // completion listener.
            true
        }
    }

    override fun onPause() {
        super.onPause()
        videoView?.let {
            // Read before pausing, because isPlaying reports false after pause.
            wasPlaying = it.isPlaying
            if (it.isPlaying) it.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (wasPlaying) videoView?.start()
    }

    override fun onDestroyView() {
        videoView?.stopPlayback()
        videoView = null
        // Deletes the temporary file with the view. wasPlaying is reset so that a recreated view
        // does not auto-start in onResume.
        decryptedFile?.delete()
        decryptedFile = null
        wasPlaying = false
        super.onDestroyView()
    }

    fun findFileById(id: String): VaultFile? {
        // The safe cast yields null for any state other than LoadedFiles, so lookups fail until
        // files are loaded.
        return (viewModel.fileState.value as? VaultViewModel.FileState.LoadedFiles)?.files
            ?.find { it.id == id }
    }
}
