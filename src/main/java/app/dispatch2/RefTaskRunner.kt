package app.dispatch2

import com.inmobi.media.ka_2
import kotlin.jvm.internal.Ref

/**
 * Runs one of two tasks, chosen by [kind], on the given reference.
 */
class RefTaskRunner(val kind: Int, val ref: Ref.ObjectRef<Any?>) : Runnable {
    override fun run() {
        // Kind 0 calls a, and every other kind calls b.
        when (kind) {
            0 -> ka_2.a(ref)
            else -> ka_2.b(ref)
        }
    }
}
