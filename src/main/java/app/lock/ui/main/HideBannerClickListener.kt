/*
 * On click, hides the main activity's aobtowoi_ll layout with GONE, so it is not drawn and no
 * longer takes space in the layout.
 */
package app.lock.ui.main

import android.view.View
import android.widget.LinearLayout
import com.syvinor.applock.R
import com.syvinor.applock.business.main.ui.MainActivity

class HideBannerClickListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.findViewById<LinearLayout>(R.id.aobtowoi_ll).visibility = View.GONE
    }

}
