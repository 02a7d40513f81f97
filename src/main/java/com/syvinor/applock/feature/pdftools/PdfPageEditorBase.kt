package com.syvinor.applock.feature.pdftools

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import app.databinding.PdfPageEditorBinding
import app.ui.textsizing.showWithFixedTextDp
import com.syvinor.applock.R

/**
 * The page editor screen without its document loading: holds the marks (removed or picked pages,
 * rotations, the split point), the page grid and the preview carousel. The mode comes from the
 * intent built by [PdfPageEditorActivity.PdfPageEditorIntents.intent].
 */
abstract class PdfPageEditorBase : AppCompatActivity() {

    lateinit var binding: PdfPageEditorBinding
    @JvmField var document: PdfDocumentRenderer? = null
    @JvmField val rotations = LinkedHashMap<Int, Int>()
    @JvmField val removedPages: MutableSet<Int> = LinkedHashSet()
    @JvmField var adapter: PdfPageGridAdapter? = null
    @JvmField var keepRest = false
    @JvmField var cutAfterPage = 1
    @JvmField var currentPage = 0
    val snapHelper = PagerSnapHelper()
    var previewDocument: PdfDocumentRenderer? = null
    var previewIndex = 0
    var previewAdapter: PdfPagePagerAdapter? = null
    var selectedPosition = 0

    val fileName: String get() = intent.getStringExtra(EXTRA_NAME).orEmpty()
    val isSingleImageMode: Boolean get() = intent.getBooleanExtra(EXTRA_SINGLE_IMAGE, false)
    val isFromScanner: Boolean get() = intent.getBooleanExtra(EXTRA_FROM_SCANNER, false)
    val isIdCard: Boolean get() = intent.getBooleanExtra(EXTRA_ID_CARD, false)
    val isPassport: Boolean get() = intent.getBooleanExtra(EXTRA_PASSPORT, false)

