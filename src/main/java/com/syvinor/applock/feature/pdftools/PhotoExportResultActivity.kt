/*
 * Shows the photos saved by an export as a two-column grid and lets the user preview them, select
 * some or all, move them into the vault, or open the shrink flow for files of 1 MiB or more. The
 * parallel lists names, paths and uris come from the launching intent and are indexed by grid
 * position. Paths is only used when its size matches the list it is paired with. selectedPositions
 * is the shared state: a non-empty set means selection mode, and it changes tap behaviour, back
 * handling, the button labels and which items the vault and shrink actions cover. After a vault
 * import succeeds, afterVault removes the moved items and rebuilds the grid.
 */
package com.syvinor.applock.feature.pdftools

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PhotoExportResultBinding
import app.locale2.AppLocales
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.phonemanager.ui.TypedDispatcher
import com.syvinor.applock.feature.duplicatefile.DuplicateMediaViewerActivity
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The "photos exported" screen: a grid of what was saved, tap-to-preview,
 * select-all, move the saved items into the app vault, and (for oversized
 * outputs) the shrink flow.
 */
class PhotoExportResultActivity : AppCompatActivity() {
    /**
     * Back first leaves selection mode and only finishes the screen when nothing is selected.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (selectionMode) clearSelection() else finish()
        }
    }
    lateinit var binding: PhotoExportResultBinding
    var names: List<String> = emptyList()
    private var paths: List<String> = emptyList()
    var uris: List<Uri> = emptyList()
    val selectedPositions = mutableSetOf<Int>()

    /**
     * Reads selectedPositions when the result arrives, not when the import was launched, so the
     * moved indices are the selection at that moment, or every index when nothing is selected.
     */
    val vaultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val movedIndices =
                if (selectionMode) selectedPositions.sorted() else names.indices.toList()
            afterVault(movedIndices, movedIndices.mapNotNull { uris.getOrNull(it) })
        }
    /**
     * Entries are keyed by grid position, so they are evicted whenever the lists are rebuilt and
     * positions shift.
     */
    private val thumbCache = BitmapLruCache(4 * 1024 * 1024)

    /**
     * Selection mode is derived, not stored: it starts with the first toggled item and ends when
     * the set becomes empty.
     */
    val selectionMode: Boolean
        get() = selectedPositions.isNotEmpty()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppLocales.wrap(newBase))
    }

    fun clearSelection() {
        if (selectedPositions.isEmpty()) return
        selectedPositions.clear()
        binding.rvPhotos.getAdapter()?.notifyDataSetChanged()
        refreshSelectionUi()
    }

    /** Decodes a thumbnail about 200dp on its longer side, from the readable
     * file path if there is one, otherwise from the content uri. */
    private fun decodeThumb(path: String?, uri: Uri?): Bitmap? {
        // For example, with density 2 the target is 400 px. A 3000 px side gives 3000, 1500 and
        // 750 at samples 1, 2 and 4, then 375 at sample 8, which stops the loop.
        val target = resources.getDisplayMetrics().density * 200f
        // A fresh stream is opened for each pass because the bounds pass consumes the first one. A
        // readable file path is tried before the uri.
        fun openStream(): InputStream? {
            if (path != null && File(path).canRead()) return FileInputStream(File(path))
            return if (uri != null) contentResolver.openInputStream(uri) else null
        }
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        runCatching { openStream()?.use { BitmapFactory.decodeStream(it, null, bounds) } }
        // Any open or decode failure is swallowed by runCatching and leaves the bounds at zero, so
        // the method returns null.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (max(
                bounds.outWidth,
                bounds.outHeight
            ) / sample > target
        ) sample *= 2
        val opts = BitmapFactory.Options()
        opts.inSampleSize = sample
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, and drops alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565
        var decoded: Bitmap? = null
        runCatching { openStream()?.use { decoded = BitmapFactory.decodeStream(it, null, opts) } }
        return decoded
    }

    /**
     * Failures are swallowed, so a delete that fails leaves the file in place without any signal
     * to the caller.
     */
    private fun deleteOriginal(uri: Uri) {
        runCatching {
            // Content uris are deleted through the resolver. Any other uri is treated as a plain
            // file path, and a successful delete is followed by a media scan so the media index
            // drops the entry.
            if (uri.getScheme() == ContentResolver.SCHEME_CONTENT) {
                contentResolver.delete(uri, null, null)
            } else {
                val path = uri.getPath() ?: return
                val file = File(path)
                if (file.delete()) {
                    MediaScannerConnection.scanFile(
                        applicationContext,
                        arrayOf(file.getAbsolutePath()),
                        null,
                        null
                    )
                }
            }
        }
    }

    fun openPhoto(index: Int) {
        val uri = uris.getOrNull(index)
        // A path is passed only when paths lines up one-to-one with uris. Otherwise the viewer
        // gets only the uri.
        val path = if (paths.size == uris.size) paths.getOrNull(index) else null
        if (uri == null && path == null) return
        DuplicateMediaViewerActivity.startImage(this, path, uri, names.getOrNull(index) ?: "")
    }

    fun toggleSelection(index: Int) {
        // Set.remove returns false when the index was absent, so one call either removes or adds
        // it.
        if (!selectedPositions.remove(index)) selectedPositions.add(index)
        binding.rvPhotos.getAdapter()?.notifyItemChanged(index)
        refreshSelectionUi()
    }

    /** Large-file entry only shows when oversized items exist for the current
     * selection (or anywhere, when nothing is selected). */
    fun refreshShrinkButton() {
        // When paths lines up with names, only the selected indices are checked, or all of them
        // when nothing is selected. When it does not line up, every path is checked regardless of
        // the selection.
        val scope =
            if (paths.size == names.size) (if (selectedPositions.isNotEmpty()) ArrayList(selectedPositions).sorted() else names.indices)
                .mapNotNull { paths.getOrNull(it) }
            else paths
        val over =
            scope.filter { runCatching { File(it).length() }.getOrDefault(0L) >= (1024 * 1024) }
        binding.btnShrink.visibility = if (over.isEmpty()) View.GONE else View.VISIBLE
        if (over.isEmpty()) return
        (SRMapper.instance.getStringValue(
            this@PhotoExportResultActivity,
            R.string.SBUA1618
        )
                + (if (selectedPositions.isNotEmpty()) " (" + over.size + ")" else ""))
            .also { binding.btnShrink.setText(it) }
        // The listener gets its own copy of the oversized paths, so later refreshes do not change
        // the list it was built with.
        binding.btnShrink.setOnClickListener(
            SwitchClickListener(this@PhotoExportResultActivity, ArrayList(over), 2))
    }

    fun refreshSelectionUi() {
        if (!selectedPositions.isEmpty()) {
            binding.tvWhere.setText(
                SRMapper.instance.getStringValue(this@PhotoExportResultActivity, R.string.SBUA1312)
                    .replace("_value_", selectedPositions.size.toString() + "")
            )
            binding.btnSelectAll.setVisibility(View.VISIBLE)
            // The select-all label switches to SBUA1505 only when every item is selected, and uses
            // SBUA1504 otherwise.
            SRMapper.instance.set(
                binding.btnSelectAll,
                if (selectedPositions.size == names.size) R.string.SBUA1505 else R.string.SBUA1504
            )
        } else {
            binding.tvWhere.setText(
                SRMapper.instance.getStringValue(this@PhotoExportResultActivity, R.string.SBUA2352)
                    .replace("_value_", names.size.toString() + "")
            )
            binding.btnSelectAll.setVisibility(View.GONE)
        }
        binding.btnVault.setText(
            SRMapper.instance.getStringValue(
                this@PhotoExportResultActivity,
                R.string.SBUA2269
            )
                + (if (selectedPositions.isNotEmpty()) " (" + selectedPositions.size + ")" else "")
        )
        // Called last so the shrink button follows the current selection.
        refreshShrinkButton()
    }

    /** Delete the source files of items that moved into the vault, then drop
     * them from the list and refresh the grid; finishes when nothing is left. */
    fun afterVault(movedPositions: List<Int>, movedUris: List<Uri>) {
        // Originals are deleted on the IO dispatcher. The list updates below run back on the main
        // thread.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                for (uri in movedUris) deleteOriginal(uri)
            }
            Toast.makeText(
                this@PhotoExportResultActivity,
                getString(R.string.SBUA2270),
                Toast.LENGTH_LONG
            ).show()
            // For example, with 5 items and moved positions [1, 3], keep is [0, 2, 4].
            val keep = names.indices.filter { it !in movedPositions }
            names = keep.mapNotNull { names.getOrNull(it) }
            uris = keep.mapNotNull { uris.getOrNull(it) }
            // At this point uris has already shrunk, so the sum matches the old uris count. Paths
            // is filtered only when it had that same size; an empty or misaligned paths list is
            // left as is.
            if (paths.size == movedPositions.size + uris.size) paths =
                keep.mapNotNull { paths.getOrNull(it) }
            if (names.isEmpty()) {
                finish()
                return@launch
            }
            selectedPositions.clear()
            // New list references also make any in-flight thumbnail decode discard its result,
            // because bind compares list identity.
            thumbCache.evictAll()
            binding.rvPhotos.getAdapter()?.notifyDataSetChanged()
            refreshSelectionUi()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as the lifecycle owner, so the callback is only active
        // while the screen is started.
        onBackPressedDispatcher.addCallback(this, backCallback)
        binding = PhotoExportResultBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.getRoot(),
            TypedDispatcher(13)
        )

        names = getIntent().getStringArrayListExtra("names") ?: emptyList()
        paths = getIntent().getStringArrayListExtra("paths") ?: emptyList()
        val uriStrings = getIntent().getStringArrayListExtra("uris") ?: emptyList()
        uris = uriStrings.map { Uri.parse(it) }
        // With no names there is nothing to show, so the screen closes before any view is wired
        // up.
        if (names.isEmpty()) {
            finish()
            return
        }

        SRMapper.instance.set(binding.tvTitle, R.string.SBUA2282)
        binding.tvWhere.setText(
            SRMapper.instance.getStringValue(this@PhotoExportResultActivity, R.string.SBUA2352)
                .replace("_value_", names.size.toString() + "")
        )
        binding.llBack.setOnClickListener {
            // Goes through the back dispatcher, so the header back button also clears an active
            // selection first.
            onBackPressed()
        }

        binding.rvPhotos.setLayoutManager(GridLayoutManager(this, 2))
        binding.rvPhotos.setAdapter(PhotoGridAdapter())
        binding.btnSelectAll.setOnClickListener {
            // Acts as a toggle: if everything is already selected, the selection is cleared;
            // otherwise every index is selected.
            val all = selectedPositions.size == names.size
            selectedPositions.clear()
            if (!all) for (i in names.indices) selectedPositions.add(i)
            binding.rvPhotos.getAdapter()?.notifyDataSetChanged()
            refreshSelectionUi()
        }

        binding.llQuietActions.setVisibility(View.VISIBLE)
        SRMapper.instance.set(binding.btnVault, R.string.SBUA2269)
        binding.btnVault.setOnClickListener {
            val indices =
                if (selectedPositions.isNotEmpty()) selectedPositions.sorted() else names.indices.toList()
            val chosen = indices.mapNotNull { uris.getOrNull(it) }
            // Names without a matching uri are skipped, and the import is not launched when no uri
            // remains.
            if (chosen.isEmpty()) return@setOnClickListener
            vaultLauncher.launch(VaultImportFlow.intent(this@PhotoExportResultActivity, chosen))
        }

        refreshShrinkButton()
        refreshSelectionUi()
    }

    inner class PhotoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val sheetFrame: View =
            itemView.findViewById<View>(R.id.fl_sheet)
        val skeletonView: View =
            itemView.findViewById<View>(R.id.v_skeleton)
        val photoImage: ImageView =
            itemView.findViewById<ImageView>(R.id.iv_photo)
        val nameText: AutoSetText =
            itemView.findViewById<AutoSetText>(R.id.tv_name)
        val selectDimView: View =
            itemView.findViewById<View>(R.id.v_select_dim)
        val checkIcon: View =
            itemView.findViewById<View>(R.id.iv_check)

        fun bind(position: Int) {
            val activity = this@PhotoExportResultActivity
            nameText.setText(activity.names.getOrNull(position) ?: "")
            val selected = activity.selectedPositions.contains(position)
            selectDimView.setVisibility(if (selected) View.VISIBLE else View.GONE)
            checkIcon.setVisibility(if (selected) View.VISIBLE else View.GONE)

            // Tap opens the photo, or toggles it while a selection is active.
            sheetFrame.setOnClickListener {
                // The position is read at click time rather than captured at bind time, because
                // items can shift after afterVault.
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                if (activity.selectionMode) activity.toggleSelection(pos) else activity.openPhoto(pos)
            }
            sheetFrame.setOnLongClickListener {
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) activity.toggleSelection(pos)
                true
            }

            val cached = activity.thumbCache.get(position)
            // A recycled bitmap cannot be drawn, so it is treated as a cache miss and decoded
            // again.
            if (cached != null && !cached.isRecycled()) {
                photoImage.setImageBitmap(cached)
                skeletonView.setVisibility(View.GONE)
                return
            }
            // Clears the previous image first, so a reused holder does not show another item's
            // picture while decoding.
            photoImage.setImageDrawable(null)
            skeletonView.setVisibility(View.VISIBLE)
            val path =
                if (activity.paths.size == activity.uris.size) activity.paths.getOrNull(position) else null
            val uri = activity.uris.getOrNull(position)
            // Holds the current uris list reference so that, after the decode, a replaced list can
            // be detected.
            val items = activity.uris
            activity.lifecycleScope.launch {
                val bitmap = withContext(Dispatchers.IO) {
                    activity.decodeThumb(path, uri)
                }
                // A replaced list means positions have shifted since this decode started.
                if (bitmap == null || activity.uris !== items) return@launch
                activity.thumbCache.put(position, bitmap)
                // The holder may have been rebound to another item meanwhile.
                if (bindingAdapterPosition == position) {
                    photoImage.setImageBitmap(bitmap)
                    skeletonView.setVisibility(View.GONE)
                }
            }
        }
    }

    inner class PhotoGridAdapter : RecyclerView.Adapter<PhotoHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
            return PhotoHolder(
                LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_photo_export, parent, false)
            )
        }

        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            holder.bind(position)
        }

        /**
         * The item count follows names only. Shorter uris or paths lists are tolerated through
         * getOrNull.
         */
        override fun getItemCount(): Int = names.size
    }

    override fun onDestroy() {
        // Clears all cached thumbnails when the screen is destroyed.
        thumbCache.evictAll()
        super.onDestroy()
    }

    companion object {
        /** Build a populated intent for this activity, carrying the saved
         * names, paths and uris under the extra keys read in [onCreate]. */
        fun intent(context: Context, result: PdfExportResult): Intent {
            // The uris are sent as strings and parsed back with Uri.parse in onCreate.
            return Intent(context, PhotoExportResultActivity::class.java)
                .putStringArrayListExtra("names", ArrayList(result.savedNames))
                .putStringArrayListExtra("paths", ArrayList(result.savedPaths))
                .putStringArrayListExtra(
                    "uris",
                    ArrayList(result.uris.map { it.toString() })
                )
        }
    }
}
