/*
 * Runs once: on the next global layout it unregisters from pagerFrame's observer, so later layout
 * passes don't trigger it again, then refreshes the activity layout.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.view.ViewTreeObserver

class DocxLayoutListener(
    val activity: DocxViewerActivity,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        activity.pagerFrame.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.refreshLayout()
    }
}
