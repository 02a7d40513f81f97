package com.syvinor.applock.feature.pdftools

import android.view.View
import app.callback.ResultCallback

/** Routes a picked value to one of the editor's actions, chosen by [kind]. */
class PdfPageEditorCallback(private val activity: PdfPageEditorActivity, private val kind: Int) : ResultCallback { override fun invoke(p1: Any?): Any? { val i = p1 as Int; when (kind) { 0 -> { activity.selectedPosition = i; activity.applySelection() }; 1 -> activity.onPositionPicked(i); else -> { activity.previewDocument?.let { r -> activity.previewIndex = i; activity.binding.flPreview.visibility = View.VISIBLE; activity.renderPreview(); activity.binding.rvPreview.post(PreviewCarouselRunnable(activity, r)) } } }; return Unit } }
