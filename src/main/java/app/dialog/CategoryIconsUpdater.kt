/*
 * Fills a dialog's category header once its app icons are ready: it shows the count label, puts
 * each loaded icon into its image view, and writes a subtitle naming the loaded apps. The icon
 * list and the count are separate inputs, so the subtitle can report more apps than it names. All
 * the work is skipped once the dialog is no longer added.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvinor.applock.R
import com.syvinor.applock.nudge.AppCategory
import com.syvinor.applock.nudge.NudgeContent

class CategoryIconsUpdater(
    val nudgeSheetDialog: NudgeModalDialog,
    val count: Int,
    val countLabel: TextView,
    val category: AppCategory,
    val context: Context,
    val subtitle: TextView,
    val loadedIcons: ArrayList<IconEntry>,
    val extraCount: TextView,
    val icons: List<ImageView>
) : Runnable {
    override fun run() {
        // Every view change sits behind this check, so a run after the dialog has been removed
        // leaves the views untouched.
        if (nudgeSheetDialog.isAdded) {
            if (count > 0) {
                countLabel.visibility = View.VISIBLE
                countLabel.text = NudgeContent.countStringForCategory(category, count, context)
                subtitle.visibility = View.VISIBLE
            }

            val firstNames = mutableListOf<String>()
            loadedIcons.forEachIndexed { idx, icon ->
                firstNames.add(icon.name)
                // loadedIcons must not be longer than icons, or this index throws.
                icons[idx].visibility = View.VISIBLE
                // A null drawable leaves the view's current image in place, but the view is still
                // made visible.
                icon.drawable?.let { icons[idx].setImageDrawable(it) }
            }

            // For example, a count of 5 gives extra 2, shows "+2", and fills both placeholders
            // with the joined names and "2". A count of 3 or less with names uses the
            // single-placeholder string. With no names, the subtitle is left as it was.
            if (count > 3) {
                extraCount.visibility = View.VISIBLE
                val extra = count - 3
                extraCount.text = "+$extra"
                subtitle.text = context
                    .getString(R.string.SBUA1349)
                    .replace("_value1_", firstNames.joinToString(", "))
                    .replace("_value2_", extra.toString())
            } else if (firstNames.isNotEmpty()) {
                subtitle.text = context
                    .getString(R.string.SBUA1350)
                    .replace("_value1_", firstNames.joinToString(", "))
            }
        }
    }
}
