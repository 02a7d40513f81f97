/*
 * Runnable that dispatches on kind: 1 resets the activity's zoom container, and any other value
 * refreshes its layout.
 */
package com.syvinor.applock.feature.docviewer.viewer

class ActivityRunnable(
    val target: DocxViewerActivity,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> target.refreshLayout()
            1 -> target.zoomContainer.resetZoom()
            else -> target.refreshLayout()
        }
    }
}
