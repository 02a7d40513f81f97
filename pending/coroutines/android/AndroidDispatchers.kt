@file:JvmName("AndroidDispatchers")

package coroutines.android

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine

@JvmField
@Deprecated("Use Dispatchers.Main instead")
public val Main: HandlerDispatcher? = runCatching {
    ActivityRunnable(Looper.getMainLooper().asHandler(async = true))
}.getOrNull()

/**
 * Read from any thread in awaitFrame but only set on the main thread.
 */
@Volatile
private var choreographer: Choreographer? = null

@JvmOverloads
public fun from(handler: Handler, name: String? = null): HandlerDispatcher =
    ActivityRunnable(handler, name)

/**
 * Suspends until the next frame and returns its frame time in nanoseconds.
 */
public suspend fun awaitFrame(): Long {
    // Fast path once the main-thread Choreographer has been cached
    val current = choreographer
    return if (current != null) {
        suspendCancellableCoroutine { cont -> postFrameCallback(current, cont) }
    } else {
        awaitFrameSlowPath()
    }
}

private suspend fun awaitFrameSlowPath(): Long = suspendCancellableCoroutine { cont ->
    if (Looper.myLooper() == Looper.getMainLooper()) {
        // Direct scheduling only when invoked on the main thread with main looper
        updateChoreographerAndPostFrameCallback(cont)
    } else {
        Dispatchers.Main.dispatch(cont.context) {
            // Choreographer requires access to Looper associated with its thread. When on the main thread,
            // we've checked for that above. Otherwise, we're re-scheduling on the main thread
            updateChoreographerAndPostFrameCallback(cont)
        }
    }
}

private fun updateChoreographerAndPostFrameCallback(cont: CancellableContinuation<Long>) {
    // getInstance returns the calling thread's Choreographer, so this must run on the main thread
    // to cache the main one.
    val current = choreographer ?: Choreographer.getInstance()!!.also { choreographer = it }
    postFrameCallback(current, cont)
}

private fun postFrameCallback(choreographer: Choreographer, cont: CancellableContinuation<Long>) {
    choreographer.postFrameCallback { frameTimeNanos -> cont.resume(frameTimeNanos) }
}

/**
 * Messages from async handlers are not held back by synchronization barriers. API 28 added
 * createAsync, called here by reflection.
 */
public fun Looper.asHandler(async: Boolean): Handler {
    if (!async) return Handler(this)
    if (Build.VERSION.SDK_INT >= 28) {
        val method =
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        return method.invoke(null, this) as Handler
    }

    // Below API 28 the hidden (Looper, Callback, Boolean) constructor sets the async flag.
    val ctor: Constructor<Handler>
    try {
        ctor = Handler::class.java.getDeclaredConstructor(
            Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
        )
    } catch (ignored: NoSuchMethodException) {
        // Hidden constructor absent. Fall back to non-async constructor.
        return Handler(this)
    }

    return ctor.newInstance(this, null, true)
}
