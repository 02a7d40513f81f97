package com.syvinor.applock.feature.pdftools

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Click listener for the sign screen, selected by [action]:
 *   0    — open the saved signatures
 *   1    — confirm exit
 *   2    — confirm saving when there are placements
 *   3    — previous page
 *   else — next page
 */
class PdfSignClickListener(
    private val activity: PdfSignActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Snapshot of the loaded signature bitmaps for the picker.
                val bitmaps = activity.signatureBitmaps.toMap()
                // The copy is taken before launch, so later changes to signatureBitmaps do not
                // reach the picker. The coroutine is bound to the activity's lifecycle.
                activity.lifecycleScope.launch { activity.openSavedSignatures(bitmaps, true) }
            }
            1 -> activity.confirmExit()
            // With no placements the click does nothing and no dialog appears.
            2 -> if (activity.placements.isNotEmpty()) {
                SaveAsDialog.confirmSave(activity, PdfSignFinishAction(activity, 0))
            }
            // The range of the index is left to showPage.
            3 -> activity.showPage(activity.pageIndex - 1)
            else -> activity.showPage(activity.pageIndex + 1)
        }
    }
}
