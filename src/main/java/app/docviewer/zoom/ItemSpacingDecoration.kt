/*
 * Adds a bottom gap of `spacing` pixels under every item except the last, so items are separated
 * but nothing is added after the final one.
 */
package app.docviewer.zoom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            // Kotlin's indexed set on Rect calls set(left, top, right, bottom), so only the bottom
            // edge becomes `spacing`.
            outRect[0, 0, 0] = spacing
        } else {
            outRect.setEmpty()
        }
    }
}
