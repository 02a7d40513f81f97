/*
 * Records the top and bottom system window insets as the device title bar and navigation bar
 * heights, and passes the insets on unchanged.
 */
package app.insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.syvinor.applock.appbase.storage.AppPreference

object WindowInsetsHandler : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // A zero inset is skipped, so the stored height keeps its earlier nonzero value.
        if (insets.systemWindowInsetTop > 0) {
            AppPreference.setDeviceTitlebarHeight(insets.systemWindowInsetTop)
        }
        if (insets.systemWindowInsetBottom > 0) {
            AppPreference.setDeviceNavigationBarHeight(insets.systemWindowInsetBottom)
        }
        return insets
    }
}
