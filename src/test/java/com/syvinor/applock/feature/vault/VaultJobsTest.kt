package com.syvinor.applock.feature.vault

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.R
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity
import com.syvinor.applock.feature.docviewer.DocStorage
import com.syvinor.applock.feature.docviewer.viewer.PdfViewerActivity
import com.syvinor.applock.feature.pdftools.VaultImportFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The vault's jobs as a user runs them: from the tools menu into VaultFeature. */
@RunWith(RobolectricTestRunner::class)
class VaultJobsTest {

    @Before fun setUp() {
        TestKeyStore.install()
        NoMediaStore.install()
        PickedDocuments.install()
        com.syvinor.applock.feature.resetViewModelFactory()
        // FileProvider keeps its path roots in a static cache; each test has a new storage root.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Taps the vault entry of the tools menu and starts the screen it asks for. */
    private fun openFromMenu(): ActivityController<VaultFeature> {
        val menu = Robolectric.buildActivity(PhoneManageMenuActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.apmm_feature_vault).performClick()
        val next = shadowOf(menu).nextStartedActivity
        assertEquals(VaultFeature::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(VaultFeature::class.java, next).setup()
    }

    private fun screen(a: Activity) = (a as VaultFeature).supportFragmentManager.findFragmentById(R.id.av_container)!!

    private fun type(a: Activity, pin: String) {
        val keys = mapOf('1' to R.id.fvu_key_1, '2' to R.id.fvu_key_2, '3' to R.id.fvu_key_3, '4' to R.id.fvu_key_4,
            '5' to R.id.fvu_key_5, '6' to R.id.fvu_key_6, '7' to R.id.fvu_key_7, '8' to R.id.fvu_key_8,
            '9' to R.id.fvu_key_9, '0' to R.id.fvu_key_0)
        pin.forEach { screen(a).requireView().findViewById<View>(keys.getValue(it)).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Sets the PIN on first entry; the vault screen then shows. */
    private fun unlockedVault(): ActivityController<VaultFeature> {
        val c = openFromMenu()
        assertTrue(screen(c.get()) is VaultUnlockFragment)
        type(c.get(), "123456")
        type(c.get(), "123456")
        assertTrue(screen(c.get()) is VaultFragment)
        // The entry interstitial is the ad stand-in's: its notice shows, no ad fills it, and the
        // notice's time-out ends the flow.
        assertTrue(c.get().adNoticeDialog!!.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))
        assertTrue(c.get().adNoticeDialog == null && !c.get().adPendingShow)
        return c
    }

    private fun vaultView(c: ActivityController<VaultFeature>) = screen(c.get()).requireView()

    private fun files(c: ActivityController<VaultFeature>) =
        (c.get().viewModel.fileState.value as? VaultViewModel.FileState.LoadedFiles)?.files.orEmpty()

    /** Picks documents through the add button, the type dialog and the system picker. */
    private fun importDocuments(c: ActivityController<VaultFeature>, vararg src: File) {
        vaultView(c).findViewById<View>(R.id.fv_fab).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dvat_option_documents).performClick()
        val picker = shadowOf(c.get()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        val result = Intent().apply {
            clipData = android.content.ClipData.newRawUri("", PickedDocuments.uri(src[0]))
            src.drop(1).forEach { clipData!!.addItem(android.content.ClipData.Item(PickedDocuments.uri(it))) }
        }
        shadowOf(c.get()).receiveResult(picker.intent, Activity.RESULT_OK, result)
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dvac_btn_confirm).performClick()
        waitUntil { files(c).size >= src.size }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun items(c: ActivityController<VaultFeature>): RecyclerView {
        val r = vaultView(c).findViewById<RecyclerView>(R.id.fv_recycler)
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        r.layout(0, 0, 1080, 1920)
        return r
    }

    @Test
    fun job1_pinIsSetUnlocksLocksOnLeavingAndRefusesAWrongPin() {
        val c = unlockedVault()
        c.pause().stop()
        c.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen(c.get()) is VaultUnlockFragment)

        type(c.get(), "000000")
        val error = screen(c.get()).requireView().findViewById<TextView>(R.id.fvu_tv_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertTrue(screen(c.get()) is VaultUnlockFragment)
        type(c.get(), "123456")
        assertTrue(screen(c.get()) is VaultFragment)
    }

    @Test
    fun job1_aMemberUnlocksWithoutTheEntryAd() {
        com.syvinor.applock.appbase.storage.AppPreference.memberShipStatus = true
        try {
            val c = openFromMenu()
            type(c.get(), "123456")
            type(c.get(), "123456")
            assertTrue(screen(c.get()) is VaultFragment)
            assertTrue(c.get().adNoticeDialog == null)
        } finally {
            com.syvinor.applock.appbase.storage.AppPreference.memberShipStatus = false
        }
    }

    @Test
    fun job2_comingBackFromTheDocumentPickerKeepsTheVaultAndShowsNoSecondEntryAd() {
        val c = unlockedVault()
        val vault = screen(c.get())
        vaultView(c).findViewById<View>(R.id.fv_fab).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dvat_option_documents).performClick()
        c.pause().stop()
        c.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen(c.get()) === vault)
        assertTrue(c.get().adNoticeDialog == null)
    }

    @Test
    fun job2_documentsPickedFromTheAddButtonAreEncryptedListedAndGoneFromTheirFolder() {
        val c = unlockedVault()
        val notes = File(c.get().cacheDir, "notes.txt").apply { writeText("plain notes") }
        val memo = File(c.get().cacheDir, "memo.txt").apply { writeText("memo") }
        importDocuments(c, notes, memo)
        assertEquals(setOf("notes.txt", "memo.txt"), files(c).map { it.originalName }.toSet())
        assertFalse(files(c).any { String(it.encryptedFile.readBytes()).contains("plain notes") })
        waitUntil { !notes.exists() && !memo.exists() }
        assertEquals(2, items(c).adapter!!.itemCount)
        assertNotNull(vaultView(c).findViewById<TextView>(R.id.fv_tv_count).text)
    }

    @Test
    fun job2_aPhotoPickedInTheVaultsPickerIsEncryptedAndShownWithItsThumbnail() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val png = File(app.cacheDir, "holiday.png")
        png.outputStream().use {
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        OnePhotoMediaStore.install(png)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val c = unlockedVault()
        vaultView(c).findViewById<View>(R.id.fv_fab).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dvat_option_photos).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen(c.get()) is VaultFilePickerFragment)
        val grid = screen(c.get()).requireView().findViewById<RecyclerView>(R.id.fvfp_recycler)
        waitUntil { grid.adapter!!.itemCount == 1 }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        screen(c.get()).requireView().findViewById<View>(R.id.fvfp_btn_add).performClick()
        waitUntil { files(c).size == 1 }
        val photo = files(c).single()
        assertTrue(photo.isImage)
        assertNotNull(c.get().viewModel.decryptThumbnail(photo))
        // The original is asked to be deleted from the gallery: the system's approval prompt opens.
        waitUntil { shadowOf(c.get()).lastIntentSenderRequest != null }
        assertEquals(listOf(Uri.parse("content://media/external/images/media/1")), OnePhotoMediaStore.deleteAsked)
        // The user allows it; the picker closes on the vault, which lists the photo.
        c.get().activityResultRegistry.dispatchResult(shadowOf(c.get()).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, null)
        waitUntil { screen(c.get()) is VaultFragment }
        waitUntil { items(c).adapter!!.itemCount == 1 }
    }

    @Test
    fun job3_tabsFilterByKindAndAnItemOpensInItsViewer() {
        val c = unlockedVault()
        val png = File(c.get().cacheDir, "pic.png")
        png.outputStream().use {
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        val pdf = File(c.get().cacheDir, "book.pdf").apply { writeText("%PDF-1.4") }
        importDocuments(c, png, pdf)

        vaultView(c).findViewById<View>(R.id.fv_tab_photo).performClick()
        waitUntil { items(c).adapter!!.itemCount == 1 }
        items(c).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen(c.get()) is VaultImageViewerFragment)

        c.get().supportFragmentManager.popBackStackImmediate()
        vaultView(c).findViewById<View>(R.id.fv_tab_doc).performClick()
        waitUntil { items(c).adapter!!.itemCount == 1 }
        while (shadowOf(c.get()).nextStartedActivity != null) Unit
        items(c).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var viewer: Intent? = null
        waitUntil { shadowOf(c.get()).nextStartedActivity?.also { viewer = it } != null }
        assertEquals(PdfViewerActivity::class.java.name, viewer!!.component!!.className)
        assertEquals("%PDF-1.4", c.get().contentResolver.openInputStream(viewer!!.data!!)!!.reader().readText())
    }

    @Test
    fun job4_selectedItemsAreRestoredThenOthersDeleted() {
        val c = unlockedVault()
        val a = File(c.get().cacheDir, "a.txt").apply { writeText("A") }
        val b = File(c.get().cacheDir, "b.txt").apply { writeText("B") }
        importDocuments(c, a, b)

        val row = items(c).findViewHolderForAdapterPosition(0)!!.itemView
        row.performLongClick()
        vaultView(c).findViewById<View>(R.id.fv_btn_restore_selected).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { files(c).size == 1 }
        @Suppress("DEPRECATION")
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val left = files(c).single().originalName
        val restored = if (left == "a.txt") "b.txt" else "a.txt"
        assertTrue(File(downloads, restored).exists())

        waitUntil { items(c).adapter!!.itemCount == 1 }
        items(c).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        vaultView(c).findViewById<View>(R.id.fv_btn_delete_selected).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { files(c).isEmpty() }
        assertFalse(File(downloads, left).exists())
    }

    @Test
    fun job5_filesHandedOverByAnotherToolAreImportedAfterUnlock() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val src = File(app.cacheDir, "scan.pdf").apply { writeText("%PDF-1.4") }
        val c = Robolectric.buildActivity(VaultFeature::class.java, VaultImportFlow.intent(app, listOf(Uri.fromFile(src)))).setup()
        type(c.get(), "123456")
        type(c.get(), "123456")
        val confirm = ShadowDialog.getLatestDialog()
        confirm.findViewById<View>(R.id.dvac_btn_confirm).performClick()
        waitUntil { files(c).size == 1 }
        assertEquals("scan.pdf", files(c).single().originalName)
        // Files handed over show the import prompt instead of the entry interstitial.
        assertTrue(c.get().adNoticeDialog == null)
    }

    @Test
    fun job5_aDocumentMovedFromTheBrowserLeavesOnlyTheEncryptedCopy() {
        DocStorage.prepare()
        val doc = DocStorage.file("report.pdf", 300, 3_000_000L)
        val browser = DocStorage.openBrowser()
        val rv = DocStorage.list(browser, 1)
        DocStorage.row(rv, "report.pdf").findViewById<View>(R.id.btn_more).performClick()
        // The row's menu is a popup window whose list holds the menu items.
        fun lists(v: View): List<android.widget.ListView> = if (v is android.widget.ListView) listOf(v)
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } }.orEmpty()
        val menu = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(browser.windowManager)
            .views.flatMap(::lists).last()
        val at = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as android.view.MenuItem).itemId == R.id.action_vault }
        menu.performItemClick(null, at, 0)
        val start = shadowOf(browser).nextStartedActivityForResult
        val c = Robolectric.buildActivity(VaultFeature::class.java, start.intent).setup()
        type(c.get(), "123456")
        type(c.get(), "123456")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dvac_btn_confirm).performClick()
        waitUntil { c.get().isFinishing }
        assertEquals(1, files(c).size)
        shadowOf(browser).receiveResult(start.intent, shadowOf(c.get()).resultCode, shadowOf(c.get()).resultIntent)
        waitUntil { !doc.exists() }
    }
}
