package camera

import androidx.camera.core.impl.CameraCaptureCallback
import java.util.concurrent.Executor

/** The camera control a capture runs through: its capture callbacks and session config updates. */
class CameraControlHost {
    /** Capture callbacks, each with the executor it runs on. */
    class CaptureCallbackSet {
        val callbacks = HashSet<CameraCaptureCallback>()
        val callbackExecutors = HashMap<CameraCaptureCallback, Executor>()
    }

    val captureCallbackSet = CaptureCallbackSet()
    private var sessionUpdateId = 0L
    private val updates = ArrayList<CameraUpdate>()

    /** Applies the current session config and returns the id of this update. */
    @Synchronized
    fun updateSessionConfigSynchronous(): Long = ++sessionUpdateId

    /** Takes a control update to apply with the next session config. */
    @Synchronized
    fun handleUpdate(update: CameraUpdate) {
        updates.add(update)
    }
}
