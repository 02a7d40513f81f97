package video

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.concurrent.CopyOnWriteArrayList

/** Holds the video surface and its texture, and the listeners told about them. */
class VideoSurfaceHolder {
    @JvmField
    var surface: Surface? = null

    @JvmField
    var surfaceTexture: SurfaceTexture? = null

    @JvmField
    val listeners = CopyOnWriteArrayList<SurfaceListener>()

    fun attach(texture: SurfaceTexture) {
        surfaceTexture = texture
        val created = Surface(texture)
        surface = created
        for (listener in listeners) {
            listener.onVideoSurfaceCreated(created)
        }
    }
}
