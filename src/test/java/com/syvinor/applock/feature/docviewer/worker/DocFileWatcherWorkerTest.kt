package com.syvinor.applock.feature.docviewer.worker

import com.syvinor.applock.appcommon.remote.startWorkManager
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.os.Looper
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.syvinor.applock.business.locker.LockerService
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.ProgressUpdater
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.ForegroundUpdater
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.nudge.NudgeSettings
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.lock.LockScreenUnlockActivity
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The new-documents check. The lock service's start schedules it; it runs here as WorkManager
 * would run it.
 */
@RunWith(RobolectricTestRunner::class)
class DocFileWatcherWorkerTest {

    /** MediaStore rows added after the last scan; the selection's last argument is that time. */
    class Media : ContentProvider() {
        var lastArgs: Array<out String>? = null
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            lastArgs = args
            return MatrixCursor(projection!!).apply {
                addRow(arrayOf(7L, "minutes.docx", null))
                addRow(arrayOf(8L, "song.mp3", "audio/mpeg"))
                addRow(arrayOf(9L, "   ", "application/pdf"))
            }
        }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    private fun run(): ListenableWorker.Result {
        val context = RuntimeEnvironment.getApplication()
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            { it.run() }, WorkManagerTaskExecutor { it.run() }, WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() })
        return DocFileWatcherWorker(context, params).doWork()
    }

    @Test
    fun newDocumentsSinceTheLastScanAreNotifiedOnlyWithPushOn() {
        val context = RuntimeEnvironment.getApplication()
        val media = Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        startWorkManager(context)
        Robolectric.buildService(LockerService::class.java).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val scheduled = WorkManager.getInstance(context).getWorkInfosForUniqueWork("DocFileWatcherWorker").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), scheduled.map { it.state })
        val before = notifications.allNotifications.size // the service's own

        // The first run only sets the baseline.
        assertEquals(ListenableWorker.Result.success(), run())
        val baseline = AppPreference.docWatcherLastScanTimestamp
        assertTrue(baseline > 0L)
        assertEquals(before, notifications.allNotifications.size)

        AppPreference.docWatcherLastScanTimestamp = 1_000L
        run() // push notifications are off by default
        assertEquals("1000", media.lastArgs!!.last())
        assertEquals(before, notifications.allNotifications.size)

        AppPreference.docWatcherLastScanTimestamp = 1_000L
        NudgeSettings(context).enableAll()
        run()
        assertEquals(before + 1, notifications.allNotifications.size)
        val shown = notifications.allNotifications.single { it.extras.getString("android.text") == "minutes.docx" }
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(LockScreenUnlockActivity::class.java.name, tap.component?.className)
        assertTrue(AppPreference.docWatcherLastScanTimestamp > 1_000L)
    }
}
