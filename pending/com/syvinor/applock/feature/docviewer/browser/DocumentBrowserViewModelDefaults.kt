package com.syvinor.applock.feature.docviewer.browser

/** Singleton case of [DocumentBrowserViewModel.Kind]. */
internal object DocumentBrowserViewModelDefaults : DocumentBrowserViewModel.Kind()
