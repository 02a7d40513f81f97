package com.syvinor.applock.feature.vault

import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.syvinor.applock.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VaultFileViewerFragmentTest {

    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun restoreButtonPutsTheDocumentBackAndEmptiesTheVault() {
        TestKeyStore.install()
        com.syvinor.applock.feature.resetViewModelFactory()
        NoMediaStore.install()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val vm = ViewModelProvider(activity)[VaultViewModel::class.java]
        val src = File(activity.cacheDir, "plan.txt").apply { writeText("the plan") }
        vm.importFiles(listOf(Uri.fromFile(src)))
        waitUntil { vm.encryptState.value is VaultViewModel.EncryptState.Finished }
        val hidden = (vm.fileState.value as VaultViewModel.FileState.LoadedFiles).files.single()

        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, VaultFileViewerFragment.newInstance(hidden.id))
            .addToBackStack(null)
            .commit()
        activity.supportFragmentManager.executePendingTransactions()
        val view = activity.supportFragmentManager.fragments.single().requireView()
        assertEquals("plan.txt", view.findViewById<TextView>(R.id.fvfv_tv_name).text.toString())

        view.findViewById<android.view.View>(R.id.fvfv_btn_restore).performClick()
        waitUntil { vm.restoreState.value is VaultViewModel.VaultUiState.Finished }
        shadowOf(Looper.getMainLooper()).idle()

        @Suppress("DEPRECATION")
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        assertEquals("the plan", File(downloads, "plan.txt").readText())
        assertTrue((vm.fileState.value as VaultViewModel.FileState.LoadedFiles).files.isEmpty())
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun goingBackWhileTheOpenedCopyIsDecryptedLeavesNoPlainCopy() {
        TestKeyStore.install()
        com.syvinor.applock.feature.resetViewModelFactory()
        NoMediaStore.install()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val vm = ViewModelProvider(activity)[VaultViewModel::class.java]
        vm.importFiles(listOf(Uri.fromFile(File(activity.cacheDir, "plan.txt").apply { writeText("the plan") })))
        waitUntil { vm.encryptState.value is VaultViewModel.EncryptState.Finished }
        val hidden = (vm.fileState.value as VaultViewModel.FileState.LoadedFiles).files.single()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, VaultFileViewerFragment.newInstance(hidden.id)).addToBackStack(null).commit()
        activity.supportFragmentManager.executePendingTransactions()

        activity.supportFragmentManager.fragments.single().requireView()
            .findViewById<android.view.View>(R.id.fvfv_btn_open).performClick()
        // The copy is being written; the user goes back before it reaches the screen.
        val copies = File(activity.cacheDir, "vault_temp")
        repeat(2000) { if (copies.list().isNullOrEmpty()) Thread.sleep(5) }
        assertTrue(copies.list()!!.isNotEmpty())
        activity.supportFragmentManager.popBackStackImmediate()
        waitUntil { copies.list().isNullOrEmpty() }
    }
}
