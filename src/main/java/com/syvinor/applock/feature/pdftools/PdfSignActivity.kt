/*
 * Lets the user place saved or newly drawn signature images on the pages of a PDF taken from the
 * launching intent's URI, then returns the placements as parallel arrays in the result intent.
 * onCreate restores any saved placements and opens the document in a coroutine. On success
 * startSigning wires the buttons, the placement view and the layout listeners; on failure
 * inspectDocument reports a reason and finishes. showPage renders one page off the main thread,
 * and buildResultBundle serves both the result and saved state, with the same keys stampsOf reads
 * back.
 */
package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import app.databinding.PdfSignBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.locale2.AppLocales
import app.ui.textsizing.showWithFixedTextDp

class PdfSignActivity : AppCompatActivity() {

    lateinit var binding: PdfSignBinding

    /**
     * Null until opening succeeds in onCreate and again after onDestroy closes it; showPage does
     * nothing while it is null.
     */
    var document: PdfDocumentRenderer? = null
    /**
     * Zero-based index of the page on screen; only showPage changes it, after a bounds check, and
     * it is saved under state_page_index.
     */
    @JvmField var pageIndex: Int = 0
    /**
     * Filled from saved state, then passed to the placement view in startSigning; confirmExit,
     * updateDoneEnabled and buildResultBundle read it.
     */
    @JvmField val placements = ArrayList<SignaturePlacementView.SignaturePlacement>()
    /**
     * Cache from signature id to image, filled when a saved signature is picked or a missing one
     * is loaded; the placement view looks images up here through setBitmapOf.
     */
    val signatureBitmaps = mutableMapOf<String, Bitmap>()
    /**
     * showPage cancels the previous render before starting the next one, and onDestroy cancels it
     * too.
     */
    private var pageJob: Job? = null
    val fileName: String get() = intent.getStringExtra("extra_name").orEmpty()
    /**
     * Set when a page render finishes; Done stays disabled until then, even if restored placements
     * exist.
     */
    var signatureReady: Boolean = false

