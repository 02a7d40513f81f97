package app.tasks

import android.view.Surface
import android.view.TextureView
import androidx.camera.core.SurfaceRequest
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.atomic.AtomicReference

/** A preview shown in a TextureView: the current request, its surface release future and the not-in-use listener. */
class TextureViewImpl(val textureView: TextureView) {
    var surfaceRequest: SurfaceRequest? = null
    var surfaceReleaseFuture: ListenableFuture<SurfaceRequest.Result>? = null
    var surfaceNotInUseListener: SurfaceListener? = null
    var surface: Surface? = null
    /** The completer of the wait for the next frame. */
    val k = AtomicReference<CallbackToFutureAdapter.Completer<Any?>?>()
}
