package camera

import app.camera.CameraController

/** Hands capture results to its listeners. */
class CaptureResultDispatcher {
    val listeners = HashSet<CameraController.CaptureResultListener>()
}
