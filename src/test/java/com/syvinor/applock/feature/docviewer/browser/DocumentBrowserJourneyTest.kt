package com.syvinor.applock.feature.docviewer.browser

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.syvinor.applock.appbase.storage.AppPreference
import java.time.Duration
import org.robolectric.shadows.ShadowDialog
import com.syvinor.applock.R
import com.syvinor.applock.business.lock.LockScreenUnlockActivity
import com.syvinor.applock.feature.docviewer.DocStorage
import com.syvinor.applock.feature.docviewer.PermissionSettingsIntents
import com.syvinor.applock.feature.docviewer.model.DocumentMetaStore
import com.syvinor.applock.feature.docviewer.viewer.DocxViewerActivity
import com.syvinor.applock.feature.docviewer.viewer.PdfViewerActivity
import com.syvinor.applock.widget.DocViewerWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The document browser as the user reaches it from the home menu, a widget or the lock screen. */
@RunWith(RobolectricTestRunner::class)
class DocumentBrowserJourneyTest {

    @Test
    fun menuOpensTheBrowserWhichSortsFavoursSharesAndOpensDocuments() {
        DocStorage.prepare()
        DocStorage.file("report.pdf", 300, 3_000_000L)
        DocStorage.file("letter.docx", 100, 1_000_000L)
        val browser = DocStorage.openBrowser()
        val rv = DocStorage.list(browser, 2)
        assertEquals(listOf("report.pdf", "letter.docx"), DocStorage.names(rv))

        browser.binding.btnHeaderSort.performClick() // newest first → oldest first
        DocStorage.waitFor { DocStorage.names(rv) == listOf("letter.docx", "report.pdf") }

        DocStorage.row(rv, "letter.docx").findViewById<ImageView>(R.id.iv_favorite).performClick()
        val letter = browser.viewModel.getDisplayedDocuments().first { it.name == "letter.docx" }
        assertTrue(DocumentMetaStore(browser).isFavorite(letter.contentKey))

        DocStorage.row(rv, "report.pdf").performLongClick()
        DocStorage.row(rv, "letter.docx").performClick()
        assertEquals(2, browser.viewModel.selectedDocuments.size)
        assertEquals("2 selected", browser.binding.tvSelectCount.text.toString())
        assertFalse(browser.binding.btnActionMerge.isEnabled) // a Word file is among them
        browser.binding.btnActionShare.performClick()
        val chooser = shadowOf(browser).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(2, share.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.size)
        browser.binding.btnMultiselectCancel.performClick()

        DocStorage.row(rv, "report.pdf").performClick()
        assertEquals(PdfViewerActivity::class.java.name, shadowOf(browser).nextStartedActivity.component?.className)
        DocStorage.row(rv, "letter.docx").performClick()
        assertEquals(DocxViewerActivity::class.java.name, shadowOf(browser).nextStartedActivity.component?.className)
    }

