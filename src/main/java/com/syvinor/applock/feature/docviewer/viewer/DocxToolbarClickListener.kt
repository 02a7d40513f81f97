/*
 * Sends a toolbar button's click to DocxViewerActivity, using one listener per button, with the
 * integer fixed at construction choosing the branch. Most branches only call an activity method,
 * while the search, invert and zoom branches also read and write the activity's fields.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible

/**
 * Handles the toolbar clicks of [DocxViewerActivity]; [action] selects the button:
 *   0 = re-prepare the layout and wait for the next layout pass
 *   1 = search bar toggle
 *   2 = invert colors toggle
 *   3 = share
 *   4 = page mode off
 *   5 = page mode on
 *   6 = hide search bar
 *   other = zoom toggle, reloading the document
 */
class DocxToolbarClickListener(
    private val activity: DocxViewerActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> { 
                activity.prepareLayout()
                // The listener is added after prepareLayout, so its work runs on a layout pass
                // that comes after the new layout.
                activity.pagerFrame.viewTreeObserver.addOnGlobalLayoutListener(
                    DocxLayoutListener(activity)
                )
            }
            1 -> {
                // If the search overlay is visible, it is hidden; otherwise it is shown and
                // focused, and the keyboard step is skipped when the service is not an
                // InputMethodManager.
                if (activity.searchOverlay.isVisible) activity.hideSearchBar()
                else {
                    activity.searchOverlay.isVisible = true
                    activity.etSearch.requestFocus()
                    (activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                        ?.showSoftInput(activity.etSearch, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            2 -> {
                // The flag is flipped first, so applyInvert and both tints read the new value.
                activity.invertColors = !activity.invertColors
                activity.applyInvert(activity.invertColors)
                val nightActive = activity.invertColors
                // This is the color the icon and label take when inversion is off.
                val dn = 0xFFFFFFFF.toInt()
                activity.toolbar.vtIvInvert.imageTintList = ColorStateList.valueOf(
                    if (nightActive) Color.parseColor("#4FC3F7") else dn
                )
                activity.toolbar.vtTvInvert.setTextColor(
                    if (nightActive) Color.parseColor("#4FC3F7") else dn
                )
            }
            3 -> {
                activity.shareDocument()
            }
            4 -> { 
                activity.setPageMode(false)
            }
            5 -> { 
                activity.setPageMode(true)
            }
            6 -> { 
                activity.hideSearchBar()
            }
            else -> {
                activity.zoomed = !activity.zoomed
                // zoomed flips before the reload; a password-protected document reopens with the
                // stored password, and nothing reloads when that password is null.
                if (activity.isPasswordProtected) activity.password?.let(activity::openWithPassword)
                else {
                    activity.zoomContainer.resetZoom()
                    // All three caches are cleared before renderPages, so no page is reused from
                    // the previous zoom.
                    activity.pageCache.clear(); activity.textCache.clear(); activity.imageCache.clear()
                    activity.container.removeAllViews(); activity.renderPages()
                }
                // The toolbar refreshes on both paths, including when no reload happened.
                activity.refreshToolbar()
            }
        }
    }
}
