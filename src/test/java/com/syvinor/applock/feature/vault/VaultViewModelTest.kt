package com.syvinor.applock.feature.vault

import android.app.Application
import android.net.Uri
import android.os.Environment
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vault.VaultCrypto
import vault2.VaultFile
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VaultViewModelTest {

    private lateinit var app: Application
    private lateinit var vm: VaultViewModel

    @Before
    fun setUp() {
        TestKeyStore.install()
        NoMediaStore.install()
        app = RuntimeEnvironment.getApplication()
        vm = VaultViewModel(app)
    }

    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun setPin(pin: String) {
        vm.unlockWithPin(pin)
        vm.unlockWithPin(pin)
    }

    private fun files(): List<VaultFile> =
        (vm.fileState.value as? VaultViewModel.FileState.LoadedFiles)?.files.orEmpty()

    /** Hides a file the test writes into the app cache; returns the vault's entry. */
    private fun hide(name: String, text: String): VaultFile {
        val src = File(app.cacheDir, name).apply { writeText(text) }
        vm.importFiles(listOf(Uri.fromFile(src)))
        waitUntil { vm.encryptState.value is VaultViewModel.EncryptState.Finished }
        val done = vm.encryptState.value as VaultViewModel.EncryptState.Finished
        assertEquals(1, done.successCount)
        assertEquals(VaultViewModel.EncryptSource.DOCUMENT, done.source)
        assertEquals(listOf(Uri.fromFile(src)), vm.consumeSucceededEncryptUris())
        vm.resetEncryptState()
        return files().single { it.originalName == name }
    }

    private fun restore(file: VaultFile): VaultViewModel.VaultUiState.Finished {
        vm.restoreFile(file)
        waitUntil { vm.restoreState.value is VaultViewModel.VaultUiState.Finished }
        return vm.restoreState.value as VaultViewModel.VaultUiState.Finished
    }

    @Test
    fun pinIsSetConfirmedThenUnlocksAndLocksAgain() {
        assertEquals(IntroState, vm.vaultState.value)
        vm.unlockWithPin("123456")
        assertEquals(SetupState, vm.vaultState.value)
        vm.unlockWithPin("123456")
        assertEquals(UnlockedState, vm.vaultState.value)
        assertTrue(vm.isPinSet())

        vm.lock()
        assertEquals(LockedState, vm.vaultState.value)
        // A new screen (new view model) starts locked and opens with the saved PIN.
        val again = VaultViewModel(app)
        assertEquals(LockedState, again.vaultState.value)
        again.unlockWithPin("123456")
        assertEquals(UnlockedState, again.vaultState.value)
    }

    @Test
    fun setupWithDifferentConfirmationStartsOver() {
        vm.unlockWithPin("123456")
        vm.unlockWithPin("654321")
        assertEquals(IntroState, vm.vaultState.value)
        assertFalse(vm.isPinSet())
    }

    @Test
    fun wrongPinCountsUpThenLocksOutEvenTheRightPin() {
        setPin("123456")
        vm.lock()
        repeat(VaultViewModel.MAX_ATTEMPTS - 1) { vm.unlockWithPin("000000") }
        assertEquals(LockedState, vm.vaultState.value)
        assertFalse(vm.isLockedOut())

        vm.unlockWithPin("000000")
        assertTrue(vm.isLockedOut())
        assertTrue(vm.lockoutRemainingSeconds() in 1..VaultViewModel.LOCKOUT_MS / 1000)
        vm.unlockWithPin("123456")
        assertEquals(LockedState, vm.vaultState.value)
    }

    @Test
    fun hiddenFileIsEncryptedAndRestoredToDownloads() {
        val file = hide("note.txt", "secret note")
        assertNotEquals("secret note", String(file.encryptedFile.readBytes()))
        assertEquals("secret note", vm.decryptToTempFile(file)!!.readText())

        assertEquals(1, restore(file).successCount)
        @Suppress("DEPRECATION")
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        assertEquals("secret note", File(downloads, "note.txt").readText())
        assertTrue(files().isEmpty())
        assertFalse(file.encryptedFile.exists())
    }

    @Test
    fun restoreKeepsAnExistingFileOfTheSameName() {
        @Suppress("DEPRECATION")
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        downloads.mkdirs()
        File(downloads, "report.txt").writeText("already here")
        val file = hide("report.txt", "from the vault")

        restore(file)
        assertEquals("already here", File(downloads, "report.txt").readText())
        assertEquals("from the vault", File(downloads, "report (1).txt").readText())
    }

    @Test
    fun aVideoThumbnailLeavesTheViewersCopyInPlace() {
        val video = hide("clip.mp4", "video bytes")
        val shown = vm.decryptToTempFile(video)!!
        vm.decryptThumbnail(video)
        assertEquals("video bytes", shown.readText())
    }

    @Test
    fun deleteRemovesTheItemAndItsIndexEntry() {
        val file = hide("a.txt", "a")
        vm.deleteFromVault(file)
        waitUntil { files().isEmpty() }
        assertFalse(file.encryptedFile.exists())
        assertFalse(File(VaultCrypto.getMetaDir(app), file.id + ".json").exists())
    }

    @Test
    fun gridThumbnailComesFromTheEncryptedImageAndNotForDocuments() {
        val png = File(app.cacheDir, "pic.png")
        png.outputStream().use {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        vm.encryptAndStore(listOf(Uri.fromFile(png)), 7L)
        waitUntil { vm.encryptState.value is VaultViewModel.EncryptState.Done }
        assertEquals(VaultViewModel.EncryptSource.MEDIA_PICKER, (vm.encryptState.value as VaultViewModel.EncryptState.Done).source)
        vm.resetEncryptState()
        val image = files().single()
        assertTrue(image.isImage)
        assertTrue(vm.decryptThumbnail(image) != null)
        assertEquals(null, vm.decryptThumbnail(hide("doc.txt", "text")))
    }
}
