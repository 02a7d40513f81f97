package app.dispatch

import com.google.android.exoplayer2.drm.DefaultDrmSession

/**
 * A DRM session taken ahead of use, and the manager that keeps its open references; it is released
 * once.
 */
class SessionReference(
    @JvmField val session: DefaultDrmSession?,
    @JvmField val dispatcher: Any?,
    @JvmField val manager: Manager,
) {
    @JvmField
    var released = false

    /** Keeps the session references that are still open. */
    class Manager {
        @JvmField
        val references: MutableSet<SessionReference> = LinkedHashSet()
    }
}
