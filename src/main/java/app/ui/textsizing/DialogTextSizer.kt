/*
 * Runnable, posted to a dialog's decor view, that sets the title, message and button text to fixed
 * dp sizes by looking up standard framework and AppCompat view ids. It then sizes every row
 * already in the dialog's list and installs a hierarchy listener carrying the list size. Any id
 * that is not found gives null and is skipped, so a dialog with no title or no list is left
 * untouched in those parts.
 */
package app.ui.textsizing

import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import android.app.AlertDialog
import android.app.Dialog
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.R

/**
 * Applies fixed dp text sizes to a dialog's title, message, buttons and list rows.
 */
internal class DialogTextSizer(
    private val dialog: Dialog,
    private val titleSize: Float,
    private val messageSize: Float,
    private val buttonSize: Float,
    private val listItemSize: Float
) : Runnable {
    override fun run() {
        // Title
        val titleIds = intArrayOf(
            R.id.alertTitle,
            android.R.id.title
        )
        for (id in titleIds) {
            // Both ids are tried because the title may come from the AppCompat layout or the
            // framework one; whichever is absent is skipped.
            dialog.findViewById<TextView>(id)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize)
        }

        // Message
        dialog.findViewById<TextView>(android.R.id.message)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, messageSize)

        // Buttons
        val buttonIds = intArrayOf(android.R.id.button1, android.R.id.button2, android.R.id.button3)
        for (id in buttonIds) {
            dialog.findViewById<Button>(id)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonSize)
        }

        // Force ALL nested TextViews inside button container
        (dialog.findViewById<View>(android.R.id.button1)
            ?.parent as? ViewGroup)
            ?.let { TextSizeHelper.applyTextSizeRecursively(it, buttonSize) }

        // Dialog list rows
        val listView: ViewGroup? = when (dialog) {
            is AppCompatAlertDialog -> dialog.listView
            is AlertDialog -> dialog.getListView()
            else -> null
        }

        // Only the two AlertDialog types expose a list, so other dialogs get null here and no rows
        // are touched. Setting the hierarchy listener replaces any listener the list already had.
        listView?.let { lv ->
            // Apply to all existing children
            for (i in 0 until lv.childCount) {
                TextSizeHelper.applyTextSizeRecursively(lv.getChildAt(i), listItemSize)
            }

            // Apply to all future children automatically
            lv.setOnHierarchyChangeListener(ChildTextSizeListener(listItemSize))
        }
    }
}
