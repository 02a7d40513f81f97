package video

import android.view.Surface

/** Hears when the video surface is created and destroyed. */
interface SurfaceListener {
    fun onVideoSurfaceCreated(surface: Surface)

    fun onVideoSurfaceDestroyed(surface: Surface)
}
