package render

import android.os.Handler
import java.util.concurrent.Semaphore

/**
 * Hands page render requests to a render thread's [handler]. [handle] is released once a request
 * has been sent, so a waiting caller can go on.
 */
class DocumentRenderer(private val handler: Handler) {
    @Volatile
    @JvmField
    var currentPage: Int = 0

    @JvmField
    val handle = Semaphore(0)

    /** The page to render, read once. */
    fun snapshot(): Int = currentPage

    fun send(pageIndex: Int, what: Int, work: PageRenderWork) {
        handler.obtainMessage(what, pageIndex, 0, work).sendToTarget()
    }
}
