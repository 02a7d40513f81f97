/*
 * WebView find listener that writes the match counter into the viewer's tvSearchCount once the
 * search reports isDone. Kind 0 targets DocxViewerActivity and also records legacyMatchCount; any
 * other kind targets ExcelViewerActivity.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.webkit.WebView
import com.syvinor.applock.R

class FindResultListener(
    val target: BaseViewerActivity,
    val kind: Int,
) : WebView.FindListener {

    override fun onFindResultReceived(index: Int, count: Int, isDone: Boolean) {
        when (kind) {
            0 -> {
                val activity = target as DocxViewerActivity
                if (isDone) {
                    activity.legacyMatchCount = count
                    // The index is zero-based, so the first of three matches shows "1 / 3"; zero
                    // matches show the R.string.SBUA1310 text.
                    activity.tvSearchCount.text =
                        if (count == 0) activity.getString(R.string.SBUA1310) else "${index + 1} / $count"
                }
            }
            else -> {
                val activity = target as ExcelViewerActivity
                if (isDone) {
                    activity.tvSearchCount.text =
                        if (count == 0) activity.getString(R.string.SBUA1310) else "${index + 1} / $count"
                }
            }
        }
    }
}
