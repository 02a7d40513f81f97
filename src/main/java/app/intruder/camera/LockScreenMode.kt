/*
 * Defines the lock screen modes, each pairing a numeric code with a menu resource, and builds a
 * code-to-mode lookup table once.
 */
package app.intruder.camera

import android.util.SparseArray
import com.syvinor.applock.R

enum class LockScreenMode (val no: Int, val menuRes: Int) { // Lock screen modes with their menu resources
    FingerPrint(10, R.menu.lock_screen_fingerprint_menu),
    PatternVisible(20, R.menu.lock_screen_pattern_visible_menu),
    PatternInvisible(21, R.menu.lock_screen_pattern_invisible_menu),
    Pin(30, R.menu.lock_screen_pin_menu),
    UnlockThisApp(50, R.menu.lock_screen_unlock_this_app_menu);

    companion object {

        val name: String = LockScreenMode::class.java.simpleName

        // Modes looked up by their number
        val sparseArray = SparseArray<LockScreenMode>().also {
            // Each mode's code is its key, and SparseArray.get returns null for a code that no
            // mode has.
            for (m in values()) it.put(m.no, m)
        }
    }
}
