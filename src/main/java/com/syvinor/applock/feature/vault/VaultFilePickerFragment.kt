/*
 * Shows a three-column grid of the device's images, videos or both from MediaStore, lets the user
 * select items, and hands them to the shared VaultViewModel for encryption. When the view is
 * created, the fragment checks read permission through RuntimePermissionGate. If granted, it loads
 * media. If the request can still be made, it asks the system. If blocked, it shows an overlay and
 * guide dialog, and onResume checks again after a visit to app settings. When encryptState reaches
 * Done, the originals that were encrypted are passed to SequentialMediaDeleter. After that, either
 * the deleter's callback or the Done branch pops the picker and runs the Pro promo, using the
 * batch size saved in pendingCount.
 */
package com.syvinor.applock.feature.vault

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.PermissionGuideDialog
import app.dialogs.PermissionRequiredOverlay
import app.dialogs.RuntimePermissionGate
import app.promo.ProPromoManager
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.media.SequentialMediaDeleter
import app.dialogs.RuntimePermissionGate.State
import com.syvinor.applock.billing.promo.ProPromoFeature
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vault2.VaultPickerItem

class VaultFilePickerFragment : Fragment() {

    /**
     * Scoped to the host activity, so the encryption state and its results outlive this fragment
     * being popped.
     */
    private val viewModelDelegate: VaultViewModel by activityViewModels()
    private lateinit var pickerAdapter: PickerAdapter
    private lateinit var mediaDeleter: SequentialMediaDeleter

    /**
     * Set to the current time in milliseconds on each add press and passed to encryptAndStore; -1
     * until the first press.
     */
    private var selectedId = -1L
    /**
     * Size of the last submitted batch, read later by the promo trigger, which does nothing while
     * it is 0.
     */
    private var pendingCount = 0
    /**
     * Set only when the user is sent to the app details screen; onResume clears it once and then
     * checks permission again.
     */
    private var awaitingSettingsReturn = false

