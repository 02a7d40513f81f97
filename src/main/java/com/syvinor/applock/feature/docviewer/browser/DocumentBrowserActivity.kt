/*
 * Shows the device's documents in one pager page per document type, with search, sort,
 * multi-select share, merge and delete, and a second bottom tab of PDF tools. onCreate wires the
 * views, decides whether non-members get an entry interstitial or a widget promo, and then takes
 * one of several storage permission paths. Tool and share buttons go through runToolAd, which may
 * park the action in pendingAfterAd while the ad notice and interstitial run; finishPendingToolAd
 * later runs the parked action. Activity-result launchers bring picker, editor, vault and consent
 * results back into these flows. Deletion runs on the IO dispatcher, and for files it cannot
 * remove it falls back to a system retry path that depends on the OS level.
 */
package com.syvinor.applock.feature.docviewer.browser

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import app.ads.banner.AdReadyGate
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.analytics.InstallTracker
import android.Manifest
import android.app.Dialog
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidbase.analytics.EventNames
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import app.dialogs.RuntimePermissionGate
import app.dialogs.RuntimePermissionGate.State
import com.syvinor.applock.billing.promo.ProPromoFeature
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import com.syvinor.applock.business.phonemanager.ui.TypedDispatcher
import com.syvinor.applock.feature.docviewer.InterstitialCounter
import com.syvinor.applock.feature.docviewer.PermissionSettingsIntents
import com.syvinor.applock.feature.docviewer.model.DocType
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import com.syvinor.applock.feature.docviewer.viewer.DocumentViewerIntents
import com.syvinor.applock.feature.pdftools.PdfExportResult
import com.syvinor.applock.feature.pdftools.PdfMergeArrangeActivity
import com.syvinor.applock.feature.pdftools.PdfPageEditorActivity
import com.syvinor.applock.feature.pdftools.PdfPickerActivity
import com.syvinor.applock.feature.pdftools.PdfSignActivity
import com.syvinor.applock.feature.pdftools.PdfToolsRepository
import com.syvinor.applock.feature.pdftools.SavedDocument
import com.syvinor.applock.feature.vault.VaultFeature
import com.syvinor.applock.widget.WidgetType
import app.config.RemoteConfigReader
import app.databinding.ActivityDocumentBrowserBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.locale2.AppLocales
import app.promo.ProPromoManager
import app.ui.textsizing.TextSizeHelper
import app.ui.textsizing.showWithFixedTextDp
import app.widget.WidgetPromoScheduler
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Document browser: per-type document tabs, search, multi-select actions,
 * the PDF tools tab and the interstitial ad flow around them.
 */
class DocumentBrowserActivity : AppCompatActivity() {

    /**
     * Holds tab counts, the active type, selection, search, sort order and bottom mode; this
     * activity forwards UI events to it and reads its current values.
     */
    val viewModel: DocumentBrowserViewModel by viewModels()
    /**
     * Assigned in onCreate right after super.onCreate; nearly every method reads it, so none of
     * them may run before that point.
     */
    lateinit var binding: ActivityDocumentBrowserBinding

    // The first tab (null) shows all document types.
    @JvmField val docTypeTabs: List<DocType?> = listOf<DocType?>(null) + DocType.values().toList()
    /**
     * Keyed by pager position; scrollCurrentListToTop reads the current page's entry here and does
     * nothing when that position has no entry.
     */
    @JvmField val listFragments = LinkedHashMap<Int, DocumentListFragment>()
    /**
     * Main-thread handler for the two ad timers; dismissAdNotice, scheduleAdShow and onDestroy
     * remove both tasks so neither fires after the notice is gone.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Armed when the notice opens, with the remotely configured timeout; if the interstitial is
     * never scheduled, this ends the flow and runs any parked action without showing an ad.
     */
    private val adTimeoutTask = Runnable { finishPendingToolAd() }
    /**
     * Shows the interstitial if one was created, then ends the flow straight away, so a parked
     * action is started right after show() is called.
     */
    private val adMinDisplayTask = Runnable {
        interstitialAd?.show()
        finishPendingToolAd()
    }

    /**
     * Created by loadInterstitialAd, which returns early while this is non-null; it is cleared
     * only in onDestroy, so later ad slots reuse the same instance.
     */
    @JvmField var interstitialAd: BidmadInterstitialAd? = null
    /**
     * Non-null while the full-screen notice is up; showAdNotice refuses to open a second notice,
     * and the dialog's dismiss listener resets this field.
     */
    @JvmField var adNoticeDialog: Dialog? = null
    /**
     * elapsedRealtime when the notice appeared; scheduleAdShow subtracts it from the current time
     * to keep the notice visible for at least one second.
     */
    var adShownAtMs = 0L
    /**
     * Set when the notice opens before the ad object exists; loadInterstitialAd checks it and
     * schedules the show itself once the object has been created.
     */
    var adRequested = false
    /**
     * True when an entry slot was consumed and an ad is owed; onResume turns it into a notice.
     * While it is true, runToolAd runs actions at once without spending a tool slot.
     */
    var toolAdPending = false
    /**
     * Decided once in onCreate, and only for non-members; when true, no entry slot is consumed and
     * onPermissionGranted schedules the widget promo instead.
     */
    var entryAdEligible = false
    /**
     * Set by onViewerLaunching and cleared at the start of onResume; while it is set,
     * scheduleAdShow dismisses the notice instead of showing the ad.
     */
    @JvmField var viewerLaunching = false
    /**
     * Asks for one pro promo attempt on the next onResume, that is, after returning from the
     * viewer.
     */
    var proPromoPending = false
    /**
     * True from showAdNotice until dismissAdNotice, which is the only place that clears it; while
     * it is set, onPause and onStop keep the notice, and runToolAd consumes no slot.
     */
    var adFlowActive = false
    /**
     * Follows onResume and onPause; result handlers that arrive while the activity is paused park
     * their follow-up in pendingAfterAd instead of starting activities.
     */
    private var isResumed = false
    /**
     * True while the system settings screen is open for the storage permission, so onPause and
     * onStop do not tear down the ad notice or the widget promo.
     */
    var settingsFlowPending = false
    /**
     * A single slot for the work to run after the ad flow or on the next resume; each new
     * assignment replaces the action stored before it.
     */
    private var pendingAfterAd: (() -> Unit)? = null
    /**
     * Busy toast from showBusy, kept so it can be cancelled when the work finishes or the activity
     * is destroyed.
     */
    private var toast: Toast? = null

