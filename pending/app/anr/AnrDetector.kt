/*
 * Watches this process for "not responding" error states and saves one report per distinct
 * main-thread stack that is SDK related. start puts a repeating task on a single background
 * scheduler, and checkProcessError scans the ActivityManager error list. lastStackTrace is shared
 * between calls so that repeated polls during one hang produce a single report. Both entry points
 * return at once while CrashGuard flags AnrDetector, and they hand any Throwable to CrashGuard
 * under that same class.
 */
package app.anr

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import app.camera.AnrCheckTask
import crashguard.CrashGuard
import instrument.InstrumentDataFactory
import instrument.StackTraces
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

// Records ANRs of this process whose main thread stack is SDK related.
object AnrDetector {
    private val appUid = Process.myUid()
    private val scheduler: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()

    /**
     * Stack of the last saved report. Comparing against it stops every 500 ms poll during one long
     * hang from saving the same stack again.
     */
    private var lastStackTrace = ""

    private val checkTask = AnrCheckTask(17)

    @JvmStatic
    fun start() {
        // Once CrashGuard has recorded a failure for this object, scheduling is skipped entirely.
        if (CrashGuard.isObjectCrashing(AnrDetector::class.java)) return
        try {
            // Runs the check task every 500 ms, starting immediately.
            scheduler.scheduleWithFixedDelay(
                checkTask,
                0L,
                500,
                TimeUnit.MILLISECONDS
            )
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, AnrDetector::class.java)
        }
    }

    @JvmStatic
    fun checkProcessError(manager: ActivityManager?) {
        if (CrashGuard.isObjectCrashing(AnrDetector::class.java)) return
        try {
            // A null manager or a null error list ends the check without doing anything.
            val errors = manager?.processesInErrorState ?: return
            for (error in errors) {
                // Condition 2 is ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING. The uid
                // test limits matches to entries belonging to this app's uid.
                if (error.condition != 2 || error.uid != appUid) continue
                val mainThread = Looper.getMainLooper().thread
                val stackTrace = StackTraces.getStackTrace(mainThread)
                // A report is saved only when the stack has changed since the last save and the
                // main thread is judged SDK related. A repeat of the same stack, or a stack from
                // outside the SDK, is skipped.
                if (stackTrace != lastStackTrace && StackTraces.isSDKRelatedThread(mainThread)) {
                    lastStackTrace = stackTrace
                    InstrumentDataFactory.build(error.shortMsg, stackTrace).save()
                }
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, AnrDetector::class.java)
        }
    }
}
