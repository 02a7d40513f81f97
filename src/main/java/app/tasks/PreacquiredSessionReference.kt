package app.tasks

import android.os.Looper
import androidx.media3.common.Format
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager

/** A DRM session acquired ahead of playback for one format; released at most once. */
class PreacquiredSessionReference(
    val manager: Manager,
    val eventDispatcher: DrmSessionEventListener.EventDispatcher?
) {
    var isReleased = false
    var session: DrmSession? = null

    /** The DRM session manager state the references are taken from. */
    class Manager(val drmSessionManager: DrmSessionManager) {
        var prepareCount = 0
        var playbackLooper: Looper? = null
        val pendingTasks = HashSet<PreacquiredSessionReference>()

        fun acquireSession(
            looper: Looper,
            eventDispatcher: DrmSessionEventListener.EventDispatcher?,
            format: Format,
            shouldReleasePreacquiredSessionsBeforeRetrying: Boolean
        ): DrmSession? = drmSessionManager.acquireSession(eventDispatcher, format)
    }
}
