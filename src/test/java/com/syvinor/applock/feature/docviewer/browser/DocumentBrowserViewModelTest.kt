package com.syvinor.applock.feature.docviewer.browser

import android.app.AppOpsManager
import android.os.Environment
import android.os.Looper
import androidx.core.content.FileProvider
import com.syvinor.applock.feature.docviewer.model.DocType
import com.syvinor.applock.feature.docviewer.model.DocumentMetaStore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** The browser lists what the repository finds in Downloads and Documents, by type, mode, search and sort. */
@RunWith(RobolectricTestRunner::class)
class DocumentBrowserViewModelTest {

    private lateinit var vm: DocumentBrowserViewModel

    private fun write(dir: String, name: String, bytes: Int, modified: Long) {
        val folder = Environment.getExternalStoragePublicDirectory(dir)
        folder.mkdirs()
        File(folder, name).apply { writeBytes(ByteArray(bytes) { 1 }); setLastModified(modified) }
    }

    private fun files(): List<String> {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = vm.uiState.value
            check(state !is DocumentBrowserViewModel.DocBrowserUiState.Error) { "scan failed: $state" }
            if (state !is DocumentBrowserViewModel.DocBrowserUiState.Loading) {
                return (state as? DocumentBrowserViewModel.DocBrowserUiState.Success)?.files?.map { it.name } ?: emptyList()
            }
            Thread.sleep(20)
        }
        error("still loading")
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        val uid = app.applicationInfo.uid
        shadowOf(app.packageManager).setPackagesForUid(uid, app.packageName)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // Robolectric starts with no external volume; the all-files check reads the first one.
        ShadowEnvironment.addExternalDir("shared")
        // Public folders live under the shared storage root, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // FileProvider keeps its path roots in a static cache; each test has a new storage root.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        write(Environment.DIRECTORY_DOWNLOADS, "report.pdf", 300, 3_000_000L)
        write(Environment.DIRECTORY_DOWNLOADS, "letter.docx", 100, 1_000_000L)
        write(Environment.DIRECTORY_DOCUMENTS, "budget.xlsx", 200, 2_000_000L)
        write(Environment.DIRECTORY_DOCUMENTS, "deck.pptx", 400, 4_000_000L)
        write(Environment.DIRECTORY_DOCUMENTS, "notes.txt", 50, 5_000_000L)
        write(Environment.DIRECTORY_DOCUMENTS, "empty.pdf", 0, 5_000_000L)
        vm = DocumentBrowserViewModel(RuntimeEnvironment.getApplication())
        vm.refresh(force = true)
    }

    @Test
    fun browsesByTypeSearchAndSort() {
        // Newest first by default; text files and empty files are not documents.
        assertEquals(listOf("deck.pptx", "report.pdf", "budget.xlsx", "letter.docx"), files())
        assertEquals(4, vm.typeCounts.value[null])
        assertEquals(1, vm.typeCounts.value[DocType.PDF])

        vm.setActiveDocType(DocType.EXCEL)
        assertEquals(listOf("budget.xlsx"), files())
        vm.setActiveDocType(null)

        // A query that names a type adds every document of that type.
        vm.onSearch("word")
        assertEquals(listOf("letter.docx"), files())
        vm.onSearch("")

        vm.setSort(DocumentBrowserViewModel.SortBy.NAME, DocumentBrowserViewModel.SortOrder.ASC)
        assertEquals(listOf("budget.xlsx", "deck.pptx", "letter.docx", "report.pdf"), files())
        vm.setSort(DocumentBrowserViewModel.SortBy.SIZE, DocumentBrowserViewModel.SortOrder.DESC)
        assertEquals(listOf("deck.pptx", "report.pdf", "budget.xlsx", "letter.docx"), files())
        vm.cycleSortSequence()
        assertEquals(DocumentBrowserViewModel.SortOrder.ASC, vm.sortOrder.value)
        assertEquals(listOf("letter.docx", "budget.xlsx", "report.pdf", "deck.pptx"), files())
    }

    @Test
    fun favouritesRecentSelectionAndDelete() {
        val all = files()
        val docs = vm.getDisplayedDocuments()
        val report = docs.first { it.name == "report.pdf" }
        vm.toggleFavorite(report.id)
        vm.setBottomMode(DocumentBrowserViewModel.BottomMode.FAVORITES)
        assertEquals(listOf("report.pdf"), files())
        // The same mode again goes back to all documents.
        vm.setBottomMode(DocumentBrowserViewModel.BottomMode.FAVORITES)
        assertEquals(all, files())

        // A viewer marks what it opened; the recent list shows it when the viewer closes.
        DocumentMetaStore(RuntimeEnvironment.getApplication()).markViewed(docs.first { it.name == "deck.pptx" }.contentKey)
        vm.onViewerLaunchFinished()
        vm.setBottomMode(DocumentBrowserViewModel.BottomMode.RECENT)
        assertEquals(listOf("deck.pptx"), files())
        vm.setBottomMode(DocumentBrowserViewModel.BottomMode.ALL)

        vm.enableMultiSelect(report)
        vm.toggleSelection(docs.first { it.name == "letter.docx" })
        assertTrue(vm.isMultiSelect.value)
        assertEquals(setOf("report.pdf", "letter.docx"), vm.selectedDocuments.map { it.name }.toSet())
        vm.onDocumentsDeleted(vm.selectedDocuments)
        assertEquals(listOf("deck.pptx", "budget.xlsx"), files())
        assertTrue(!vm.isMultiSelect.value)
        assertTrue(!DocumentMetaStore(RuntimeEnvironment.getApplication()).isFavorite(report.contentKey))
    }
}
