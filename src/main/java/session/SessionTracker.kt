package session

object SessionTracker {

    /** The app-events session in progress, restored from disk when the app starts. */
    @Volatile
    @JvmStatic
    var currentSession: Any? = null
}
