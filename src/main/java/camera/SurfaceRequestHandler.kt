package camera

import androidx.camera.core.SurfaceRequest

/** Answers a preview's surface requests with the surface it was given. */
class SurfaceRequestHandler(private val provide: (SurfaceRequest) -> Unit) {
    fun onSurfaceRequested(request: SurfaceRequest) {
        provide(request)
    }
}