    protected abstract fun openDocument(uri: Uri)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PdfPageEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvFileName.text = fileName
        binding.llBack.setOnClickListener(PdfPageEditorClickListener(this as PdfPageEditorActivity, 0))
        binding.btnClearSelection.setOnClickListener(PdfPageEditorClickListener(this, 1))
        binding.btnCut.setOnClickListener(PdfPageEditorClickListener(this, 2))
        binding.llKeepRest.setOnClickListener(PdfPageEditorClickListener(this, 3))
        binding.btnPreviewAction.setOnClickListener(PdfPageEditorClickListener(this, 5))
        binding.btnPreviewClose.setOnClickListener { hidePreview() }
        binding.btnGuideDismiss.setOnClickListener { binding.llGuide.visibility = View.GONE }
        onBackPressedDispatcher.addCallback(this, PdfPageEditorBackCallback(this))
        updateTitle()
        @Suppress("DEPRECATION")
        val uri = intent.getParcelableExtra<Uri>(EXTRA_URI)
        if (uri == null) {
            finish()
            return
        }
        binding.progress.visibility = View.VISIBLE
        openDocument(uri)
    }

    override fun onDestroy() {
        adapter?.release()
        previewAdapter?.release()
        document?.close()
        super.onDestroy()
    }

    fun currentMode(): PdfPageEditorActivity.EditorMode =
        intent.getStringExtra(EXTRA_MODE)
            ?.let { name -> PdfPageEditorActivity.EditorMode.values().firstOrNull { it.name == name } }
            ?: PdfPageEditorActivity.EditorMode.SPLIT

    fun isDeleteMode() = currentMode() == PdfPageEditorActivity.EditorMode.DELETE
    fun isRotateMode() = currentMode() == PdfPageEditorActivity.EditorMode.ROTATE
    fun isExportMode() = currentMode() == PdfPageEditorActivity.EditorMode.EXPORT
    fun isExtractMode() = currentMode() == PdfPageEditorActivity.EditorMode.EXTRACT

    fun renderWidth(): Int = resources.displayMetrics.widthPixels

    fun errorMessage(error: Throwable): String = getString(
        when (error) {
            is PdfToolsRepository.PdfToolsException.PasswordProtected -> R.string.SBUA2253
            is PdfToolsRepository.PdfToolsException.TooLarge -> R.string.SBUA2254
            else -> R.string.SBUA2460
        }
    )

    /** Shows every page of [renderer] in the grid, with the marks of the current mode. */
    fun startEditing(renderer: PdfDocumentRenderer) {
        document = renderer
        cutAfterPage = (renderer.pageCount / 2).coerceAtLeast(1)
        val grid = PdfPageGridAdapter(
            renderer,
            currentMode(),
            cutAfterPage,
            removedPages,
            rotations,
            onCutChange = { cut -> cutAfterPage = cut; refreshUi(); updateTitle() },
            onRemovedChange = { refreshUi(); updateTitle() },
            onRotate = { page ->
                rotations[page] = ((rotations[page] ?: 0) + 90) % 360
                adapter?.notifyItemChanged(page)
                refreshUi()
            },
            onPageOpen = { page -> openPage(page) },
        )
        adapter = grid
        binding.rvPages.layoutManager = GridLayoutManager(this, grid.spanCount)
        binding.rvPages.adapter = grid
        refreshPageIndicator()
        updateTitle()
    }

    /** Opens the preview carousel at [page]. */
    fun openPage(page: Int) {
        previewDocument = document
        PdfPageEditorCallback(this as PdfPageEditorActivity, 2).invoke(page)
    }

    fun renderPreview() {
        currentPage = previewIndex
        refreshPageIndicator()
    }

    fun refreshPageIndicator() {
        val count = (previewDocument ?: document)?.pageCount ?: 0
        binding.tvPreviewPosition.text = getString(R.string.SBUA2312)
            .replace("_value1_", (currentPage + 1).toString())
            .replace("_value2_", count.toString())
        // The page action's word follows the page now shown.
        refreshUi()
    }

    fun hidePreview() {
        binding.flPreview.visibility = View.GONE
        binding.rvPreview.adapter = null
        previewAdapter?.release()
        previewAdapter = null
        previewDocument = null
    }

    fun applySelection() {
        val count = document?.pageCount ?: return
        currentPage = selectedPosition.coerceIn(0, (count - 1).coerceAtLeast(0))
        refreshUi()
    }

    fun onPositionPicked(position: Int) {
        val count = document?.pageCount ?: return
        cutAfterPage = position.coerceIn(1, (count - 1).coerceAtLeast(1))
        adapter?.setCut(cutAfterPage)
        refreshUi()
        updateTitle()
    }

    /** Brings the counters, the keep-rest switch and the confirm button up to date. */
    fun refreshUi() {
        val mode = currentMode()
        val marked = if (mode == PdfPageEditorActivity.EditorMode.ROTATE) {
            rotations.count { it.value % 360 != 0 }
        } else {
            removedPages.size
        }
        binding.tvSelectedCount.text = getString(R.string.SBUA1215).replace("_value_", marked.toString())
        binding.llSelection.visibility = if (mode == PdfPageEditorActivity.EditorMode.SPLIT) View.GONE else View.VISIBLE
        binding.llKeepRest.visibility = if (mode == PdfPageEditorActivity.EditorMode.EXTRACT) View.VISIBLE else View.GONE
        binding.ivKeepRest.isSelected = keepRest
        binding.btnCut.isEnabled = mode == PdfPageEditorActivity.EditorMode.SPLIT || marked > 0
        // The words follow what the click listener's mode 1 and page action do in this mode.
        val onPage = currentPage in removedPages
        binding.btnClearSelection.text = getString(
            when (mode) {
                PdfPageEditorActivity.EditorMode.ROTATE -> R.string.SBUA2280
                PdfPageEditorActivity.EditorMode.DELETE ->
                    if (document?.let { marked >= it.pageCount - 1 } == true) R.string.SBUA1505 else R.string.SBUA1504
                else -> R.string.SBUA1505
            }
        )
        binding.btnPreviewAction.text = getString(
            when (mode) {
                PdfPageEditorActivity.EditorMode.SPLIT -> R.string.pdf_editor_split_after_page
                PdfPageEditorActivity.EditorMode.ROTATE -> R.string.doc_item_open
                PdfPageEditorActivity.EditorMode.DELETE -> if (onPage) R.string.SBUA2305 else R.string.SBUA2304
                else -> if (onPage) R.string.SBUA2336 else R.string.SBUA2335
            }
        )
    }

    fun updateTitle() {
        binding.tvTitle.text = getString(
            when (currentMode()) {
                PdfPageEditorActivity.EditorMode.SPLIT, PdfPageEditorActivity.EditorMode.EXTRACT -> R.string.SBUA2333
                PdfPageEditorActivity.EditorMode.DELETE -> R.string.SBUA2279
                PdfPageEditorActivity.EditorMode.ROTATE -> R.string.SBUA2280
                PdfPageEditorActivity.EditorMode.EXPORT -> R.string.SBUA2282
            }
        )
    }

    /** Back closes the preview first; with unsaved marks it asks before leaving. */
    fun handleBack() {
        if (binding.flPreview.visibility == View.VISIBLE) {
            hidePreview()
            return
        }
        if (removedPages.isEmpty() && rotations.values.all { it % 360 == 0 }) {
            finish()
            return
        }
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.SBUA2362))
            .setNegativeButton(getString(R.string.SBUA0240), null)
            .setPositiveButton(getString(R.string.SBUA2222), DialogFinishClickListener(this, 0))
            .create().showWithFixedTextDp()
    }

    companion object {
        const val EXTRA_URI = "extra_uri"
        const val EXTRA_NAME = "extra_name"
        const val EXTRA_MODE = "extra_mode"
        const val EXTRA_SINGLE_IMAGE = "extra_single_image"
        const val EXTRA_FROM_SCANNER = "extra_from_scanner"
        const val EXTRA_ID_CARD = "extra_id_card"
        const val EXTRA_PASSPORT = "extra_passport"
    }
}