    companion object {
        private const val ARG_MEDIA_TYPE = "media_type"
        const val MEDIA_ALL    = 0
        const val MEDIA_IMAGES = 1
        const val MEDIA_VIDEOS = 2

        /**
         * Values other than MEDIA_IMAGES or MEDIA_VIDEOS behave like MEDIA_ALL in both
         * requiredPermissions and queryMediaFiles.
         */
        fun newInstance(mediaType: Int = MEDIA_ALL) = VaultFilePickerFragment().apply {
            arguments = Bundle().apply { putInt(ARG_MEDIA_TYPE, mediaType) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_vault_file_picker, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the permission overlay so it does not stay over the activity after the picker's
        // view is gone.
        activity?.let { PermissionRequiredOverlay.hide(it) }
    }

    override fun onResume() {
        super.onResume()
        // Ordinary resumes skip the check; only a return from the settings trip re-tests
        // permission.
        if (!awaitingSettingsReturn) return
        awaitingSettingsReturn = false
        val fragmentActivity = activity ?: return
        // Any one grant is enough: with MEDIA_ALL on Android 13+, granting only images still loads
        // the grid.
        if (RuntimePermissionGate.isAnyGranted(fragmentActivity, requiredPermissions())) {
            ForegroundLockMonitor.endSettingsPermissionFlow()
            PermissionRequiredOverlay.hide(fragmentActivity)
            loadMediaFiles()
        } else {
            // The dialog's settings action can set awaitingSettingsReturn again, so the user can
            // retry as many times as needed.
            showPermissionDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs once the deletion request is answered. The pop is evaluated as an argument first,
        // so whether the ad was shown is known before the promo decides how to close its flow.
        mediaDeleter = SequentialMediaDeleter(this) {
            viewModelDelegate.onMediaDeleted()
            triggerVaultProPromoIfNeeded(pendingCount, popBackStackWithAd(true))
        }

        pickerAdapter = PickerAdapter(arguments?.getInt(ARG_MEDIA_TYPE, MEDIA_ALL) ?: MEDIA_ALL)
        val rv = view.findViewById<RecyclerView>(R.id.fvfp_recycler)
        rv.layoutManager = GridLayoutManager(requireContext(), 3)
        rv.adapter = pickerAdapter

        view.findViewById<View>(R.id.fvfp_btn_back)?.setOnClickListener { popBackStackWithAd(false) }

        val addBtn: View?      = view.findViewById(R.id.fvfp_btn_add)
        val countTv: TextView? = view.findViewById(R.id.fvfp_tv_count)

        // Stays disabled until the adapter reports at least one selected item.
        addBtn?.isEnabled = false
        pickerAdapter.onSelectionChanged = { count ->
            addBtn?.isEnabled = count > 0
            countTv?.text = if (count == 0) "" else "$count selected"
        }

        addBtn?.setOnClickListener {
            val uris = pickerAdapter.getSelectedUris()
            val size = uris.size
            // Saved now because the Done state that reads it arrives later from the background
            // encryption.
            pendingCount = size
            selectedId = System.currentTimeMillis()
            viewModelDelegate.encryptAndStore(uris, selectedId)
            Toast.makeText(
                requireContext(),
                "$size item(s) encrypting in background…",
                Toast.LENGTH_SHORT,
            ).show()
        }

        // Observe encrypt state while the view is at least started
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it is started
            // again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModelDelegate.encryptState.collect { state ->
                    when (state) {
                        is VaultViewModel.EncryptState.Done -> {
                            Toast.makeText(requireContext(), "Encryption complete!", Toast.LENGTH_SHORT).show()
                            // The succeeded URIs are taken before resetState, which clears the
                            // result so this Done is not handled again.
                            val uris = viewModelDelegate.consumeSucceededEncryptUris()
                            viewModelDelegate.resetState()
                            // The originals of the hidden media are deleted from the gallery; the
                            // picker stays until that request is answered, and the deleter's
                            // callback then pops it.
                            if (uris.isNotEmpty()) return@collect mediaDeleter.deleteUris(uris)
                            // Reached when no item succeeded, for example 4 selected and all
                            // failed: the picker pops at once and the promo still gets a count of
                            // 4.
                            val adShown = popBackStackWithAd(true)
                            triggerVaultProPromoIfNeeded(pendingCount, adShown)
                        }
                        is VaultViewModel.EncryptState.Error -> {
                            // The error is only reported; the picker stays open with the selection
                            // intact.
                            Toast.makeText(requireContext(), "Error: ${state.msg}", Toast.LENGTH_LONG).show()
                            viewModelDelegate.resetState()
                        }
                        else -> Unit
                    }
                }
            }
        }

        // The permission check runs after the observers are set up; without an activity, nothing
        // is loaded.
        val fragmentActivity = activity ?: return
        val perms = requiredPermissions()
        when (RuntimePermissionGate.state(fragmentActivity, perms)) {
            State.GRANTED -> loadMediaFiles()
            State.ASKABLE -> {
                // The request is recorded before launching the system prompt, whose result goes to
                // permissionLauncher.
                RuntimePermissionGate.markAsked(fragmentActivity, *perms)
                (fragmentActivity as? VaultFeature)?.beginVaultPickerSession()
                permissionLauncher.launch(perms)
            }
            State.BLOCKED -> showPermissionDialog()
        }
    }

    /**
     * Pops the picker off the back stack. When [isDone] is set, asks the host to show
     * the bulk-done ad. Returns true if that ad was shown.
     */
    fun popBackStackWithAd(isDone: Boolean): Boolean {
        val backStackEntryCount = parentFragmentManager.backStackEntryCount
        // Pops only when the fragment is added and an entry exists; otherwise it returns false, so
        // callers treat it as no ad.
        return if (isAdded && backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
            // Short-circuits, so the back button, which passes false, never asks for the ad; a
            // host that is not a VaultFeature also gives false.
            isDone && (activity as? VaultFeature)?.showBulkDoneAd() == true
        } else {
            false
        }
    }

    fun triggerVaultProPromoIfNeeded(count: Int, adShown: Boolean) {
        // A count of 0 means no batch was submitted in this instance, for example when Done
        // arrives after the fragment was recreated.
        if (count <= 0) return
        val fragmentActivity = activity ?: return
        ProPromoManager.tryShowAfterAction(fragmentActivity, ProPromoFeature.VAULT, true)
        // Without an ad the promo flow has to be closed here
        if (!adShown) {
            // When an ad was shown, this call is not made here.
            ProPromoManager.onAdFlowFinished(fragmentActivity)
        }
    }

    // ── Permission ────────────────────────────────────────────────────────────

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { VaultActivityResultCallback(0, this).onActivityResult(it) }