    companion object {
        /**
         * The URI and name extras set here are read back in onCreate and by fileName.
         */
        fun intent(
            context: Context,
            doc: DocumentFile,
        ): Intent = Intent(context, PdfSignActivity::class.java)
            .putExtra("extra_uri", doc.uri)
            .putExtra("extra_name", doc.name)

        /**
         * Any missing array or any length mismatch yields an empty list rather than a partial one;
         * for example, three pages with two ids gives no stamps.
         */
        fun stampsOf(intent: Intent?): List<SignatureStamp> {
            if (intent == null) {
                return emptyList()
            }
            val pages = intent.getIntArrayExtra("result_pages") ?: return emptyList()
            val signatureIds = intent.getStringArrayExtra("result_signature_ids") ?: return emptyList()
            val lefts = intent.getFloatArrayExtra("result_lefts") ?: return emptyList()
            val tops = intent.getFloatArrayExtra("result_tops") ?: return emptyList()
            val widths = intent.getFloatArrayExtra("result_widths") ?: return emptyList()
            val heights = intent.getFloatArrayExtra("result_heights") ?: return emptyList()

            val size = pages.size
            if (listOf(signatureIds.size, lefts.size, tops.size, widths.size, heights.size).any { it != size }) {
                return emptyList()
            }

            // Element i of each array forms stamp i, matching the order in which buildResultBundle
            // writes them.
            return List(size) { index ->
                SignatureStamp(
                    pageIndex = pages[index],
                    signatureId = signatureIds[index],
                    left = lefts[index],
                    top = tops[index],
                    width = widths[index],
                    height = heights[index],
                )
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Passes the context through AppLocales.wrap before attaching, so later getString calls
        // resolve against the wrapped context.
        super.attachBaseContext(AppLocales.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PdfSignBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads the app bar by the status bar height and the action row by the navigation bar
        // height; returning the insets lets other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar) { appBarView, insets ->
            appBarView.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.llActions) { actionsView, insets ->
            actionsView.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            insets
        }

        SRMapper.instance.set(binding.tvTitle, R.string.SBUA2448)

        binding.tvFileName.text = intent.getStringExtra("extra_name").orEmpty()

        // Both the back row and the system back action go through confirmExit, so leaving with
        // placements asks first.
        binding.llBack.setOnClickListener { confirmExit() }
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = confirmExit()
            },
        )

        // Uses the same keys as the result bundle. If any array is missing or the lengths differ,
        // no placements are restored, though the page index still is.
        savedInstanceState?.let { state ->
            pageIndex = state.getInt("state_page_index", 0)
            val pages = state.getIntArray("result_pages")
            val ids = state.getStringArray("result_signature_ids")
            val lefts = state.getFloatArray("result_lefts")
            val tops = state.getFloatArray("result_tops")
            val widths = state.getFloatArray("result_widths")
            val heights = state.getFloatArray("result_heights")
            if (
                pages != null && ids != null && lefts != null &&
                tops != null && widths != null && heights != null &&
                listOf(ids.size, lefts.size, tops.size, widths.size, heights.size).all { it == pages.size }
            ) {
                repeat(pages.size) { index ->
                    placements += SignaturePlacementView.SignaturePlacement(
                        pageIndex = pages[index],
                        signatureId = ids[index],
                        left = lefts[index],
                        top = tops[index],
                        width = widths[index],
                        height = heights[index],
                    )
                }
            }
        }

        // Without a URI there is nothing to sign, so the screen closes at once; this check comes
        // after the state restore, so restored data is just discarded.
        val uri = intent.getParcelableExtra<Uri>("extra_uri")
        if (uri == null) {
            finish()
            return
        }
        lifecycleScope.launch {
            // Any exception from opening becomes null, and inspectDocument then works out the
            // cause separately.
            val doc = runCatching { PdfDocumentRenderer.open(this@PdfSignActivity, uri, fileName) }.getOrNull()
            if (doc == null) {
                inspectDocument(uri)
                return@launch
            }
            document = doc
            startSigning(doc)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pageJob?.cancel()
        // Clearing the field makes any later showPage call return early.
        document?.close()
        document = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("state_page_index", pageIndex)
        outState.putAll(buildResultBundle())
    }

    /**
     * Maps the two known repository failures to their own messages and any other throwable to a
     * general one.
     */
    fun errorMessage(e: Throwable): String = getString(
        when (e) {
            is PdfToolsRepository.PdfToolsException.PasswordProtected -> R.string.SBUA2253
            is PdfToolsRepository.PdfToolsException.TooLarge -> R.string.SBUA2254
            else -> R.string.SBUA2460
        },
    )

    // Works out why the file could not be opened, reports it and closes the screen
    fun inspectDocument(uri: Uri) {
        lifecycleScope.launch {
            // Only the exception matters: if inspect succeeds, failure is null and the general
            // message is shown.
            val failure = runCatching { PdfToolsRepository.inspect(this@PdfSignActivity, uri) }.exceptionOrNull()
            val message = failure?.let { errorMessage(it) } ?: getString(R.string.SBUA2460)
            Toast.makeText(this@PdfSignActivity, message, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * toMap hands loadAll a copy of the cached bitmaps. With drawIfEmpty true and nothing saved,
     * it goes straight to drawing; otherwise it shows the picking sheet, even when that sheet is
     * empty.
     */
    fun openSavedSignatures(drawIfEmpty: Boolean) {
        val knownBitmaps = signatureBitmaps.toMap()
        lifecycleScope.launch {
            val saved = SignatureStore.loadAll(this@PdfSignActivity, knownBitmaps)
            if (saved.isEmpty() && drawIfEmpty) {
                addSignature(0)
            } else {
                showSignatureSheet(saved, saved.size)
            }
        }
    }

    /**
     * Tapping an item caches its bitmap and adds a placement on the current page. Delete removes
     * the signature from the store and reopens the sheet without drawing automatically. savedCount
     * goes to addSignature so the limit check sees how many signatures exist.
     */
    fun showSignatureSheet(saved: List<Pair<String, Bitmap>>, savedCount: Int) {
        val sheet = BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_signature_pick, null)
        val savedList: ViewGroup = sheetView.findViewById<LinearLayout>(R.id.ll_saved)
        for ((signatureId, bitmap) in saved) {
            val itemView = layoutInflater.inflate(R.layout.item_saved_signature, savedList, false)
            itemView.findViewById<ImageView>(R.id.iv_signature).setImageBitmap(bitmap)
            itemView.setOnClickListener {
                sheet.dismiss()
                signatureBitmaps[signatureId] = bitmap
                binding.vPlacements.addPlacement(pageIndex, signatureId)
            }
            itemView.findViewById<View>(R.id.iv_delete).setOnClickListener {
                sheet.dismiss()
                SignatureStore.delete(this, signatureId)
                openSavedSignatures(false)
            }
            savedList.addView(itemView)
        }
        sheetView.findViewById<View>(R.id.btn_draw_new).setOnClickListener {
            sheet.dismiss()
            addSignature(savedCount)
        }
        // The layout's own bottom padding is captured once, so repeated inset callbacks add the
        // navigation bar height to it instead of stacking.
        val paddingBottom = sheetView.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(sheetView) { insetView, insets ->
            insetView.updatePadding(
                bottom = paddingBottom + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
            )
            insets
        }
        sheet.setContentView(sheetView)
        sheet.behavior.skipCollapsed = true
        sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        sheet.show()
    }

    /**
     * Runs once the document is open. It reveals the content, shows the first-use guide until it
     * is dismissed, and connects the placement view to this activity's list, bitmap cache and page
     * navigation.
     */
    fun startSigning(doc: PdfDocumentRenderer) {
        binding.progress.visibility = View.GONE
        binding.llContent.visibility = View.VISIBLE
        binding.llActions.visibility = View.VISIBLE
        val guidePrefs = getSharedPreferences("pdf_sign_guide", Context.MODE_PRIVATE)
        if (guidePrefs.getBoolean("seen", false)) {
            binding.llGuide.visibility = View.GONE
        } else {
            binding.llGuide.visibility = View.VISIBLE
            SRMapper.instance.set(binding.tvGuide, R.string.SBUA2455)
            SRMapper.instance.set(binding.btnGuideDismiss, R.string.SBUA2315)
            binding.btnGuideDismiss.setOnClickListener {
                guidePrefs.edit().putBoolean("seen", true).apply()
                binding.llGuide.visibility = View.GONE
            }
        }
        SRMapper.instance.set(binding.btnAdd, R.string.SBUA2450)
        SRMapper.instance.set(binding.btnDone, R.string.SBUA2443)
        binding.btnAdd.setOnClickListener { openSavedSignatures(true) }
        // Returns the placements as parallel arrays that stampsOf can read back.
        binding.btnDone.setOnClickListener {
            setResult(RESULT_OK, Intent().putExtras(buildResultBundle()))
            finish()
        }
        binding.ivPrev.setOnClickListener { showPage(pageIndex - 1) }
        binding.ivNext.setOnClickListener { showPage(pageIndex + 1) }
        // A one-page document hides the navigation but keeps its space, because it uses INVISIBLE
        // rather than GONE.
        binding.llPageNav.visibility = if (doc.pageCount < 2) View.INVISIBLE else View.VISIBLE
        binding.vPlacements.setPlacements(placements)
        binding.vPlacements.setBitmapOf { signatureId -> signatureBitmaps[signatureId] }
        binding.vPlacements.setOnPlacementsChanged { updateDoneEnabled() }
        // A swipe passes a step that is added to the page index; showPage ignores targets outside
        // the document.
        binding.vPlacements.setOnSwipePage { step -> showPage(pageIndex + step) }
        updateDoneEnabled()

        // Restored placements may refer to signatures whose bitmaps are not loaded yet
        val missingIds = placements.map { it.signatureId }.distinct().filter { !signatureBitmaps.containsKey(it) }
        if (missingIds.isNotEmpty()) {
            lifecycleScope.launch {
                // Signatures that fail to load stay out of the cache; the view is redrawn once,
                // after all loads.
                for (signatureId in missingIds) {
                    SignatureStore.load(this@PdfSignActivity, signatureId)?.let {
                        signatureBitmaps[signatureId] = it
                    }
                }
                binding.vPlacements.invalidate()
            }
        }

        // Header and content layout changes both recheck the header cap, since the cap depends on
        // both heights.
        binding.llHeader.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> adjustHeaderHeight() }
        binding.llContent.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> adjustHeaderHeight() }
        // Only a real size change re-renders, because the render rectangle uses the area's width
        // and height; doOnLayout handles the first layout.
        binding.flPageArea.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                showPage(pageIndex)
            }
        }
        binding.flPageArea.doOnLayout { showPage(pageIndex) }
    }

    fun updateDoneEnabled() {
        // Done needs a rendered page and at least one placement.
        binding.btnDone.isEnabled = signatureReady && placements.isNotEmpty()
    }

    // Caps the scrollable header at a quarter of the content height
    fun adjustHeaderHeight() {
        if (isFinishing || isDestroyed) {
            return
        }
        // Example: content of 2000 px gives a 500 px cap, so a 400 px header gets WRAP_CONTENT and
        // a 700 px header is held at 500. A zero content height leaves the params unchanged.
        var headerHeight = (binding.llContent.height * 0.25f).toInt()
        if (headerHeight > 0) {
            if (binding.llHeader.height <= headerHeight) {
                headerHeight = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            val layoutParams = binding.svHeader.layoutParams
            // Params are reassigned only when the height differs, since each assignment requests
            // another layout from inside these layout listeners.
            if (layoutParams.height != headerHeight) {
                layoutParams.height = headerHeight
                binding.svHeader.layoutParams = layoutParams
            }
        }
    }

    fun addSignature(savedCount: Int) {
        // At ten or more saved signatures, a dialog states the limit instead of opening the
        // drawing dialog.
        if (savedCount >= 10) {
            val message = getString(R.string.SBUA2459).replace("_value_", "10")
            val dialog = AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.SBUA2315), null)
                .create()
            dialog.showWithFixedTextDp()
            return
        }
        // The drawn image is saved on the IO dispatcher, then the sheet is reopened on the main
        // thread so the new signature is listed.
        SignatureDialog.show(this) { drawn -> lifecycleScope.launch { withContext(Dispatchers.IO) { saveSignature(drawn as Bitmap) }; openSavedSignatures(false) } }
    }

    fun confirmExit() {
        // With no placements there is nothing to lose, so the screen closes without asking;
        // otherwise only the positive button finishes.
        if (placements.isEmpty()) {
            finish()
            return
        }
        val dialog = AlertDialog.Builder(this)
            .setMessage(getString(R.string.SBUA2362))
            .setNegativeButton(getString(R.string.SBUA0240), null)
            .setPositiveButton(getString(R.string.SBUA2222)) { _, _ -> finish() }
            .create()
        dialog.showWithFixedTextDp()
    }

    /**
     * Writes one array per field in placement order, so index i across the arrays describes the
     * same placement; an empty list gives empty arrays.
     */
    fun buildResultBundle(): Bundle = Bundle().apply {
        putIntArray("result_pages", placements.map { it.pageIndex }.toIntArray())
        putStringArray("result_signature_ids", placements.map { it.signatureId }.toTypedArray())
        putFloatArray("result_lefts", placements.map { it.left }.toFloatArray())
        putFloatArray("result_tops", placements.map { it.top }.toFloatArray())
        putFloatArray("result_widths", placements.map { it.width }.toFloatArray())
        putFloatArray("result_heights", placements.map { it.height }.toFloatArray())
    }

    fun showPage(index: Int) {
        val doc = document ?: return
        // Out-of-range indexes are ignored, such as -1 from Prev on the first page, or pageCount
        // from a swipe on the last page.
        if (index < 0 || index >= doc.pageCount) {
            return
        }
        pageIndex = index
        val pageCount = doc.pageCount
        // The label is one-based: index 0 of a 5-page document fills the placeholders with 1 and
        // 5.
        binding.tvPosition.text = getString(R.string.SBUA2312)
            .replace("_value1_", (pageIndex + 1).toString())
            .replace("_value2_", pageCount.toString())
        val hasPrev = pageIndex > 0
        val hasNext = pageIndex + 1 < pageCount
        binding.ivPrev.isEnabled = hasPrev
        // Disabled arrows are also dimmed to 30% opacity.
        binding.ivPrev.alpha = if (hasPrev) 1.0f else 0.3f
        binding.ivNext.isEnabled = hasNext
        binding.ivNext.alpha = if (hasNext) 1.0f else 0.3f
        pageJob?.cancel()
        pageJob = lifecycleScope.launch {
            // The page is rendered on the IO dispatcher to fit the page area's current size, then
            // handed to the placement view on the main thread.
            val pageBitmap = withContext(Dispatchers.IO) { renderPage(doc, index, RectF(0f, 0f, binding.flPageArea.width.toFloat(), binding.flPageArea.height.toFloat())) }
            binding.vPlacements.showPage(index, pageBitmap)
            signatureReady = true
            updateDoneEnabled()
        }
    }
}
