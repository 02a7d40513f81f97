package app.video

import android.graphics.SurfaceTexture
import android.view.Surface

/** The surface a video is drawn on, the texture behind it and the listeners told when it goes away. */
class VideoSurfaceHolder {
    var surfaceTexture: SurfaceTexture? = null
    var surface: Surface? = null
    val listeners = ArrayList<Any>()
}
