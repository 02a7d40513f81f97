/*
 * Brings a host activity back to the front once a supplied permission check passes.
 * startReturnWhenGranted either returns at once if the check already holds or posts a
 * ReturnToHostWatcher on the main looper. pendingWatch holds the single active watch, and every
 * new start cancels the previous one first.
 */
package app.monitor

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

object ActivityReturnWatcher {
    val mainHandler = Handler(Looper.getMainLooper())
    var pendingWatch: ReturnToHostWatcher? = null

    /**
     * Skips finishing, destroyed or already-resumed activities. Otherwise it relaunches the
     * activity's own class with flags that reuse and reorder the existing instance. If the
     * activity's own startActivity throws, it retries through the application context; a second
     * failure is only printed.
     */
    fun bringHostToFront(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (activity is LifecycleOwner && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        val intent = Intent(activity, activity::class.java).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP,
            )
        }
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                activity.applicationContext.startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun startAllFilesAccessReturnWatch(activity: Activity) {
        startReturnWhenGranted(activity) {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()
        }
    }

    fun startReturnWhenGranted(activity: Activity, isGranted: () -> Boolean) {
        stopReturnWatch()
        if (isGranted()) {
            bringHostToFront(activity)
            return
        }
        // The watcher receives a deadline two minutes ahead, and its first run comes 200 ms after
        // this call.
        val deadline = System.currentTimeMillis() + 120_000L
        val watcher = ReturnToHostWatcher(activity, isGranted, deadline)
        pendingWatch = watcher
        mainHandler.postDelayed(watcher, 200L)
    }

    fun stopReturnWatch() {
        pendingWatch?.let { mainHandler.removeCallbacks(it) }
        pendingWatch = null
    }
}
