package pinpad

import app.lock.security.SecurityParent

/** Remeasures the PIN pad that is showing, if any, after the screen around it changed. */
object PinLayoutHelper {
    @JvmStatic
    var current: SecurityParent? = null

    @JvmStatic
    fun remeasurePinLayout() {
        current?.remeasurePinLayout()
    }
}
