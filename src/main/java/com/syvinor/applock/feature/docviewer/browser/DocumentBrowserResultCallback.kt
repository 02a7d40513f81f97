/*
 * Receives the results of the browser activity's launchers and routes each one by callbackId to
 * the matching activity step; it also builds the custom chip for each document-type tab. Several
 * cases read a pending field the activity set before launching and reset it before checking the
 * result code, so a cancelled launch leaves nothing stale. Many successes go through
 * runAfterToolAd. Cases 0, 10 and 12 expect a List of Uri or a Boolean instead of an
 * ActivityResult, so the id must match the launcher's contract or the cast fails.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.app.Activity
import android.content.res.ColorStateList
import android.net.Uri
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.feature.docviewer.PermissionSettingsIntents
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import com.syvinor.applock.feature.pdftools.PdfPickerActivity
import com.syvinor.applock.feature.pdftools.PdfSignActivity
import com.syvinor.applock.business.locker.ForegroundLockMonitor

// Shared result handler for the browser's launchers; callbackId selects which launcher it serves.
class DocumentBrowserResultCallback(val activity: DocumentBrowserActivity, private val callbackId: Int) : ActivityResultCallback<Any>, TabLayoutMediator.TabConfigurationStrategy {
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any) {
        when (callbackId) {
            0 -> {
                val uris = result as List<Uri>
                // An empty list does nothing.
                if (uris.isEmpty()) return
                activity.lifecycleScope.launch { activity.buildPdfFromPhotos(uris) }
            }
            1 -> {
                val res = result as ActivityResult
                val tool = activity.editorMode
                // editorMode is cleared before the result code is checked, so a failed pick does
                // not carry the tool into the next launch.
                activity.editorMode = null
                if (res.resultCode != Activity.RESULT_OK) return
                val docs = PdfPickerActivity.documentsOf(res.data)
                // Two or more picked documents always go to merge arrangement, whatever the tool.
                // A single one opens the page tool only if a tool was recorded, and zero does
                // nothing.
                if (docs.size >= 2) {
                    activity.launchMergeArrange(docs)
                } else if (docs.size == 1 && tool != null) {
                    activity.openPageTool(docs.first(), tool)
                }
            }
            2 -> {
                val res = result as ActivityResult
                val doc = activity.pendingPageDoc
                activity.pendingPageDoc = null
                if (res.resultCode != Activity.RESULT_OK || doc == null) return
                // Extras are checked in a fixed order (removed, exported, kept, cut, rotated), and
                // only the first non-empty one is acted on.
                val removed = res.data?.getIntArrayExtra("result_removed_pages")
                if (removed != null && removed.isNotEmpty()) {
                    // Removed and exported pages share DocumentExportAction, told apart by its
                    // last argument: 1 here and 0 below.
                    activity.runAfterToolAd(DocumentExportAction(activity, doc, removed, 1))
                    return
                }
                val export = res.data?.getIntArrayExtra("result_export_pages")
                if (export != null && export.isNotEmpty()) {
                    activity.runAfterToolAd(DocumentExportAction(activity, doc, export, 0))
                    return
                }
                val kept = res.data?.getIntArrayExtra("result_kept_pages")
                if (kept != null && kept.isNotEmpty()) {
                    // keepRest falls back to false when the extra or the data is missing.
                    val keepRest = res.data?.getBooleanExtra("result_keep_rest", false) ?: false
                    activity.runAfterToolAd(DocumentBrowserShowDialogAction(activity, doc, kept, keepRest))
                    return
                }
                // A split comes back as the page it cuts after: the pages before it, then the rest.
                val cut = res.data?.getIntExtra("result_cut_after_page", 0) ?: 0
                if (cut > 0) {
                    // For cut = 3 the kept pages are 0, 1 and 2, so page indices are zero-based,
                    // and keepRest is forced true.
                    activity.runAfterToolAd(DocumentBrowserShowDialogAction(activity, doc, IntArray(cut) { it }, true))
                    return
                }
                val rotatePages = res.data?.getIntArrayExtra("result_rotated_pages")
                val rotateDegrees = res.data?.getIntArrayExtra("result_rotated_degrees")
                // Pages and degrees are paired by position, so rotation runs only when both arrays
                // exist, are non-empty and have equal length.
                if (rotatePages != null && rotateDegrees != null && rotatePages.size == rotateDegrees.size && rotatePages.isNotEmpty()) {
                    // For pages [0, 4] and degrees [90, 180] the map is {0=90, 4=180}; a repeated
                    // page keeps its last degree.
                    val map = rotatePages.zip(rotateDegrees.toTypedArray()).toMap()
                    activity.runAfterToolAd(DocumentBrowserCallback(activity, doc, map, 2))
                }
            }
            3 -> {
                val res = result as ActivityResult
                if (res.resultCode != Activity.RESULT_OK) return
                // Only the first picked document is signed, and an empty pick returns.
                val doc = PdfPickerActivity.documentsOf(res.data).firstOrNull() ?: return
                activity.openSignTool(doc)
            }
            4 -> {
                val res = result as ActivityResult
                val doc = activity.pendingSignDoc
                activity.pendingSignDoc = null
                if (res.resultCode != Activity.RESULT_OK || doc == null) return
                val stamps = PdfSignActivity.stampsOf(res.data)
                // An empty stamp list skips runAfterToolAd entirely.
                if (stamps.isNotEmpty()) activity.runAfterToolAd(DocumentBrowserCallback(activity, doc, stamps, 1))
            }
            5 -> {
                val res = result as ActivityResult
                if (res.resultCode != Activity.RESULT_OK) return
                val vaultEntry = res.data?.let { it.getParcelableExtra<Uri>("result_vault_uri") } ?: return
                val documents = activity.viewModel.getDocumentsForType(null)
                // Match by exact uri first, then fall back to the last path segment.
                val source = documents.firstOrNull { it.uri == vaultEntry }
                    ?: documents.firstOrNull { it.uri.lastPathSegment == vaultEntry.lastPathSegment }
                // When neither match finds a document, a long toast is shown and nothing is moved.
                val target = source ?: run {
                    Toast.makeText(activity, activity.getString(R.string.SBUA2273), Toast.LENGTH_LONG).show()
                    return
                }
                activity.moveToVault(target)
            }
            6 -> {
                val res = result as ActivityResult
                val batch = activity.vaultDocs
                // vaultDocs is emptied before the checks, so the batch is used once even when the
                // result fails.
                activity.vaultDocs = emptyList()
                if (res.resultCode != Activity.RESULT_OK || batch.isEmpty()) return
                val encrypted = res.data?.let { it.getParcelableArrayListExtra<Uri>("extra_encrypted_uris") }?.toSet() ?: emptySet()
                // Only documents whose uri came back in extra_encrypted_uris count as done, and a
                // missing extra gives an empty set. For a batch of 3 with 2 uris returned, those 2
                // are deleted.
                val succeeded = batch.filter { it.uri in encrypted }
                if (succeeded.isEmpty()) {
                    Toast.makeText(activity, activity.getString(R.string.SBUA2273), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, activity.getString(R.string.SBUA2270), Toast.LENGTH_LONG).show()
                    // pendingDeleteList holds the succeeded documents until case 7 clears it on a
                    // confirmed deletion.
                    activity.pendingDeleteList = succeeded
                    activity.performDelete(succeeded)
                }
            }
            7 -> {
                val res = result as ActivityResult
                val deletedDocs = activity.deleteRequestDocs
                activity.deleteRequestDocs = emptyList()
                // On approval the view model drops the documents and pendingDeleteList is cleared;
                // otherwise showDeleteFailures gets the number of requested documents.
                if (res.resultCode == Activity.RESULT_OK) {
                    activity.viewModel.onDocumentsDeleted(deletedDocs)
                    activity.pendingDeleteList = emptyList()
                } else {
                    activity.showDeleteFailures(deletedDocs.size)
                }
            }
            8 -> {
                val res = result as ActivityResult
                if (res.resultCode == Activity.RESULT_OK) {
                    // Steps through api29DeleteQueue one item at a time: on OK the current item is
                    // recorded and the index advanced before processNextApi29Delete runs, and
                    // getOrNull skips recording past the end. Any other result ends the run
                    // through finishApi29Delete(true).
                    activity.api29DeleteQueue.getOrNull(activity.api29DeleteIndex)?.let { activity.api29DeletedIds.add(it) }
                    activity.api29DeleteIndex++
                    activity.processNextApi29Delete()
                } else {
                    activity.finishApi29Delete(true)
                }
            }
            10 -> {
                val approved = result as Boolean
                val deletedDocs = activity.deleteRequestDocs
                activity.deleteRequestDocs = emptyList()
                // An empty request list does nothing either way; otherwise approval deletes and
                // refusal reports the count.
                if (approved && deletedDocs.isNotEmpty()) {
                    activity.performDelete(deletedDocs)
                } else if (!approved && deletedDocs.isNotEmpty()) {
                    activity.showDeleteFailures(deletedDocs.size)
                }
            }
            11 -> {
                val res = result as ActivityResult
                val chosen = activity.mergeSelection
                activity.mergeSelection = emptyList()
                if (res.resultCode != Activity.RESULT_OK) return
                val order = res.data?.getIntArrayExtra("order") ?: return
                // order holds indices into the chosen list, and out-of-range ones are dropped. For
                // chosen [A, B, C] and order [2, 0, 5] the result is [C, A]; fewer than two
                // survivors cancel the merge.
                val reordered = order.toList().mapNotNull { chosen.getOrNull(it) }
                if (reordered.size >= 2) activity.runAfterToolAd(DocumentBrowserAction(activity, reordered, 1))
            }
            12 -> {
                val granted = result as Boolean
                if (granted) activity.onPermissionGranted()
                else activity.showPermissionOverlay()
            }
            else -> {
                // The result code is not used here. The permission is re-checked directly, and
                // only on success is ForegroundLockMonitor's settings permission flow ended before
                // onPermissionGranted.
                val res = result as ActivityResult
                if (PermissionSettingsIntents.hasPermission(activity)) {
                    ForegroundLockMonitor.endSettingsPermissionFlow()
                    activity.onPermissionGranted()
                } else {
                    activity.showPermissionOverlay()
                }
            }
        }
    }

    /**
     * Label and colour are looked up by position in five-entry lists, so positions must stay
     * within 0 to 4 or the lookup throws.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Inflated with the tab layout as parent for layout params but not attached, because
        // setCustomView attaches it.
        val chip = activity.layoutInflater.inflate(R.layout.item_doc_type_chip, activity.binding.tabLayout, false)
        SRMapper.instance.set(chip.findViewById(R.id.tv_chip_label), intArrayOf(R.string.SBUA1104, R.string.SBUA1105, R.string.SBUA1106, R.string.SBUA1107, R.string.SBUA1108)[position])
        val icon = chip.findViewById<ImageView>(R.id.iv_type_icon)
        // The first tab ("all") has no brand color.
        val brandColor = listOf(null, R.color.type_pdf, R.color.type_word, R.color.type_excel, R.color.type_ppt)[position]
        if (brandColor == null) {
            icon.setImageResource(R.drawable.ic_doc_all)
            icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.doc_text_muted))
        } else {
            icon.setImageResource(R.drawable.ic_doc_format)
            icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity, brandColor))
        }
        tab.setCustomView(chip)
    }
}
