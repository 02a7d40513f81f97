package app.tasks

import android.util.Size
import android.view.SurfaceView
import androidx.camera.core.SurfaceRequest
import androidx.core.content.ContextCompat

/** A preview shown in a SurfaceView: surface requests are answered once a surface of the asked size exists. */
class SurfaceViewImpl(val surfaceView: SurfaceView) {
    val surfaceRequestCallback = SurfaceRequestCallback(this)

    class SurfaceRequestCallback(val owner: SurfaceViewImpl) {
        var surfaceRequest: SurfaceRequest? = null
        var surfaceListener: SurfaceListener? = null
        var targetSize: Size? = null
        var currentSurfaceSize: Size? = null
        var invalidateNextRequest = false
        var wasSurfaceProvided = false

        /** A request that was not answered yet is told no surface will come. */
        fun cancelPreviousRequest() {
            val request = surfaceRequest ?: return
            if (!wasSurfaceProvided) {
                request.willNotProvideSurface()
            }
            surfaceRequest = null
        }

        /** Provides the holder's surface when it has the requested size; false while it does not. */
        fun tryToComplete(): Boolean {
            val request = surfaceRequest ?: return false
            val size = targetSize ?: return false
            if (wasSurfaceProvided || size != currentSurfaceSize) {
                return false
            }
            val surface = owner.surfaceView.holder.surface ?: return false
            wasSurfaceProvided = true
            val listener = surfaceListener
            request.provideSurface(surface, ContextCompat.getMainExecutor(owner.surfaceView.context)) {
                listener?.onSurfaceNotInUse()
            }
            return true
        }
    }
}