    /**
     * Kept across the PDF picker round trip so that pageToolPickerLauncher knows which editor mode
     * to open.
     */
    var editorMode: PdfPageEditorActivity.EditorMode? = null
    var pendingPageDoc: DocumentFile? = null
    /**
     * Survives recreation: onSaveInstanceState writes it as a picker result bundle, and onCreate
     * reads it back with the same PdfPickerActivity helpers.
     */
    var pendingSignDoc: DocumentFile? = null
    /**
     * Names of the last produced files joined by newlines; null hides the recent-tool dock.
     */
    private var recentToolNames: String? = null
    /**
     * Uris of those produced files; updateRecentTool probes them and clears the dock once none of
     * them can be found.
     */
    private var pendingUris: List<Uri> = emptyList()
    /**
     * When true, the dock title uses the string that includes the file count rather than the
     * generic recent title.
     */
    private var producedFromPhotos = false
    /**
     * Document handed to the vault screen; it is deleted from storage only when the vault returns
     * RESULT_OK, and the field is cleared in either case.
     */
    var vaultDocs: List<DocumentFile> = emptyList()
    /**
     * Files sent to the merge arrange screen, in the order they were passed.
     */
    var mergeSelection: List<DocumentFile> = emptyList()
    /**
     * Files whose plain delete failed; showDeleteFailures offers a system retry for them and
     * empties this list once the dialog is built.
     */
    var pendingDeleteList: List<DocumentFile> = emptyList()
    /**
     * Files waiting on a system delete request or on write permission; both of those result
     * handlers clear this field after use.
     */
    var deleteRequestDocs: List<DocumentFile> = emptyList()

    /** API 29 (Q) needs one OS consent prompt per file, so deletions are chained through this index. */
    var api29DeleteQueue: List<DocumentFile> = emptyList()
    /**
     * Position of the next file to try; the queue size minus this index is the number of files
     * still untouched when the chain stops.
     */
    var api29DeleteIndex = 0
    /**
     * Files removed so far in the current chain; they are reported to the view model in one batch
     * when the chain ends.
     */
    val api29DeletedIds = ArrayList<DocumentFile>()

