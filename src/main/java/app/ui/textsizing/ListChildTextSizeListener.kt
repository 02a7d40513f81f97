package app.ui.textsizing

import android.view.View
import android.view.ViewGroup

/**
 * Sizes each row added to a popup menu's list with the fixed dp text size.
 */
internal class ListChildTextSizeListener(private val textSize: Float) : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View?, child: View?) {
        child?.let { TextSizeHelper.applyTextSizeRecursively(it, textSize) }
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {}
}
