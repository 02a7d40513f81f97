package com.syvinor.applock.feature.docviewer.viewer

import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Robolectric 4.18.1 (SDK 35) has no PdfRenderer: the real class needs Android's libcore and
 * pdfium, so opening any PDF fails there. These tests cover the viewer state that does not need a
 * rendered page.
 */
@RunWith(RobolectricTestRunner::class)
class PdfViewerViewModelTest {

    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun unreadableFileEndsInAnError() {
        val vm = PdfViewerViewModel()
        val missing = File(RuntimeEnvironment.getApplication().cacheDir, "gone.pdf")
        vm.loadPdf(RuntimeEnvironment.getApplication(), Uri.fromFile(missing))
        var state = vm.uiState.value
        for (i in 0 until 50) {
            idle()
            state = vm.uiState.value
            if (state !is PdfViewerViewModel.ViewerState.Loading) break
        }
        assertTrue(state.toString(), state is PdfViewerViewModel.ViewerState.Error)
        vm.cleanup()
    }

    @Test
    fun toolbarTogglesAndPasswordCancel() {
        val vm = PdfViewerViewModel()
        assertEquals(PdfViewerViewModel.FitMode.FIT_WIDTH, vm.fitMode.value)
        vm.toggleFitMode()
        assertEquals(PdfViewerViewModel.FitMode.FIT_HEIGHT, vm.fitMode.value)
        vm.toggleInvert()
        assertTrue(vm.isInverted.value)
        repeat(5) { vm.rotate() }
        assertEquals(90, vm.rotation.value)
        vm.setCurrentPage(-1)
        assertEquals(0, vm.currentPage.value)

        vm.showSearch()
        assertTrue(vm.searchState.value is PdfViewerViewModel.SearchState.Active)
        vm.searchNext("   ")
        assertEquals(0, (vm.searchState.value as PdfViewerViewModel.SearchState.Active).totalMatchCount)
        vm.hideSearch()
        assertEquals(PdfViewerViewModel.SearchState.Idle, vm.searchState.value)

        vm.onPasswordPromptCancelled("locked")
        assertEquals(PdfViewerViewModel.ViewerState.Error("locked"), vm.uiState.value)
    }
}
