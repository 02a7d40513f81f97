package com.syvinor.applock.feature.bratelin

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialog3.LockedSuccessSheet
import app.media.transcode.BrateLinWriter
import app.bratelin.model.ShrinkCandidate
import app.saf.SafTreeDeleter
import app.saf.SafTreeFileWriter
import app.valvolio.ProFeatureTaste
import app.cleanup.ui.FeatureCatalog
import com.syvinor.applock.feature.onPhoneScreen
import org.robolectric.annotation.Config
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity
import com.syvinor.applock.feature.bratelin.compress.BrateLinEngine
import com.syvinor.applock.feature.bratelin.compress.ShrinkCompressFailureReason
import com.syvinor.applock.feature.bratelin.model.ShrinkMediaKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.io.File
import java.time.Duration
import java.util.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrateLinFlowTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** A noisy photo saved at quality 100, so re-encoding has something to save. */
    private fun photo(name: String): File {
        val bitmap = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888)
        val random = Random(5)
        bitmap.setPixels(IntArray(2000 * 1500) { 0xFF000000.toInt() or random.nextInt(0xFFFFFF) }, 0, 2000, 0, 0, 2000, 1500)
        val file = File(tmp.root, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }

    /** Turns the main looper (and its clock) until [done] holds, while IO work runs on its threads. */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** A device with primary storage whose all-files access the user has granted. */
    @Before
    fun grantAllFilesAccess() {
        ShadowEnvironment.addExternalDir("primary")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /** MediaStore with the gallery row of [photo]. */
    private fun galleryHolds(photo: File) {
        BrateLinScanTest.FakeMediaProvider.images.clear()
        BrateLinScanTest.FakeMediaProvider.images += mapOf(
            MediaStore.MediaColumns._ID to 1L,
            MediaStore.MediaColumns.DATA to photo.absolutePath,
            MediaStore.MediaColumns.SIZE to photo.length(),
            MediaStore.MediaColumns.DATE_ADDED to 100L,
            MediaStore.Images.ImageColumns.WIDTH to 2000,
            MediaStore.Images.ImageColumns.HEIGHT to 1500,
        )
        BrateLinScanTest.FakeMediaProvider.videos.clear()
        Robolectric.setupContentProvider(BrateLinScanTest.FakeMediaProvider::class.java, MediaStore.AUTHORITY)
    }

    private fun <T : Activity> startNext(from: Activity, type: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next?.component?.className)
        return Robolectric.buildActivity(type, next).setup().get()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun menuEntryScansPicksALevelAndKeepsBothCopies() {
        val original = photo("IMG_1.jpg")
        val before = original.length()
        File(tmp.root, "IMG_1_compressed.jpg").writeText("an earlier copy")
        galleryHolds(original)

        val menu = Robolectric.buildActivity(PhoneManageMenuActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.apmm_feature_storage_shrink).performClick()
        val entry = startNext(menu, BrateLinFeature::class.java)
        val activity = startNext(entry, BrateLinActivity::class.java)

        // The scan lists the photo; the first list asks for the output mode.
        val rv = activity.findViewById<RecyclerView>(R.id.fss_rv)
        runUntil { rv.adapter?.itemCount == 1 && ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ssom_row_keep).performClick()
        assertEquals(ShrinkOutputMode.KEEP_BOTH, BrateLinPrefs.outputMode)

        // At a phone's size the header and tabs sit on top, the row (a small thumbnail) below them, Compress at the bottom.
        assertTrue(onPhoneScreen(activity, activity.findViewById(R.id.fss_btn_back)))
        assertTrue(onPhoneScreen(activity, activity.findViewById(R.id.fss_tabs)))
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(onPhoneScreen(activity, row))
        row.performClick()
        val compress = activity.findViewById<TextView>(R.id.fss_btn_compress)
        assertTrue(onPhoneScreen(activity, compress))
        assertEquals("Compress (1)", compress.text.toString())
        compress.performClick()

        // The quality sheet probes every level, then the user picks MAXIMUM and starts.
        val sheet = ShadowDialog.getLatestDialog()
        val start = sheet.findViewById<View>(R.id.ssqs_btn_compress)
        runUntil { start.isEnabled }
        assertEquals("Maximum", sheet.findViewById<TextView>(R.id.ssqs_pill_maximum).text.toString())
        sheet.findViewById<View>(R.id.ssqs_pill_maximum).performClick()
        start.performClick()
        assertEquals(ShrinkCompressionLevel.MAXIMUM, BrateLinPrefs.compressionLevel)

        runUntil { activity.supportFragmentManager.findFragmentById(R.id.ass_content) is BrateLinFinishFragment }
        shadowOf(Looper.getMainLooper()).idle()
        val copy = File(tmp.root, "IMG_1_compressed_1.jpg")
        assertTrue(copy.isFile)
        assertTrue(copy.length() < before)
        assertEquals(before, original.length())
        assertEquals(1, ProFeatureTaste.brateLinUses())
        // The finish shows the bytes saved, and beside the count the copies' size now.
        assertEquals(com.syvinor.applock.feature.duplicatefile.DuplicateFileUtil.formatSize(before - copy.length()),
            activity.findViewById<TextView>(R.id.cleanup_finish_txt_result).text.toString())
        val count = activity.findViewById<TextView>(R.id.fssf_txt_file_count).text.toString()
        assertEquals("1 files compressed, now ${com.syvinor.applock.feature.duplicatefile.DuplicateFileUtil.formatSize(copy.length())} in total", count)

        // A fourth row shows only when a fourth suggestion fills it (three without a camera).
        assertEquals(activity.findViewById<TextView>(R.id.fssf_suggest_name4).text.isNotEmpty(), activity.findViewById<View>(R.id.fssf_suggest_item4).isShown)
        // The first suggestion row holds its tool's name on screen; tapping the row opens that tool.
        val name = activity.findViewById<TextView>(R.id.fssf_suggest_name1)
        assertTrue(onPhoneScreen(activity, name))
        val tool = FeatureCatalog.getAll().first { activity.getString(it.nameRes) == name.text.toString() }
        val suggestion = activity.findViewById<View>(R.id.fssf_suggest_item1)
        assertTrue(generateSequence(name.parent) { it.parent }.contains(suggestion as android.view.ViewParent))
        shadowOf(activity).clearNextStartedActivities()
        suggestion.performClick()
        assertEquals(tool.buildIntent(activity).component, shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun theLockedSuccessSheetsStorageRowOpensTheEntry() {
        // The row's intent comes from a merged lambda class parked in a copied library package.
        AppPreference.postOnboardingSheetItems = "storage_shrink"
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertTrue(LockedSuccessSheet.show(host.supportFragmentManager, host))
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = host.supportFragmentManager.findFragmentByTag(LockedSuccessSheet.TAG) as LockedSuccessSheet
        sheet.itemViews.getValue("storage_shrink").performClick()
        assertEquals(BrateLinFeature::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }

    @Test
    fun freeUsesRunOutIntoTheGateWhichOnlyAMemberPasses() {
        val app = RuntimeEnvironment.getApplication()
        val limit = ProFeatureTaste.tasteLimit(ProFeatureTaste.KEY_STORAGE_SHRINK)
        app.getSharedPreferences("pro_feature_taste", Context.MODE_PRIVATE).edit()
            .putInt("used_storage_shrink", limit).commit()
        val entry = Robolectric.buildActivity(BrateLinFeature::class.java).setup().get()
        val gate = Robolectric.buildActivity(BrateLinGateActivity::class.java, shadowOf(entry).nextStartedActivity).setup()
        assertFalse(gate.get().isFinishing)
        assertEquals(null, shadowOf(gate.get()).nextStartedActivity)

        // A member recorded while the gate was away (a purchase) passes on return; uses are not counted.
        AppPreference.memberShipStatus = true
        gate.pause().resume()
        assertEquals(BrateLinActivity::class.java.name, shadowOf(gate.get()).nextStartedActivity.component?.className)
        ProFeatureTaste.recordBrateLinUse()
        assertEquals(limit, ProFeatureTaste.brateLinUses())
        AppPreference.memberShipStatus = false
    }

    @Test
    fun replaceWritesTheSmallerPhotoOverTheOriginal() {
        val original = photo("IMG_2.jpg")
        val before = original.length()
        galleryHolds(original)
        BrateLinPrefs.outputMode = ShrinkOutputMode.REPLACE
        BrateLinPrefs.compressionLevel = ShrinkCompressionLevel.HIGH
        val candidate = ShrinkCandidate(original, ShrinkMediaKind.Photo, before, 0L, width = 2000, height = 1500)
        val outcome = BrateLinEngine.compressOne(candidate)
        assertTrue(outcome.success)
        assertEquals(original.absolutePath, outcome.outputPath)
        assertTrue(original.length() < before)
        assertEquals(listOf("IMG_2.jpg"), tmp.root.list()!!.toList())
    }

    @Test
    fun aVideoNoExtractorCanReadFailsAndStaysAsItWas() {
        val clip = File(tmp.root, "VID_1.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val candidate = ShrinkCandidate(clip, ShrinkMediaKind.Video, clip.length(), 0L, durationMs = 60_000L)
        val outcome = BrateLinEngine.compressOne(candidate)
        assertFalse(outcome.success)
        assertEquals(ShrinkCompressFailureReason.VIDEO_UNREADABLE, outcome.failureReason)
        assertEquals(4096L, clip.length())
        assertEquals(listOf("VID_1.mp4"), tmp.root.list()!!.toList())
    }

    @Test
    fun anUnplayableMp4ReplacingAMovIsUndoneAndTheOriginalRescanned() {
        val clip = File(tmp.root, "VID_2.mov").apply { writeText("the original clip") }
        val candidate = ShrinkCandidate(clip, ShrinkMediaKind.Video, clip.length(), 0L, durationMs = 60_000L)
        val temp = File(BrateLinWriter.tempDirFor(clip).apply { mkdirs() }, "VID_2_tmp.mp4").apply { writeText("no video track") }
        assertNull(BrateLinWriter.replaceInPlace(candidate, temp))
        BrateLinWriter.cleanupTempArtifacts(clip, temp)
        // The .mp4 the rename left is gone, the original is back and scanned into the gallery again.
        assertEquals(listOf("VID_2.mov"), tmp.root.list()!!.toList())
        assertEquals("the original clip", clip.readText())
        assertTrue(clip.absolutePath in ShadowMediaScannerConnection.getSavedPaths())
    }

    @Test
    fun aMovBesideAnMp4OfTheSameNameLeavesThatMp4Alone() {
        val clip = File(tmp.root, "VID_3.mov").apply { writeText("the original clip") }
        val other = File(tmp.root, "VID_3.mp4").apply { writeText("another clip") }
        val candidate = ShrinkCandidate(clip, ShrinkMediaKind.Video, clip.length(), 0L, durationMs = 60_000L)
        val temp = File(BrateLinWriter.tempDirFor(clip).apply { mkdirs() }, "VID_3_tmp.mp4").apply { writeText("smaller") }
        assertNull(BrateLinWriter.replaceInPlace(candidate, temp))
        assertEquals("another clip", other.readText())
        assertEquals("the original clip", clip.readText())
    }

    @Test
    fun aRunCancelledByLeavingTheScreenReturnsToTheList() {
        val original = photo("IMG_3.jpg")
        galleryHolds(original)
        val vm = BrateLinViewModel(RuntimeEnvironment.getApplication())
        vm.startScan()
        runUntil { vm.uiState.value is BrateLinViewModel.UiState.Ready }
        vm.setSelection(listOf(original.absolutePath), true)
        vm.compressSelected()
        // What onDestroyView does when the screen goes mid-run.
        vm.cancelCompression()
        runUntil { vm.uiState.value !is BrateLinViewModel.UiState.Compressing }
        assertTrue(vm.uiState.value is BrateLinViewModel.UiState.Ready)
    }

    @Test
    fun aRunGoesOnWhenTheScreenTurns() {
        val original = photo("IMG_5.jpg")
        galleryHolds(original)
        val controller = Robolectric.buildActivity(BrateLinActivity::class.java).setup()
        val vm = (controller.get().supportFragmentManager.findFragmentById(R.id.ass_content) as BrateLinFragment).viewModel
        runUntil { vm.uiState.value is BrateLinViewModel.UiState.Ready }
        vm.setSelection(listOf(original.absolutePath), true)
        vm.compressSelected()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vm.uiState.value is BrateLinViewModel.UiState.Compressing)
        controller.recreate()
        runUntil { vm.uiState.value !is BrateLinViewModel.UiState.Compressing }
        assertEquals(1, (vm.uiState.value as BrateLinViewModel.UiState.Done).successCount)
    }

    /** The system's storage documents over primary storage: document ids are "primary:<path>". */
    class StorageDocuments : ContentProvider() {
        private val root get() = Environment.getExternalStorageDirectory()
        private fun file(uri: Uri) = File(root, DocumentsContract.getDocumentId(uri).removePrefix("primary:"))
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                val f = file(uri)
                (if (uri.lastPathSegment == "children") f.listFiles()!!.toList() else listOf(f)).forEach { d ->
                    addRow(projection!!.map { if (it == DocumentsContract.Document.COLUMN_DOCUMENT_ID) "primary:" + d.relativeTo(root).path else d.name })
                }
            }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        @Suppress("DEPRECATION")
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            if (method == "android:deleteDocument") check(file(extras!!.getParcelable<Uri>("uri")!!).delete())
            return null
        }
    }

    /** Below API 30 a replace writes, and a renamed video's old file is deleted, through the granted tree. */
    @Test
    fun aTreeGrantedOnTheCameraFolderOverwritesAndDeletesItsFiles() {
        Robolectric.setupContentProvider(StorageDocuments::class.java, "com.android.externalstorage.documents")
        val app = RuntimeEnvironment.getApplication()
        val tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:DCIM").toString()
        val target = File(Environment.getExternalStorageDirectory(), "DCIM/IMG_4.jpg")
        target.parentFile!!.mkdirs()
        target.writeText("the original, longer than its copy")
        val copy = File(tmp.root, "copy.jpg").apply { writeText("the copy") }
        assertTrue(SafTreeFileWriter.overwrite(app, tree, target, copy))
        assertEquals("the copy", target.readText())
        assertTrue(SafTreeDeleter.deleteFile(app, tree, target))
        assertFalse(target.exists())
    }
}
