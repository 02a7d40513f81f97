package com.moloco.sdk.internal.utils

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Forwards to [kotlinx.coroutines.launch] with explicitly passed [context] and [start].
 */
fun CoroutineScope.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) {
    // The Job returned by the underlying launch is discarded, so callers cannot cancel or join it
    // through this function.
    this.launch(context, start, block)
}

/**
 * Does similar to [kotlinx.coroutines.sync.withLock], but it works correctly when
 * we use reentrant mutexes.
 *
 * Normally [kotlinx.coroutines.sync.Mutex] is not reentrant, meaning that in this code:
 * ```
 * mutex.withLock {
 *   println("outer")
 *   mutex.withLock {
 *     println("inner")
 *   }
 * }
 * ```
 * It will print just "outer" and stay suspended forever, waiting for the lock ot be unlocked.
 *
 * The workaround is to make the mutex reentrant - i.e. detect nested withLock and exit out in this
 * case.
 */
suspend fun <T> Mutex.withReentrantLock(block: suspend () -> T): T {
    val reentrantMutexKey = ReentrantMutexContextKey(this)
    // Keys are equal when they wrap the same mutex, so a present element means this coroutine
    // context already holds this mutex.
    if (coroutineContext[reentrantMutexKey] != null) {
        return block()
    }
    // The marker is added before locking, so nested calls inside block see it and skip locking.
    // Child coroutines inherit it too.
    return withContext(ReentrantMutexContext(reentrantMutexKey)) {
        this@withReentrantLock.withLock { block() }
    }
}
