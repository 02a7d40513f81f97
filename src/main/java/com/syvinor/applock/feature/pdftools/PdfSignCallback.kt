package com.syvinor.applock.feature.pdftools

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import app.callback.ResultCallback
import kotlinx.coroutines.launch

/**
 * Callback for the sign screen, selected by [kind]:
 *   0    — save the drawn bitmap and place it
 *   1    — look up a signature bitmap by id
 *   2    — move by the given number of pages
 *   else — whether a placement uses the signature id held in [target]
 */
class PdfSignCallback(
    private val target: Any,
    private val kind: Int,
) : ResultCallback {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val activity = target as PdfSignActivity
                val bitmap = p1 as Bitmap
                // invoke returns Unit at once, before saveAndPlace finishes.
                activity.lifecycleScope.launch { activity.saveAndPlace(bitmap) }
                Unit
            }
            // Yields null when no bitmap is loaded for the id.
            1 -> (target as PdfSignActivity).signatureBitmaps[p1 as String]
            2 -> {
                val activity = target as PdfSignActivity
                // p1 is a signed page delta, so a negative value moves backward.
                activity.showPage(activity.pageIndex + (p1 as Int))
                Unit
            }
            else -> (p1 as SignaturePlacementView.SignaturePlacement).signatureId == (target as String)
        }
}
