/*
 * Declares Idle, a UI state object with no fields.
 */
package com.syvinor.applock.feature.docviewer.viewer

object Idle : PdfViewerViewModel.UiState()