    /**
     * On Android 13+ the list follows the media type, e.g. MEDIA_IMAGES gives only
     * READ_MEDIA_IMAGES. Android 10–12 gives READ_EXTERNAL_STORAGE alone, and Android 9 and lower
     * add WRITE_EXTERNAL_STORAGE.
     */
    private fun requiredPermissions(): Array<String> {
        val permissions = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when (arguments?.getInt(ARG_MEDIA_TYPE, MEDIA_ALL) ?: MEDIA_ALL) {
                MEDIA_IMAGES -> permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                MEDIA_VIDEOS -> permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                else -> {
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                    permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                }
            }
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
        return permissions.toTypedArray()
    }

    fun showPermissionDialog() {
        val fragmentActivity = activity ?: return
        val perms = requiredPermissions()
        // Re-evaluated on each call, so the texts and action match the current state.
        val isAskable =
            RuntimePermissionGate.state(fragmentActivity, perms) == State.ASKABLE
        val titleRes = if (isAskable) R.string.SBUA2226 else R.string.SBUA2231
        val msgRes = if (isAskable) R.string.SBUA2228 else R.string.SBUA1183
        // Shared by the overlay and the dialog. When the request is askable, it relaunches the
        // system prompt; otherwise it opens the app details settings and flags onResume to check
        // again.
        val onOpenSettings: () -> Unit = {
            if (isAskable) {
                RuntimePermissionGate.markAsked(fragmentActivity, *perms)
                permissionLauncher.launch(perms)
            } else {
                awaitingSettingsReturn = true
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", fragmentActivity.packageName, null),
                    )
                )
            }
        }
        // The overlay stays until onResume sees a grant or the view is destroyed; the guide dialog
        // is shown on top with a no-op for its other button.
        PermissionRequiredOverlay.show(
            fragmentActivity,
            R.string.SBUA2223,
            titleRes,
            msgRes,
            onOpenSettings,
        )
        PermissionGuideDialog.show(
            fragmentActivity,
            R.string.SBUA2223,
            titleRes,
            R.string.SBUA0015,
            msgRes,
            {},
            onOpenSettings,
        )
    }

    private fun queryMediaFiles(): List<VaultPickerItem> {
        // Each triple holds the content URI, DATE_ADDED and duration in milliseconds.
        val results = mutableListOf<Triple<android.net.Uri, Long, Long>>() // uri, date, duration
        val mt = arguments?.getInt(ARG_MEDIA_TYPE, MEDIA_ALL) ?: MEDIA_ALL

        // Images are queried for every media type except videos-only; a null cursor just adds
        // nothing.
        if (mt != MEDIA_VIDEOS) {
            val imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            requireContext().contentResolver.query(
                imgUri, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED),
                null, null, null
            )?.use { cursor ->
                val idCol   = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val dateCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                while (cursor.moveToNext()) {
                    results.add(Triple(
                        android.net.Uri.withAppendedPath(imgUri, cursor.getLong(idCol).toString()),
                        cursor.getLong(dateCol),
                        0L
                    ))
                }
            }
        }

        // Videos are queried for every media type except images-only.
        if (mt != MEDIA_IMAGES) {
            val vidUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            requireContext().contentResolver.query(
                vidUri,
                arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION),
                null, null, null
            )?.use { cursor ->
                val idCol   = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                val dateCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)
                val durCol  = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
                while (cursor.moveToNext()) {
                    results.add(Triple(
                        android.net.Uri.withAppendedPath(vidUri, cursor.getLong(idCol).toString()),
                        cursor.getLong(dateCol),
                        cursor.getLong(durCol)
                    ))
                }
            }
        }

        // Both sets are merged and sorted newest first by DATE_ADDED, e.g. an image dated 200
        // comes before a video dated 150. The date is then dropped.
        return results.sortedWith(Comparator { a, b -> b.second.compareTo(a.second) }).map { (uri, _, duration) ->
            VaultPickerItem(uri = uri, durationMs = duration)
        }
    }

    fun loadMediaFiles() {
        // Launched in the view's lifecycle scope, so a query still running when the view is
        // destroyed is cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            // The MediaStore queries run on the IO dispatcher; the adapter is updated back on the
            // main thread.
            val files = withContext(Dispatchers.IO) { queryMediaFiles() }
            pickerAdapter.submitItems(files)
        }
    }
}
