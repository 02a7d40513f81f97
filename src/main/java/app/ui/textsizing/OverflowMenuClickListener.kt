/*
 * Click handler that builds a styled popup on the clicked view, inflates the menu resource into it
 * and lets onPrepareMenu adjust it. It then sets an item click listener built from onMenuItemClick
 * and shows the popup with fixed dp rows.
 */
package app.ui.textsizing

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.camera.lifecycle.h_2
import app.callback.ResultCallback

internal class OverflowMenuClickListener(
    private val toolbar: Toolbar,
    private val menuResId: Int,
    private val textSize: Float,
    private val onPrepareMenu: ResultCallback,
    private val onMenuItemClick: ResultCallback
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = toolbar.getContext()

        // The non-null assertion throws if onClick is called with a null view.
        val popup = TextSizeHelper.createPopupMenu(context, v!!)

        popup.getMenuInflater().inflate(menuResId, popup.getMenu())
        onPrepareMenu.invoke(popup.getMenu())

        popup.setOnMenuItemClickListener(h_2(2, onMenuItemClick))

        TextSizeHelper.showPopupMenu(popup, textSize)
    }
}
