/*
 * Handles every Excel viewer toolbar button in one listener, with the constructor's mode choosing
 * the action: search stepping, closing search or the viewer, toggling the search overlay, toggling
 * colour inversion, or sharing. Each state change goes through the activity's own views and
 * fields.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import android.view.inputmethod.InputMethodManager

class ExcelToolbarClickListener(
    private val activity: ExcelViewerActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
                    // Mode 0 searches backward and mode 1 searches forward through the web view's
                    // current matches.
                    0 -> activity.webView.findNext(false)
                    1 -> activity.webView.findNext(true)
                    2 -> activity.closeSearch()
                    3 -> activity.closeViewer()
                    // The button acts as a toggle: an open overlay is closed, a hidden one is
                    // shown and focused.
                    4 -> if (activity.searchOverlay.visibility == View.VISIBLE) {
                        activity.closeSearch()
                    } else {
                        activity.searchOverlay.visibility = View.VISIBLE
                        // The field takes focus before the keyboard request, so showSoftInput has
                        // a focused view to type into.
                        activity.etSearch.requestFocus()
                        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                            ?.showSoftInput(activity.etSearch, InputMethodManager.SHOW_IMPLICIT)
                    }

                    5 -> {
                        // Toggle colour inversion of the rendered sheet
                        activity.loading = !activity.loading
                        // The activity's loading flag holds the inversion on/off state for this
                        // toggle.
                        if (activity.loading) {
                            // Each colour channel becomes 255 minus itself and alpha is kept, e.g.
                            // white (255) turns to 0 and a channel of 200 turns to 55.
                            val invertMatrix = ColorMatrix(floatArrayOf(
                                -1f, 0f, 0f, 0f, 255f,
                                0f, -1f, 0f, 0f, 255f,
                                0f, 0f, -1f, 0f, 255f,
                                0f, 0f, 0f, 1f, 0f
                            ))
                            val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(invertMatrix) }
                            // The paint's filter applies while the hardware layer is composited;
                            // switching to LAYER_TYPE_NONE drops the layer and with it the filter.
                            activity.webView.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, paint)
                        } else {
                            activity.webView.setLayerType(android.view.View.LAYER_TYPE_NONE, null)
                        }
                        // The invert icon and label turn light blue while inversion is on and
                        // white when it is off.
                        val invertLabelColor = if (activity.loading) 0xFF4FC3F7.toInt() else 0xFFFFFFFF.toInt()
                        activity.toolbar.vtIvInvert.imageTintList = android.content.res.ColorStateList.valueOf(invertLabelColor)
                        activity.toolbar.vtTvInvert.setTextColor(invertLabelColor)
                    }
                    else -> activity.shareDocument()
                }
    }
}
