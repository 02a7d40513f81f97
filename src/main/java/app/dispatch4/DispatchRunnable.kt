package app.dispatch4

import com.syvinor.applock.business.main.ui.MainActivity
import com.syvinor.applock.business.permission.ui.PermissionOverlayDescriptionActivity

/**
 * Deferred home-screen actions, selected by [kind]. 19 shows the overlay guide once the Realme
 * settings screen has opened.
 */
class DispatchRunnable(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            19 -> (target as MainActivity).showPermissionDescription(PermissionOverlayDescriptionActivity::class.java)
        }
    }
}