    @Test
    fun deleteAsksAboutTheSelectedFilesAndASearchWithoutMatchShowsTheEmptyState() {
        DocStorage.prepare()
        val report = DocStorage.file("report.pdf", 300, 3_000_000L)
        DocStorage.file("letter.docx", 100, 1_000_000L)
        val browser = DocStorage.openBrowser()
        val rv = DocStorage.list(browser, 2)
        DocStorage.row(rv, "report.pdf").performLongClick()
        browser.binding.btnActionDelete.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("The selected files will be deleted from your device.", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Delete", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        DocStorage.waitFor { DocStorage.names(rv) == listOf("letter.docx") }
        assertFalse(report.exists())

        browser.binding.btnHeaderSearch.performClick()
        browser.binding.searchView.setQuery("invoice", false)
        val page = browser.supportFragmentManager.fragments.filterIsInstance<DocumentListFragment>().first { it.docType == null }
        DocStorage.waitFor { DocStorage.names(rv).isEmpty() }
        assertEquals(View.VISIBLE, page.binding.emptyView.visibility)
        assertEquals("No documents", page.binding.tvEmptyMessage.text.toString())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theBrowserOpensWithOneLabelledHeaderAndShowsSearchAndMultiSelectWhenAsked() {
        DocStorage.prepare()
        DocStorage.file("report.pdf", 300, 3_000_000L)
        val browser = DocStorage.openBrowser()
        val b = browser.binding
        val rv = DocStorage.list(browser, 1)
        assertEquals(View.VISIBLE, b.headerNormal.visibility)
        for (hidden in listOf(b.headerSearch, b.headerMultiselect, b.barMultiselect, b.permissionOverlay, b.toolsContainer.root)) {
            assertEquals(View.GONE, hidden.visibility)
        }

        b.btnHeaderSearch.performClick()
        assertEquals(View.VISIBLE, b.headerSearch.visibility)
        assertEquals(View.GONE, b.headerNormal.visibility)
        // The search field shows at the first tap, not folded behind a magnifier.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(b.searchView.findViewById<View>(androidx.appcompat.R.id.search_src_text).width > 0)
        b.btnSearchBack.performClick()
        b.bottomTabLayout.getTabAt(1)!!.select() // Tools: no file count under the tools
        assertEquals(View.GONE, b.tvFileCount.visibility)
        b.bottomTabLayout.getTabAt(0)!!.select()
        assertEquals(View.VISIBLE, b.tvFileCount.visibility)

        DocStorage.row(rv, "report.pdf").performLongClick()
        DocStorage.waitFor { b.barMultiselect.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.headerMultiselect.visibility)
        assertEquals(listOf("Merge", "Share", "Delete", "Select all"),
            listOf(b.btnActionMerge, b.btnActionShare, b.btnActionDelete, b.btnSelectAll).map { it.text.toString() })
    }

    /** From the fourth entry on, the owed widget promo is scheduled; it asks whether the screen is still there. */
    @Test
    fun fiveEntriesInARowShowTheWidgetPromoWithoutACrash() {
        DocStorage.prepare()
        repeat(5) {
            DocStorage.openBrowser()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        assertTrue(AppPreference.widgetPromoLastShownMs > 0L)
    }

    @Test
    fun withoutAllFilesAccessTheBrowserAsksForItAndListsOnceGranted() {
        DocStorage.prepare(allFilesAccess = false)
        DocStorage.file("report.pdf", 300, 3_000_000L)
        val browser = DocStorage.openBrowser()
        val ask = shadowOf(browser).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.intent.action)
        assertEquals(browser.packageName, ask.intent.data!!.schemeSpecificPart)

        // Back from settings without the grant: the overlay explains and offers the settings again.
        shadowOf(browser).receiveResult(ask.intent, android.app.Activity.RESULT_CANCELED, null)
        assertEquals(View.VISIBLE, browser.binding.permissionOverlay.visibility)

        DocStorage.allowAllFiles(true)
        browser.binding.btnGrantPermission.performClick()
        val again = shadowOf(browser).nextStartedActivityForResult
        shadowOf(browser).receiveResult(again.intent, android.app.Activity.RESULT_CANCELED, null)
        assertEquals(View.GONE, browser.binding.permissionOverlay.visibility)
        assertEquals(listOf("report.pdf"), DocStorage.names(DocStorage.list(browser, 1)))
    }

    @Test
    fun olderSystemsGetTheMakersPermissionScreens() {
        val context = RuntimeEnvironment.getApplication()
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        try {
            ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "Xiaomi")
            val miui = ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
            shadowOf(context.packageManager).addActivityIfNotPresent(miui)
            shadowOf(context.packageManager).addIntentFilterForActivity(miui, android.content.IntentFilter("miui.intent.action.APP_PERM_EDITOR"))
            assertEquals(miui, PermissionSettingsIntents.buildSettingsIntent(context).component)
            ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "samsung")
            val samsung = ComponentName("com.samsung.android.permissioncontroller",
                "com.samsung.android.permissioncontroller.permission.ui.ManagePermissionsActivity")
            shadowOf(context.packageManager).addActivityIfNotPresent(samsung)
            shadowOf(context.packageManager).addIntentFilterForActivity(samsung, android.content.IntentFilter())
            assertEquals(samsung, PermissionSettingsIntents.buildSettingsIntent(context).component)
            ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "oppo")
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, PermissionSettingsIntents.buildSettingsIntent(context).action)
            assertTrue(PermissionSettingsIntents.shouldRequestRuntime())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun widgetButtonsOpenTheBrowserOnTheirTypeBehindTheLock() {
        DocStorage.prepare()
        val context = RuntimeEnvironment.getApplication()
        val widgets = AppWidgetManager.getInstance(context)
        val id = shadowOf(widgets).createWidget(DocViewerWidget::class.java, R.layout.widget_doc_viewer)
        val view = shadowOf(widgets).getViewFor(id)
        view.findViewById<View>(R.id.wdv_btn_word).performClick()
        val unlock = shadowOf(context).nextStartedActivity
        assertEquals(LockScreenUnlockActivity::class.java.name, unlock.component?.className)
        assertEquals(2, unlock.getIntExtra(DocumentBrowserActivity.EXTRA_TAB_INDEX, 0))

        // After the unlock the lock screen forwards the tab to the browser.
        val intent = Intent(context, DocumentBrowserActivity::class.java)
            .putExtra(DocumentBrowserActivity.EXTRA_TAB_INDEX, unlock.getIntExtra(DocumentBrowserActivity.EXTRA_TAB_INDEX, 0))
        val browser = Robolectric.buildActivity(DocumentBrowserActivity::class.java, intent).setup().get()
        DocStorage.waitFor { browser.binding.viewPager.currentItem == 2 }
        assertEquals(com.syvinor.applock.feature.docviewer.model.DocType.WORD, browser.viewModel.activeDocType.value)
    }
}
