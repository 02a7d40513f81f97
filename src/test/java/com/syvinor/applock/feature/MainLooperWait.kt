package com.syvinor.applock.feature

import android.os.Looper
import java.util.concurrent.Executors
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds; view models post their IO results back to it. */
fun waitMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) fail("timed out")
        Thread.sleep(5)
    }
}

/** Runs a blocking call (a suspend function under runBlocking) off the main thread while the main looper turns. */
fun <T> offMain(block: () -> T): T {
    val pool = Executors.newSingleThreadExecutor()
    try {
        val future = pool.submit<T> { block() }
        waitMain { future.isDone }
        return future.get()
    } finally {
        pool.shutdown()
    }
}
