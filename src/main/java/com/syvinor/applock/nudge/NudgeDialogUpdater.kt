/*
 * Fills a nudge dialog once its suggested apps are known: a count line, an icon and name for each
 * entry, and a "+N" overflow label. Nothing happens if the dialog has already closed.
 */
package com.syvinor.applock.nudge

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvinor.applock.R

/**
 * Populates the dialog with app icons and names after suggested apps are found.
 */
internal class NudgeDialogUpdater(
    private val dialog: NudgeDialog,
    private val count: Int,
    private val countView: TextView,
    private val nudge: NudgeItem.AppInstalled,
    private val namesView: TextView,
    private val items: ArrayList<IconEntry>,
    private val moreView: TextView,
    private val iconViews: List<ImageView>
) : Runnable {
    override fun run() {
        if (!dialog.isShowing) return

        // count comes from the caller and may exceed items.size; it drives the count text and
        // overflow, while items drives the icons and names.
        if (count > 0) {
            countView.visibility = View.VISIBLE
            countView.text = NudgeContent.countStringForCategory(nudge.category, count, dialog.context)
            namesView.visibility = View.VISIBLE
        }

        val names = ArrayList<String>()
        for ((i, entry) in items.withIndex()) {
            names.add(entry.name)
            // Each entry needs a matching icon view, so items must not outnumber iconViews; an
            // entry with no drawable keeps the view's current image.
            iconViews[i].visibility = View.VISIBLE
            entry.drawable?.let { iconViews[i].setImageDrawable(it) }
        }
        if (count > 3) {
            // With count 5, more is 2, so the label reads "+2" and the second placeholder becomes
            // "2".
            val more = count - 3
            moreView.visibility = View.VISIBLE
            moreView.text = "+$more"
            namesView.text = dialog.context.getString(R.string.SBUA1349)
                .replace("_value1_", names.joinToString(", "))
                .replace("_value2_", more.toString())
        } else if (names.isNotEmpty()) {
            namesView.text = dialog.context.getString(R.string.SBUA1350)
                .replace("_value1_", names.joinToString(", "))
        }
    }
}
