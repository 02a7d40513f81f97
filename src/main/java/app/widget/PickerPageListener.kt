/*
 * Keeps the picker sheet in step with the pager. Each selected page sets the sheet's currentPage,
 * refreshes the title and description, highlights the matching dot, and reruns the height cap.
 */
package app.widget

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.syvinor.applock.R

// ── Page-change listener: updates title/desc and refreshes cap ──────────────────

class PickerPageListener(
    private val sheet: WidgetPickerBottomSheet,
    private val titleView: TextView,
    private val descView: TextView,
    private val dotsLayout: LinearLayout,
    private val rootView: View,
) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            sheet.currentPage = position
            sheet.updateTitleAndDesc(titleView, descView, position)
            // Update dots
            for (i in 0 until dotsLayout.childCount) {
                val dot = dotsLayout.getChildAt(i)
                dot?.setBackgroundResource(
                    if (i == position) R.drawable.widget_dot_selected
                    else R.drawable.widget_dot_unselected
                )
            }
            // With a null sheet and behavior, the cap looks both up from the dialog, and it waits
            // until root and pager are laid out.
            sheet.applyCapWhenReady(rootView, null, null)
        }
}
