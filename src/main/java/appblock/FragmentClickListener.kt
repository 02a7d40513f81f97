package appblock

import android.view.View
import app.block.ui.AppBlockFragment

/** Clicks on the app block screen; kind 9 is the select-all toggle of the app list header. */
class FragmentClickListener(private val fragment: AppBlockFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 9) {
            fragment.onToggleSelectAll()
        }
    }
}
