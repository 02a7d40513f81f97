package camera

import android.view.Surface

/** A surface that is released at most once. */
class ClosableSurface(private val surface: Surface) {
    private var closed = false

    fun safeClose() {
        synchronized(this) {
            if (closed) return
            closed = true
        }
        surface.release()
    }
}
