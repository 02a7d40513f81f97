package com.syvinor.applock.feature.docviewer.viewer

import android.content.Context
import android.os.Build

import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.viewer.PdfViewerViewModel.UiState

/**
 * A null password means no attempt has been made yet.
 */
internal fun PdfViewerViewModel.markPasswordState(password: String?, appContext: Context) {
    uiState.value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        // API 35+ can ask for a password; a non-null password means the last attempt failed.
        UiState.WrongPassword(wrongPassword = password != null)
    } else {
        // Below API 35 a protected document cannot be opened, so it can only be reported as an
        // error.
        UiState.Error(appContext.getString(R.string.SBUA2212))
    }
}
