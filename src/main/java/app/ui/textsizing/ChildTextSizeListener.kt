package app.ui.textsizing

import android.view.View
import android.view.ViewGroup

/**
 * Sizes each row added to a dialog list with the fixed dp text size.
 */
internal class ChildTextSizeListener(private val textSize: Float) : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View?, child: View?) {
        child?.let { TextSizeHelper.applyTextSizeRecursively(it, textSize) }
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {}
}