    /**
     * Runtime read-storage request made from onCreate; a denial shows the permission overlay
     * rather than finishing the activity.
     */
    private val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) onPermissionGranted() else showPermissionOverlay()
    }

    /**
     * The result code of the settings screen is ignored, and the permission is checked again
     * directly.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Cleared first so that later pause and stop handling may dismiss the ad notice again.
        settingsFlowPending = false
        if (PermissionSettingsIntents.hasPermission(this)) {
            onPermissionGranted()
        } else {
            showPermissionOverlay()
        }
    }

    /**
     * Accepts up to 100 images; an empty result does nothing, otherwise the images become one PDF
     * whose name is stamped to the minute.
     */
    val photoPickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(100)
    ) { uris ->
        if (uris.isNotEmpty()) runPhotoPdf(uris, photoPdfBaseName())
    }

    /**
     * Result of the single-PDF picker used for split, page delete, rotate and export; it needs
     * both a chosen document and the mode set by pickPdfForPageTool, and stops silently if either
     * is missing.
     */
    private val pageToolPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val doc = result.data?.let { PdfPickerActivity.documentsOf(it) }?.firstOrNull()
            ?: return@registerForActivityResult
        val mode = editorMode ?: return@registerForActivityResult
        openPageTool(doc, mode)
    }

    /**
     * The page editor, sign and merge arrange launchers each pass their result to
     * DocumentBrowserResultCallback together with this activity and an integer of their own.
     */
    private val pageEditorLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        DocumentBrowserResultCallback(this, 2).onActivityResult(result)
    }

    /**
     * A merge needs at least two documents, so a shorter picker result is dropped.
     */
    val mergePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val docs = result.data?.let { PdfPickerActivity.documentsOf(it) }.orEmpty()
        if (docs.size >= 2) launchMergeArrange(docs)
    }

    private val signLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        DocumentBrowserResultCallback(this, 4).onActivityResult(result)
    }

    val signPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val doc = result.data?.let { PdfPickerActivity.documentsOf(it) }?.firstOrNull()
            ?: return@registerForActivityResult
        openSignTool(doc)
    }

    private val vaultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK && vaultDocs.isNotEmpty()) performDelete(vaultDocs)
        // Cleared even on cancel, so a later vault result can never delete a document that was
        // sent earlier.
        vaultDocs = emptyList()
    }

    /**
     * On approval the same index is tried again, because the index only advances after a
     * successful delete; a refusal ends the chain and reports the files that are left.
     */
    val api29ConsentLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) processNextApi29Delete() else finishApi29Delete(true)
    }

    /**
     * On R and later the system carries out the deletion itself once the user approves, so on
     * RESULT_OK only the view model is told.
     */
    val deleteRequestLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK && deleteRequestDocs.isNotEmpty()) {
            viewModel.onDocumentsDeleted(deleteRequestDocs)
        }
        deleteRequestDocs = emptyList()
    }

    /**
     * Path for OS levels below Q: once write permission is granted, the same failed files go
     * through performDelete again.
     */
    private val writePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted && deleteRequestDocs.isNotEmpty()) performDelete(deleteRequestDocs)
        deleteRequestDocs = emptyList()
    }

    /**
     * Back first leaves multi-select, then closes the search header; only when neither is open
     * does the callback disable itself and dispatch again so that default handling finishes the
     * activity.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when {
                viewModel.isMultiSelect.value -> viewModel.exitMultiSelect()
                binding.headerSearch.visibility == View.VISIBLE -> hideSearchHeader()
                else -> {
                    // The callback is disabled before dispatching again, so it cannot catch the
                    // same back press a second time.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    private val mergeArrangeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        DocumentBrowserResultCallback(this, 11).onActivityResult(result)
    }

    companion object {
        const val EXTRA_TAB_INDEX = "extra_tab_index"
        const val EXTRA_OPEN_SEARCH = "extra_open_search"
        /**
         * A positive MediaStore Files id to open in the viewer on arrival; openDocFromExtras
         * removes it once read, so the document is not opened again.
         */
        const val EXTRA_OPEN_DOC_ID = "extra_open_doc_id"
        const val EXTRA_OPEN_DOC_NAME = "extra_open_doc_name"

        private const val INTERSTITIAL_ZONE_ID = "YOUR_BIDMAD_INTERSTITIAL_ZONE_ID"
    }

    /**
     * The order of steps matters: the theme is set before super.onCreate, and the back callback is
     * registered before any view exists. The ad slot decision comes before the permission branch,
     * because onPermissionGranted reads entryAdEligible and toolAdPending.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_MaterialNoActionBar)
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backCallback)
        // Wraps the saved bundle in an Intent so that PdfPickerActivity.documentsOf can parse it
        // the same way as a picker result.
        pendingSignDoc = savedInstanceState?.getBundle("state_pending_sign_doc")
            ?.let { PdfPickerActivity.documentsOf(Intent().putExtras(it)).firstOrNull() }

        AnalyticsLogger.logEvent(
            AnalyticsEvent(EventNames.v2_docviewer_entry.name),
            InstallTracker.isFirstEntry("docviewer"),
        )

        binding = ActivityDocumentBrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyLightSystemBars()

        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar, TypedDispatcher(3))
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomChrome, TypedDispatcher(4))

        SRMapper.instance.set(findViewById<AutoSetText>(R.id.ahd_tv_title), R.string.SBUA1078)
        findViewById<AutoSetText>(R.id.ahd_tv_title)?.setTextColor(Color.parseColor("#242424"))
        findViewById<ImageView>(R.id.ahd_iv_left_btn)?.apply {
            setImageResource(R.drawable.back_silver_icon)
            visibility = View.VISIBLE
        }
        findViewById<View>(R.id.ahd_ll_left_btn)?.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.btnHeaderSearch.setOnClickListener { showSearchHeader() }
        binding.btnHeaderSelect.setOnClickListener { viewModel.enterMultiSelect() }
        binding.btnHeaderSort.setOnClickListener { viewModel.cycleSortSequence() }

        binding.btnSearchBack.setOnClickListener { hideSearchHeader() }
        binding.btnSearchCancel.setOnClickListener { hideSearchHeader() }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = true
            // Every keystroke filters through the view model, while submit is consumed with no
            // extra work; the clear button shows only for non-blank text.
            override fun onQueryTextChange(newText: String?): Boolean {
                val q = newText.orEmpty()
                binding.btnSearchCancel.visibility = if (q.isBlank()) View.GONE else View.VISIBLE
                viewModel.onSearch(q)
                return true
            }
        })

        TextSizeHelper.applySearchViewDp(binding.searchView)

        // Target the embedded EditText to set click listeners directly
        getSearchEditText()?.apply {
            setOnClickListener { showSearchKeyboard() }
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) showSearchKeyboard()
            }
        }

        // A tap anywhere on the SearchView also moves focus to its inner text field and raises the
        // keyboard.
        binding.searchView.setOnClickListener {
            getSearchEditText()?.requestFocus()
            showSearchKeyboard()
        }

        binding.btnMultiselectCancel.setOnClickListener {
            viewModel.exitMultiSelect()
        }
        binding.btnSelectAll.setOnClickListener {
            viewModel.selectAll()
        }
        binding.btnActionMerge.setOnClickListener {
            val selected = viewModel.selectedDocuments
            // Only the count is checked here; bindMergeEnabled also requires every selected file
            // to be a PDF and keeps the button disabled otherwise.
            if (selected.size < 2) {
                Toast.makeText(this, R.string.SBUA2277, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            launchMergeArrange(selected)
        }
        binding.btnActionShare.setOnClickListener {
            val selected = viewModel.selectedDocuments
            if (selected.isEmpty()) return@setOnClickListener
            // All selected uris go out in one chooser with read access granted, possibly after an
            // interstitial has been shown.
            runToolAd {
                val share = Intent(Intent.ACTION_SEND_MULTIPLE)
                    .setType("*/*")
                    .putParcelableArrayListExtra(
                        Intent.EXTRA_STREAM,
                        ArrayList(selected.map(DocumentFile::uri))
                    )
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(share, null))
            }
        }
        binding.btnActionDelete.setOnClickListener {
            val selected = viewModel.selectedDocuments
            if (selected.isEmpty()) return@setOnClickListener
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.SBUA1320))
                .setNegativeButton(getString(R.string.SBUA0240), null)
                .setPositiveButton(getString(R.string.SBUA0010)) { _, _ ->
                    performDelete(selected)
                }
                .create().showWithFixedTextDp()
        }

        val docAdapter = DocumentPagerAdapter(this)
        binding.viewPager.adapter = docAdapter
        // Every page is kept off-screen, so switching type tabs does not rebuild the lists.
        binding.viewPager.offscreenPageLimit = docTypeTabs.size
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) { viewModel.setActiveDocType(docTypeTabs[position]) }
        })
        viewModel.setActiveDocType(docTypeTabs[binding.viewPager.currentItem])
        // Each tab label is the enum name, or ALL for the null entry at position 0.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setCustomView(R.layout.item_doc_type_chip)
            tab.customView?.findViewById<AutoSetText>(R.id.tv_chip_label)?.text =
                docTypeTabs[position]?.name ?: "ALL"
        }.attach()
        styleTabLabels()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) { styleTabLabels() }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) { scrollCurrentListToTop() }
        })

        SRMapper.instance.set(binding.btnModeRecent, R.string.SBUA1469)
        SRMapper.instance.set(binding.btnModeFavorite, R.string.SBUA1470)
        binding.btnModeRecent.setOnClickListener {
            viewModel.setBottomMode(DocumentBrowserViewModel.BottomMode.RECENT)
            updateBottomModeTabs()
        }
        binding.btnModeFavorite.setOnClickListener {
            viewModel.setBottomMode(DocumentBrowserViewModel.BottomMode.FAVORITES)
            updateBottomModeTabs()
        }
        updateBottomModeTabs()

        // Two bottom tabs: position 0 is the document list and position 1 is the tools panel,
        // which is the position the selection listener tests for.
        for (label in listOf(getString(R.string.SBUA2268), getString(R.string.SBUA2261))) {
            binding.bottomTabLayout.addTab(binding.bottomTabLayout.newTab().setText(label))
        }
        binding.bottomTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) { showToolsTab(tab?.position == 1) }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        val toolsContainer = binding.toolsContainer
        SRMapper.instance.set(toolsContainer.tvGroupEdit, R.string.SBUA2262)
        SRMapper.instance.set(toolsContainer.tvGroupCreate, R.string.SBUA2263)
        SRMapper.instance.set(toolsContainer.tvRecentTitle, R.string.SBUA2251)
        SRMapper.instance.set(toolsContainer.tvMergeTitle, R.string.SBUA2276)
        SRMapper.instance.set(toolsContainer.tvMergeDesc, R.string.SBUA2264)
        SRMapper.instance.set(toolsContainer.tvSplitTitle, R.string.SBUA2333)
        SRMapper.instance.set(toolsContainer.tvSplitDesc, R.string.SBUA2334)
        SRMapper.instance.set(toolsContainer.tvPageDeleteTitle, R.string.SBUA2279)
        SRMapper.instance.set(toolsContainer.tvRotateTitle, R.string.SBUA2280)
        SRMapper.instance.set(toolsContainer.tvImageToPdfTitle, R.string.SBUA2281)
        SRMapper.instance.set(toolsContainer.tvPdfToImageTitle, R.string.SBUA2282)
        SRMapper.instance.set(toolsContainer.tvPageDeleteDesc, R.string.SBUA2306)
        SRMapper.instance.set(toolsContainer.tvRotateDesc, R.string.SBUA2324)
        SRMapper.instance.set(toolsContainer.tvImageToPdfDesc, R.string.SBUA2327)
        SRMapper.instance.set(toolsContainer.tvPdfToImageDesc, R.string.SBUA2326)
        SRMapper.instance.set(toolsContainer.tvSignTitle, R.string.SBUA2448)
        SRMapper.instance.set(toolsContainer.tvSignDesc, R.string.SBUA2449)
        toolsContainer.toolMerge.setOnClickListener {
            runToolAd {
                mergePickerLauncher.launch(PdfPickerActivity.multi(this, R.string.SBUA2276, R.string.SBUA2340, R.string.SBUA2248))
            }
        }
        // Split, page delete, rotate and export share one picker flow; only the title and the
        // editor mode differ between them.
        toolsContainer.toolSplit.setOnClickListener {
            runToolAd { pickPdfForPageTool(R.string.SBUA2333, PdfPageEditorActivity.EditorMode.SPLIT) }
        }
        toolsContainer.toolPageDelete.setOnClickListener {
            runToolAd { pickPdfForPageTool(R.string.SBUA2279, PdfPageEditorActivity.EditorMode.DELETE) }
        }
        toolsContainer.toolRotate.setOnClickListener {
            runToolAd { pickPdfForPageTool(R.string.SBUA2280, PdfPageEditorActivity.EditorMode.ROTATE) }
        }
        toolsContainer.toolPdfToImage.setOnClickListener {
            runToolAd { pickPdfForPageTool(R.string.SBUA2282, PdfPageEditorActivity.EditorMode.EXPORT) }
        }
        toolsContainer.toolImageToPdf.setOnClickListener {
            runToolAd {
                photoPickerLauncher.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }
        }
        toolsContainer.toolSign.setOnClickListener {
            runToolAd {
                signPickerLauncher.launch(PdfPickerActivity.single(this, R.string.SBUA2448, R.string.SBUA2340))
            }
        }

        lifecycleScope.launch { observeViewModel() }

        // Non-members only. An owed or eligible widget promo takes the entry turn; otherwise an
        // entry interstitial slot may be consumed and the ad preloaded for onResume. Example: with
        // a remote frequency of 0 and an eligible widget, entryAdEligible is true; with a
        // frequency of 3, only an owed promo makes it true.
        if (!AppPreference.getMemberShipStatus()) {
            val type = WidgetType.DocViewer
            entryAdEligible = WidgetPromoScheduler.isOwedShow(this, type) ||
                    (RemoteConfigReader.getInterFreq("doc_viewer") <= 0L &&
                            WidgetPromoScheduler.isEligible(this, type))
            if (!entryAdEligible) {
                toolAdPending = InterstitialCounter.consumeEntrySlot(this)
                if (toolAdPending) loadInterstitialAd()
            }
        }

        // If permission is already granted the screen proceeds. A recreated activity without
        // permission shows the overlay instead of prompting again; otherwise there is a runtime
        // prompt where this OS level uses one, or else the settings screen.
        if (PermissionSettingsIntents.hasPermission(this)) {
            onPermissionGranted()
        } else if (savedInstanceState != null) {
            showPermissionOverlay()
        } else if (PermissionSettingsIntents.shouldRequestRuntime()) {
            val permission = Manifest.permission.READ_EXTERNAL_STORAGE
            // A permission the system blocks can no longer be requested, so the overlay with its
            // settings button is shown instead.
            if (RuntimePermissionGate.state(this, permission) == State.BLOCKED) {
                showPermissionOverlay()
            } else {
                RuntimePermissionGate.markAsked(this, permission)
                storagePermissionLauncher.launch(permission)
            }
        } else {
            openAppSettings()
        }

        // The tab index is applied after layout through post; 0 is the default, so only later tabs
        // need switching.
        val initialTab = intent.getIntExtra(EXTRA_TAB_INDEX, 0)
        if (initialTab > 0) {
            binding.viewPager.post {
                binding.viewPager.setCurrentItem(initialTab, false)
                styleTabLabels()
            }
        }

        val shouldOpenSearch = intent.getBooleanExtra(EXTRA_OPEN_SEARCH, false)
        if (shouldOpenSearch) {
            binding.viewPager.post { showSearchHeader() }
        }

        openDocFromExtras()
    }

    override fun onDestroy() {
        toast?.cancel()
        toast = null
        // Ends any settings-permission flow the lock monitor was told about, even if the settings
        // screen never returned.
        ForegroundLockMonitor.endSettingsPermissionFlow()
        super.onDestroy()
        ProPromoManager.clearPending(this)
        WidgetPromoScheduler.cancelPending()
        uiHandler.removeCallbacks(adTimeoutTask)
        uiHandler.removeCallbacks(adMinDisplayTask)
        adNoticeDialog?.dismiss()
        adNoticeDialog = null
        interstitialAd = null
    }

    /**
     * Handles the extras the same way as onCreate, then non-members may owe another entry ad; in
     * that case the widget promo is marked deferred rather than shown alongside the ad.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)

        val initialTab = intent.getIntExtra(EXTRA_TAB_INDEX, 0)
        if (initialTab > 0) {
            binding.viewPager.post {
                binding.viewPager.setCurrentItem(initialTab, false)
                styleTabLabels()
            }
        }

        val shouldOpenSearch = intent.getBooleanExtra(EXTRA_OPEN_SEARCH, false)
        if (shouldOpenSearch) {
            binding.viewPager.post { showSearchHeader() }
        }

        openDocFromExtras()

        if (AppPreference.getMemberShipStatus()) return
        toolAdPending = InterstitialCounter.consumeEntrySlot(this)
        if (toolAdPending) {
            loadInterstitialAd()
            WidgetPromoScheduler.markDeferred(this, WidgetType.DocViewer)
        }
    }

    /**
     * Looks up the count for the active type and puts it into the _value_ placeholder, capped for
     * display: 1250 shows as 999+ and 42 stays 42. When no count is known the label is left empty.
     */
    fun bindFileCount() {
        val count = viewModel.typeCounts.value[viewModel.activeDocType.value]
        val text = count?.let {
            getString(R.string.SBUA2275).replace("_value_", if (it > 999) "999+" else it.toString())
        }
        binding.tvFileCount.text = text ?: ""
    }

    /**
     * Merge is enabled only for two or more selected files that are all PDFs; a PDF together with
     * any non-PDF file keeps the button disabled.
     */
    fun bindMergeEnabled() {
        val selected = viewModel.selectedDocuments
        val enabled = selected.size >= 2 && selected.all { it.type == DocType.PDF }
        binding.btnActionMerge.isEnabled = enabled
        binding.btnActionMerge.setTextColor(
            ContextCompat.getColor(this, if (enabled) R.color.colorPrimary else R.color.doc_text_muted),
        )
    }

    fun clearBusy() {
        toast?.cancel()
        toast = null
    }

    /**
     * Known repository failures map to specific messages; any other error uses the string the
     * caller passed in.
     */
    fun pdfToolsErrorMessage(error: Throwable, fallbackRes: Int): String {
        val res = when (error) {
            is PdfToolsRepository.PdfToolsException.PasswordProtected -> R.string.SBUA2253
            is PdfToolsRepository.PdfToolsException.TooLarge -> R.string.SBUA2254
            else -> fallbackRes
        }
        return getString(res)
    }

    fun photoPdfBaseName(): String {
        // The stamp holds year, month, day, an underscore, then hour and minute; the fixed US
        // locale keeps the digits ASCII whatever the user's language.
        val stamp = SimpleDateFormat("yyyyMMdd_HHmm", Locale.US).format(Date())
        return getString(R.string.SBUA2342) + "_" + stamp
    }

    /**
     * Conversion runs on IO inside runCatching, so any failure becomes a toast; the progress bar
     * and busy toast are cleared before either outcome is handled.
     */
    private fun runPhotoPdf(uris: List<Uri>, baseName: String) {
        binding.progressBar.visibility = View.VISIBLE
        showBusy(R.string.SBUA2341)
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching { PdfToolsRepository.imagesToPdf(this@DocumentBrowserActivity, uris, baseName) }
            }
            binding.progressBar.visibility = View.GONE
            clearBusy()
            result
                .onSuccess { showToolResult(listOf(it)) }
                .onFailure {
                    Toast.makeText(
                        this@DocumentBrowserActivity,
                        pdfToolsErrorMessage(it, R.string.SBUA1095),
                        Toast.LENGTH_LONG,
                    ).show()
                }
        }
    }

    /** Shows a tool interstitial first when a tool slot is due; otherwise runs the action right away. */
    fun runAfterToolAd(action: () -> Any?) = runToolAd { action() }

    /**
     * Members skip ads entirely. With no owed ad and no running ad flow, a tool slot is consumed:
     * if no slot is due the action runs now; otherwise it is parked, the ad starts loading and the
     * notice opens on the next frame. With an ad owed or already running, the action runs
     * immediately.
     */
    fun runToolAd(action: () -> Unit) {
        if (AppPreference.getMemberShipStatus()) {
            action()
            return
        }
        if (!toolAdPending && !adFlowActive) {
            if (!InterstitialCounter.consumeToolSlot(this)) {
                action()
                return
            }
            pendingAfterAd = action
            loadInterstitialAd()
            window.decorView.post { showAdNotice() }
            return
        }
        action()
    }

    fun scrollCurrentListToTop() {
        listFragments[binding.viewPager.currentItem]?.scrollToTop()
    }

    /**
     * Opening the tools panel closes multi-select and hides every list-only control, and the
     * header title switches to match the visible panel. The recent-tool dock is refreshed only
     * when the tools panel opens.
     */
    fun showToolsTab(showTools: Boolean) {
        if (showTools && viewModel.isMultiSelect.value) {
            viewModel.exitMultiSelect()
        }
        binding.viewPager.visibility = if (!showTools) View.VISIBLE else View.GONE
        binding.toolsContainer.root.visibility = if (showTools) View.VISIBLE else View.GONE
        binding.tabLayout.visibility = if (!showTools) View.VISIBLE else View.GONE
        binding.llModeRow.visibility = if (!showTools) View.VISIBLE else View.GONE
        binding.tvFileCount.visibility = if (!showTools) View.VISIBLE else View.GONE
        binding.btnHeaderSearch.visibility = if (!showTools) View.VISIBLE else View.GONE
        binding.btnHeaderSelect.visibility = if (!showTools) View.VISIBLE else View.GONE
        binding.btnHeaderSort.visibility = if (!showTools) View.VISIBLE else View.GONE
        SRMapper.instance.set(
            findViewById<AutoSetText>(R.id.ahd_tv_title),
            if (showTools) R.string.SBUA2261 else R.string.SBUA1078,
        )
        if (showTools) updateRecentTool()
    }

    /**
     * Resets the shared chain state and tries the first file; a new chain must not start while
     * another one waits for consent, because both would use the same fields.
     */
    fun startApi29Delete(docs: List<DocumentFile>) {
        api29DeleteQueue = docs
        api29DeleteIndex = 0
        api29DeletedIds.clear()
        processNextApi29Delete()
    }

    fun pickPdfForPageTool(titleRes: Int, mode: PdfPageEditorActivity.EditorMode) {
        editorMode = mode
        val intent = PdfPickerActivity.single(this, titleRes, R.string.SBUA2340)
        pageToolPickerLauncher.launch(intent)
    }

    /**
     * Creation waits until the ad SDK reports ready and is skipped if the activity was destroyed
     * meanwhile. If the notice opened before the object existed, adRequested makes this path
     * schedule the show.
     */
    fun loadInterstitialAd() {
        if (interstitialAd != null) return
        AdReadyGate.runWhenReady {
            if (isDestroyed) return@runWhenReady
            val ad = BidmadInterstitialAd(this, INTERSTITIAL_ZONE_ID)
            interstitialAd = ad
            ad.load()
            if (adRequested) {
                adRequested = false
                scheduleAdShow()
            }
        }
    }

    /**
     * Chains through coroutines: each success advances the index and calls this method again. A
     * RecoverableSecurityException launches the consent prompt, and the chain resumes from
     * api29ConsentLauncher. Example: with 3 queued files where file 2 needs consent, file 1 is
     * deleted, the prompt shows, and on approval file 2 is retried, then file 3 is tried, ending
     * with finishApi29Delete(false).
     */
    fun processNextApi29Delete() {
        if (api29DeleteIndex >= api29DeleteQueue.size) {
            finishApi29Delete(false)
            return
        }
        val file = api29DeleteQueue[api29DeleteIndex]
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching { contentResolver.delete(file.uri, null, null) }
            }
            val error = result.exceptionOrNull()
            if (error == null) {
                api29DeletedIds.add(file)
                api29DeleteIndex++
                processNextApi29Delete()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && error is RecoverableSecurityException) {
                api29ConsentLauncher.launch(
                    IntentSenderRequest.Builder(error.userAction.actionIntent.intentSender).build()
                )
            } else {
                finishApi29Delete(true)
            }
        }
    }

    /**
     * Reaches into the appcompat SearchView layout for its text field by the library's id; returns
     * null if no such view is found.
     */
    private fun getSearchEditText(): EditText? {
        return binding.searchView.findViewById(
            androidx.appcompat.R.id.search_src_text
        )
    }

    /**
     * Opens a full-screen notice that cannot be cancelled and switches the system bar icons to
     * their dark-background style. The timeout is armed first; then the show is scheduled now if
     * the ad object exists, or deferred through adRequested until loadInterstitialAd creates it.
     */
    fun showAdNotice() {
        if (adNoticeDialog != null) return
        adFlowActive = true
        window.statusBarColor = Color.TRANSPARENT
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(R.layout.dialog_ad_notice)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setOnDismissListener { adNoticeDialog = null }
        dialog.show()
        adNoticeDialog = dialog
        adShownAtMs = SystemClock.elapsedRealtime()
        uiHandler.postDelayed(adTimeoutTask, RemoteConfigReader.getAdTimeoutMs())
        if (interstitialAd != null) {
            scheduleAdShow()
            return
        }
        adRequested = true
    }

    /**
     * Cancels any earlier busy toast first, so only one is on screen at a time.
     */
    fun showBusy(messageRes: Int) {
        toast?.cancel()
        val busy = Toast.makeText(this, getString(messageRes), Toast.LENGTH_SHORT)
        busy.show()
        toast = busy
    }

    /**
     * With a non-empty failure list, this offers a system retry chosen by OS level: R and later
     * use one MediaStore delete request for all files, Q chains per-file consent, and older levels
     * ask for write permission and then retry performDelete. With an empty list, as after a Q
     * chain started from this dialog, it only toasts the count.
     */
    fun showDeleteFailures(count: Int) {
        if (count <= 0) return
        val failed = pendingDeleteList
        if (failed.isNotEmpty()) {
            pendingDeleteList = emptyList()
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.SBUA2271))
                .setNegativeButton(getString(R.string.SBUA0240), null)
                .setPositiveButton(getString(R.string.SBUA2272)) { _, _ ->
                    deleteRequestDocs = failed
                    when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                            val request = MediaStore.createDeleteRequest(contentResolver, failed.map { it.uri })
                            deleteRequestLauncher.launch(IntentSenderRequest.Builder(request.intentSender).build())
                        }
                        Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> {
                            // The Q chain keeps its own queue, so the request list is cleared to
                            // keep the other two result handlers from acting on it.
                            deleteRequestDocs = emptyList()
                            startApi29Delete(failed)
                        }
                        else -> writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
                .create().showWithFixedTextDp()
            return
        }
        val message = getString(R.string.SBUA1702).replace("_value_", count.toString())
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Ends the settings flow marker, then offers either closing the screen or opening settings
     * again.
     */
    fun showPermissionOverlay() {
        ForegroundLockMonitor.endSettingsPermissionFlow()
        binding.permissionOverlay.visibility = View.VISIBLE
        SRMapper.instance.set(binding.tvPermissionGuide, PermissionSettingsIntents.permissionGuideStringRes())
        binding.btnPermCancel.setOnClickListener { finish() }
        binding.btnGrantPermission.setOnClickListener { openAppSettings() }
    }

    /**
     * Does nothing unless the search header is showing, so focus events that arrive after the
     * header closes do not raise the keyboard.
     */
    fun showSearchKeyboard() {
        if (binding.headerSearch.visibility == View.VISIBLE) {
            getSearchEditText()?.run {
                requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * Wraps the base context with the app's chosen locale before any resource is read.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppLocales.wrap(newBase))
    }

    /**
     * Holds the action until the lifecycle reaches RESUMED; if the activity is destroyed first,
     * the scope is cancelled and the action never runs.
     */
    fun afterToolAd(action: () -> Unit) {
        lifecycleScope.launch {
            lifecycle.withResumed { action() }
        }
    }

    /** This screen is tuned for light mode, so the system bars use the light surface with dark icons. */
    fun applyLightSystemBars() {
        val light = ContextCompat.getColor(this, R.color.doc_surface)
        window.statusBarColor = light
        window.navigationBarColor = light
        // Content is drawn edge to edge; the window inset listeners set in onCreate supply the
        // padding for the app bar and bottom chrome.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }
    }

    /**
     * Names and uris are passed as parallel lists in the same order, so position i in one list
     * matches position i in the other.
     */
    fun launchMergeArrange(files: List<DocumentFile>) {
        mergeSelection = files
        val intent = PdfMergeArrangeActivity.intent(
            this,
            ArrayList(files.map(DocumentFile::name)),
            ArrayList(files.map(DocumentFile::uri)),
        )
        mergeArrangeLauncher.launch(intent)
    }

    fun updateBottomModeTabs() {
        val mode = viewModel.bottomMode.value
        for ((button, target) in listOf(
            binding.btnModeRecent to DocumentBrowserViewModel.BottomMode.RECENT,
            binding.btnModeFavorite to DocumentBrowserViewModel.BottomMode.FAVORITES,
        )) {
            val active = mode == target
            button.isSelected = active
            button.setTextColor(
                ContextCompat.getColor(this, if (active) R.color.colorPrimary else R.color.doc_text_muted),
            )
            button.typeface = Typeface.create("sans-serif", if (active) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /**
     * The vault receives read and write grants on the uri; the original file is removed only after
     * the vault reports success.
     */
    fun moveToVault(doc: DocumentFile) {
        vaultDocs = listOf(doc)
        val intent = Intent(this, VaultFeature::class.java)
            .putParcelableArrayListExtra(
                "extra_import_uris",
                arrayListOf(doc.uri),
            )
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        vaultLauncher.launch(intent)
    }

    /** Hides the recent-tool dock once none of the produced files exist any more. */
    fun updateRecentTool() {
        if (pendingUris.isNotEmpty()) {
            // A file uri is checked on disk and a content uri by querying for one row; a check
            // that throws counts as present, so such a uri keeps the dock visible.
            val allMissing = pendingUris.none { uri ->
                runCatching {
                    if (uri.scheme == "file") {
                        val path = uri.path
                        path != null && File(path).exists()
                    } else {
                        contentResolver.query(uri, arrayOf("_id"), null, null, null)
                            ?.use { it.moveToFirst() } ?: false
                    }
                }.getOrDefault(true)
            }
            if (allMissing) {
                recentToolNames = null
                pendingUris = emptyList()
            }
        }
        val names = recentToolNames
        binding.toolsContainer.toolsRecent.visibility = if (names == null) View.GONE else View.VISIBLE
        binding.toolsContainer.tvRecentName.text = names ?: ""
        // Example: three exported images set _value_ to 3 in the photo title; other tool results
        // use the plain recent title.
        val title = if (producedFromPhotos) {
            SRMapper.instance.getStringValue(this, R.string.SBUA2352)
                .replace("_value_", pendingUris.size.toString())
        } else {
            SRMapper.instance.getStringValue(this, R.string.SBUA2251)
        }
        binding.toolsContainer.tvRecentTitle.text = title
    }

    /**
     * The count badge on every chip is always hidden; only the selected chip's label gets the
     * primary color and bold type.
     */
    fun styleTabLabels() {
        val selectedPosition = binding.tabLayout.selectedTabPosition
        docTypeTabs.forEachIndexed { index, _ ->
            val customView = binding.tabLayout.getTabAt(index)?.customView ?: return@forEachIndexed
            val label = customView.findViewById<AutoSetText>(R.id.tv_chip_label)
            val count = customView.findViewById<TextView>(R.id.tv_chip_count)
            val selected = index == selectedPosition
            count.visibility = View.GONE
            label.setTextColor(
                ContextCompat.getColor(this, if (selected) R.color.doc_text_primary else R.color.doc_text_muted),
            )
            label.typeface = Typeface.create("sans-serif", if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /**
     * Only the sign document is saved, in the same bundle format as a picker result.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pendingSignDoc?.let { doc ->
            val bundle = PdfPickerActivity.resultOf(listOf(doc)).extras
            bundle?.let { outState.putBundle("state_pending_sign_doc", it) }
        }
    }

    /**
     * While a settings flow or an ad flow is running, the notice and the promo survive
     * backgrounding; otherwise both are dropped.
     */
    override fun onPause() {
        isResumed = false
        if (!settingsFlowPending && !adFlowActive) {
            WidgetPromoScheduler.cancelPending()
            dismissAdNotice()
        }
        super.onPause()
    }

    override fun onStop() {
        if (!settingsFlowPending && !adFlowActive) {
            WidgetPromoScheduler.cancelPending()
            dismissAdNotice()
        }
        super.onStop()
    }

    /**
     * Order of steps: clear viewerLaunching, run a parked action if no ad or settings flow is
     * running, refresh the dock, refresh the list if permission exists, then show any owed entry
     * ad and handle the promo.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        viewerLaunching = false
        if (pendingAfterAd != null && !adFlowActive && !settingsFlowPending) finishPendingToolAd()
        updateRecentTool()

        if (PermissionSettingsIntents.hasPermission(this)) {
            binding.permissionOverlay.visibility = View.GONE
            viewModel.refresh()
        }
        val showOwedAd = toolAdPending && !viewerLaunching && !AppPreference.getMemberShipStatus()
        if (showOwedAd) {
            toolAdPending = false
            window.decorView.post { showAdNotice() }
        }
        if (proPromoPending) {
            proPromoPending = false
            // Example: returning from the viewer with an entry ad owed gives adFinalized true, so
            // the promo end is reported later by finishPendingToolAd; with no ad it is reported
            // right away.
            val adFinalized = showOwedAd || adFlowActive
            ProPromoManager.tryShowAfterAction(this, ProPromoFeature.DOC_VIEWER, adFinalized)
            // Without an ad the flow ends here; otherwise it ends when the ad flow finishes.
            if (!adFinalized) ProPromoManager.onAdFlowFinished(this)
        }
    }

    /**
     * An empty name list leaves the previous dock contents untouched.
     */
    fun onToolProduced(displayNames: List<String>, uris: List<Uri> = emptyList(), isPhotos: Boolean = false) {
        if (displayNames.isEmpty()) return
        recentToolNames = displayNames.joinToString("\n")
        pendingUris = uris
        producedFromPhotos = isPhotos
    }

    /**
     * Cancels any owed ad, notice and widget promo so the viewer opens without interruption, and
     * queues a promo attempt for the return.
     */
    fun onViewerLaunching() {
        viewerLaunching = true
        toolAdPending = false
        WidgetPromoScheduler.cancelPending()
        dismissAdNotice()
        proPromoPending = true
    }

    fun openPageTool(doc: DocumentFile, mode: PdfPageEditorActivity.EditorMode) {
        pendingPageDoc = doc
        val intent = PdfPageEditorActivity.intent(this, doc, mode)
        pageEditorLauncher.launch(intent)
    }

    fun openSignTool(doc: DocumentFile) {
        pendingSignDoc = doc
        val intent = PdfSignActivity.intent(this, doc)
        signLauncher.launch(intent)
    }

    /** Keeps the ad notice up for at least one second before the interstitial is shown. */
    fun scheduleAdShow() {
        // Only a resumed activity that is not opening the viewer may show the ad; otherwise the
        // notice is dropped. Example: a notice that has been up for 300 ms waits another 700 ms,
        // while one up for 1500 ms has its delay clamped to 0.
        if (!viewerLaunching && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // The timeout is cancelled because the minimum-display task now ends the flow.
            uiHandler.removeCallbacks(adTimeoutTask)
            uiHandler.removeCallbacks(adMinDisplayTask)
            val elapsed = SystemClock.elapsedRealtime() - adShownAtMs
            uiHandler.postDelayed(adMinDisplayTask, (1000L - elapsed).coerceAtLeast(0L))
            return
        }
        dismissAdNotice()
    }

    /**
     * Resets all notice state and restores the light bars; pendingAfterAd is left for the caller
     * to run or keep.
     */
    fun dismissAdNotice() {
        adFlowActive = false
        uiHandler.removeCallbacks(adTimeoutTask)
        uiHandler.removeCallbacks(adMinDisplayTask)
        adRequested = false
        adNoticeDialog?.dismiss()
        adNoticeDialog = null
        applyLightSystemBars()
    }

    /**
     * Hides both other headers and clears the query and filter so that search starts empty; the
     * keyboard waits until the SearchView has been laid out.
     */
    fun showSearchHeader() {
        binding.headerNormal.visibility = View.GONE
        binding.headerMultiselect.visibility = View.GONE
        binding.headerSearch.visibility = View.VISIBLE
        binding.searchView.setQuery("", false)
        viewModel.onSearch("")
        binding.searchView.post { showSearchKeyboard() }
    }

    fun hideSearchHeader() {
        getSearchEditText()?.let { view ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        binding.headerSearch.visibility = View.GONE
        binding.headerNormal.visibility = View.VISIBLE
        binding.searchView.setQuery("", false)
        viewModel.onSearch("")
    }

    /**
     * Refreshes the list and records the exported files for the dock under the photo title, then
     * toasts the names. If the activity is paused, the toast and its follow-up wait in
     * pendingAfterAd until resume.
     */
    fun showExportResult(exported: PdfExportResult) {
        viewModel.refresh(true)
        onToolProduced(exported.savedNames, exported.uris, true)
        updateRecentTool()
        val action = {
            val message = getString(R.string.SBUA2344).replace("_value_", exported.savedNames.joinToString(", "))
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            DocumentBrowserAction(this, exported, 0).invoke(); Unit
        }
        if (isResumed) {
            action()
            return
        }
        pendingAfterAd = action
    }

    /**
     * Records every produced file for the dock but opens only the first one; if that file has no
     * uri, its name is toasted instead.
     */
    fun showToolResult(saved: List<SavedDocument>) {
        if (saved.isEmpty()) return
        val names = saved.map { it.displayName }
        val uris = saved.mapNotNull { it.uri }
        onToolProduced(names, uris)
        val first = saved.first()
        val uri = first.uri
        if (uri == null) {
            val message = getString(R.string.SBUA2344).replace("_value_", first.displayName)
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            return
        }
        val action = {
            onViewerLaunching()
            startActivity(DocumentViewerIntents.buildIntent(this, uri, first.displayName))
        }
        if (isResumed) {
            action()
            return
        }
        pendingAfterAd = action
    }

    /**
     * Always dismisses the notice. A parked action runs only while the activity is resumed, and
     * otherwise stays parked for onResume; with no parked action, the promo manager is told the ad
     * flow ended.
     */
    fun finishPendingToolAd() {
        dismissAdNotice()
        val action = pendingAfterAd
        if (action != null) {
            if (!isResumed) return
            pendingAfterAd = null
            action()
            return
        }
        ProPromoManager.onAdFlowFinished(this)
    }

    /**
     * Reports all deletions in one batch, then on failure counts the files from the current index
     * onward. Example: with 5 queued and consent refused at index 2, 2 files are reported deleted
     * and 3 are shown as remaining; all chain state is then reset.
     */
    fun finishApi29Delete(showFailures: Boolean) {
        if (api29DeletedIds.isNotEmpty()) {
            viewModel.onDocumentsDeleted(api29DeletedIds.toList())
        }
        if (showFailures) {
            val remaining = (api29DeleteQueue.size - api29DeleteIndex).coerceAtLeast(0)
            if (remaining > 0) showDeleteFailures(remaining)
        }
        pendingDeleteList = emptyList()
        api29DeleteQueue = emptyList()
        api29DeleteIndex = 0
        api29DeletedIds.clear()
    }

    /**
     * Marks the settings flow for the lock monitor and for onPause and onStop; if the specific
     * settings intent cannot be launched, the app details page is opened instead.
     */
    fun openAppSettings() {
        ForegroundLockMonitor.beginSettingsPermissionFlow()
        settingsFlowPending = true
        val intent = PermissionSettingsIntents.buildSettingsIntent(this)
        try {
            settingsLauncher.launch(intent)
        } catch (e: Exception) {
            val uri = Uri.fromParts("package", packageName, null)
            val fallback = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            fallback.data = uri
            settingsLauncher.launch(fallback)
        }
    }

    /**
     * Refreshes the list, then decides the promo: with no ad flow and no owed ad, or for a member,
     * an eligible widget promo is scheduled while the activity is alive. Otherwise the promo is
     * marked deferred.
     */
    fun onPermissionGranted() {
        binding.permissionOverlay.visibility = View.GONE
        viewModel.refresh(true)
        if (!adFlowActive && (!toolAdPending || AppPreference.getMemberShipStatus())) {
            if (entryAdEligible) {
                WidgetPromoScheduler.scheduleIfEligible(
                    this,
                    supportFragmentManager,
                    WidgetType.DocViewer,
                ) { !isFinishing && !isDestroyed }
            }
            return
        }
        WidgetPromoScheduler.markDeferred(this, WidgetType.DocViewer)
    }

    /**
     * Ids of 0 or less, including the default -1, are ignored. Opening a read descriptor first
     * checks that the file can be read; any failure, including no viewer to start, shows the error
     * toast.
     */
    private fun openDocFromExtras() {
        val docId = intent.getLongExtra(EXTRA_OPEN_DOC_ID, -1L)
        if (docId > 0L) {
            intent.removeExtra(EXTRA_OPEN_DOC_ID)
            val name = intent.getStringExtra(EXTRA_OPEN_DOC_NAME) ?: ""
            val uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), docId)
            val opened = runCatching {
                contentResolver.openFileDescriptor(uri, "r")?.use { }
                startActivity(DocumentViewerIntents.buildIntent(this, uri, name))
                true
            }.getOrDefault(false)
            if (!opened) {
                Toast.makeText(this, R.string.SBUA1095, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Each uri is deleted on IO, and a zero count or an exception counts as a failure. Successes
     * go to the view model and failures are kept for the retry dialog. Example: with 4 documents
     * of which 1 fails, 3 are reported deleted and the dialog is offered for the remaining 1.
     */
    fun performDelete(docs: List<DocumentFile>) {
        lifecycleScope.launch {
            val failed = withContext(Dispatchers.IO) {
                docs.filter { doc ->
                    runCatching { contentResolver.delete(doc.uri, null, null) <= 0 }.getOrDefault(true)
                }
            }
            val deleted = docs.filterNot { it in failed }
            if (deleted.isNotEmpty()) viewModel.onDocumentsDeleted(deleted)
            pendingDeleteList = failed
            showDeleteFailures(failed.size)
        }
    }
}
