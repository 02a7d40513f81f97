package app.tasks

/** Told when a provided preview surface is no longer used. */
fun interface SurfaceListener {
    fun onSurfaceNotInUse()
}
