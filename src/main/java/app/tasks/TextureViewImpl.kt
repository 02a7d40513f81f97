package app.tasks

import android.view.Surface
import android.view.TextureView
import androidx.camera.core.SurfaceRequest
import com.google.common.util.concurrent.ListenableFuture

/** A preview shown in a TextureView: the current request, its surface release future and the not-in-use listener. */
class TextureViewImpl(val textureView: TextureView) {
    var surfaceRequest: SurfaceRequest? = null
    var surfaceReleaseFuture: ListenableFuture<SurfaceRequest.Result>? = null
    var surfaceNotInUseListener: SurfaceListener? = null
    var surface: Surface? = null
}
