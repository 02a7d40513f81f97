/*
 * Periodic background job that finds documents added to shared storage since its last run and
 * posts a notification listing them. A stored timestamp in seconds marks the scan boundary. The
 * first run only records it, and later runs query MediaStore for supported document types newer
 * than it. It then advances the timestamp and notifies if pushes are enabled. The companion
 * schedules the job as unique periodic work.
 */
package com.syvinor.applock.feature.docviewer.worker

import android.content.Context
import android.provider.MediaStore
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.nudge.NudgeSettings
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.feature.docviewer.model.DocType
import notification.DocNotifier
import java.util.concurrent.TimeUnit

class DocFileWatcherWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val lastScan = AppPreference.docWatcherLastScanTimestamp
        // Seconds rather than milliseconds, to match MediaStore's DATE_ADDED column used in the
        // query.
        val currentTime = System.currentTimeMillis() / 1000L

        // Initialize timestamp on first run
        if (lastScan == 0L) {
            // The first run only sets a baseline, so files already on the device are never
            // reported as new.
            AppPreference.docWatcherLastScanTimestamp = currentTime
            return Result.success()
        }

        val newDocuments = mutableListOf<NewDocument>()
        val uri = MediaStore.Files.getContentUri("external")

        val (mimeSelection, mimeArgs) = DocType.mediaStoreSelection(
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE
        )
        val selection = "(${mimeSelection}) AND ${MediaStore.Files.FileColumns.DATE_ADDED} > ?"

        // The timestamp is appended last so it binds to the trailing ? after the type
        // placeholders, e.g. a stored 1000 matches only DATE_ADDED above 1000.
        val args = mimeArgs + lastScan.toString()

        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE
        )

        // Newest files come first, so the notification list is ordered latest to oldest.
        val sortOrder = "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"

        applicationContext.contentResolver.query(uri, projection, selection, args, sortOrder)?.use { cursor ->
            val idCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val nameCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val mimeCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)

            while (cursor.moveToNext()) {
                // Rows with null or blank names are skipped, as are rows whose name and MIME type
                // resolve to no DocType.
                val name = cursor.getString(nameCol)?.trim() ?: continue
                if (name.isEmpty()) continue
                val mimeType = cursor.getString(mimeCol)
                val docType = DocType.resolve(name, mimeType) ?: continue
                val id = cursor.getLong(idCol)

                newDocuments.add(
                    NewDocument(
                        id = id,
                        name = name,
                        typeLabel = docType.label
                    )
                )
            }
        }

        // Update timestamp regardless of whether new documents were found
        AppPreference.docWatcherLastScanTimestamp = currentTime

        // Show notification if new documents were detected
        if (newDocuments.isNotEmpty() && NudgeSettings(applicationContext).isPushEnabled()) {
            DocNotifier.show(applicationContext, newDocuments)
        }

        return Result.success()
    }

    data class NewDocument(
        val id: Long,
        val name: String,
        val typeLabel: String
    )

    companion object {
        fun enqueueSelf() {
            // Repeats every 6 hours, with the run allowed anywhere in the last 30 minutes of each
            // period.
            val request = PeriodicWorkRequest.Builder(
                DocFileWatcherWorker::class.java,
                6,
                TimeUnit.HOURS,
                30,
                TimeUnit.MINUTES
            ).build()

            // With KEEP, calling this again while the work is already scheduled leaves the
            // existing schedule in place instead of restarting it.
            WorkManager.getInstance(App.instance.applicationContext).enqueueUniquePeriodicWork(
                "DocFileWatcherWorker",
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
        }
    }
}
