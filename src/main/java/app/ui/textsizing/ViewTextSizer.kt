package app.ui.textsizing

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.widget.SearchView

/**
 * Applies a fixed dp text size to a popup menu's list rows (kind 0) or to a SearchView's query field.
 */
internal class ViewTextSizer(
    private val target: ViewGroup,
    private val textSize: Float,
    private val kind: Int,
) : Runnable {
    /**
     * Kind 0 requires a ListView target and any other kind a SearchView. A mismatched target
     * throws ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val listView = target as ListView
                // Only rows that exist now are sized; the listener covers rows inflated later.
                for (i in 0 until listView.childCount) {
                    TextSizeHelper.applyTextSizeRecursively(listView.getChildAt(i), textSize)
                }

                // Apply to future inflated rows
                listView.setOnHierarchyChangeListener(ListChildTextSizeListener(textSize))
            }
            else -> {
                val searchView = target as SearchView
                // A missing query field is skipped silently.
                searchView
                    .findViewById<EditText?>(androidx.appcompat.R.id.search_src_text)
                    ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
            }
        }
    }
}
