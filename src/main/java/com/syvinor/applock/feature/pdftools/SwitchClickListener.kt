package com.syvinor.applock.feature.pdftools

import android.content.SharedPreferences
import android.view.View
import com.syvinor.applock.feature.bratelin.BrateLinIntents

/**
 * One click listener for several screens, selected by [mode]:
 *   0    — picker row: opens the row at the holder's adapter position.
 *   1    — sign screen guide: marks it as seen and hides it.
 *   2    — export result: opens storage shrink with the given paths preselected.
 *   else — export result photo: toggles selection in selection mode, else opens the photo.
 */
class SwitchClickListener(
    private val target: Any,
    private val payload: Any,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The types of target and payload depend on mode. A mismatched pair only fails, with
        // ClassCastException, when the view is clicked.
        when (mode) {
            0 -> {
                val activity = target as PdfPickerActivity
                val holder = payload as PdfPickerActivity.FileViewHolder
                // The position is read at click time rather than captured at bind time, so it
                // reflects later moves in the adapter.
                activity.onRowClick(holder.bindingAdapterPosition)
            }
            1 -> {
                val sharedPreferences = target as SharedPreferences
                val activity = payload as PdfSignActivity
                // apply() writes asynchronously, and the guide is hidden without waiting for the
                // write.
                sharedPreferences.edit().putBoolean("seen", true).apply()
                activity.binding.llGuide.visibility = View.GONE
            }
            2 -> {
                val activity = target as PhotoExportResultActivity
                @Suppress("UNCHECKED_CAST")
                val paths = payload as ArrayList<String>
                activity.startActivity(
                    BrateLinIntents.entryIntent(activity)
                        .putStringArrayListExtra("preselect_paths", ArrayList(paths))
                )
            }
            else -> {
                val activity = target as PhotoExportResultActivity
                val holder = payload as PhotoExportResultActivity.PhotoHolder
                // Selection mode is checked on every click, so the same row toggles or opens
                // depending on the current state.
                if (activity.selectionMode) {
                    activity.toggleSelection(holder.bindingAdapterPosition)
                } else {
                    activity.openPhoto(holder.bindingAdapterPosition)
                }
            }
        }
    }
}
