package camera

import android.net.Uri

/** Handles one uri at a time; a uri that comes while another runs waits in [pending]. */
class RequestProcessor(private val process: (Uri) -> Unit) {
    @JvmField
    val lock = Any()

    @JvmField
    var inFlight: Uri? = null

    @JvmField
    var pending: Uri? = null

    fun submit(uri: Uri) {
        synchronized(lock) {
            if (inFlight != null) {
                pending = uri
                return
            }
            inFlight = uri
        }
        process(uri)
    }
}
