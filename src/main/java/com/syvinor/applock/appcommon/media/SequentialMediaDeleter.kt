package com.syvinor.applock.appcommon.media

import android.Manifest
import android.app.RecoverableSecurityException
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.media.delete.DeleterCallback
import java.io.File

/**
 * Deletes files one after another: files first, then the media uris that need the user's approval.
 * [onDone] gets the number of items left undeleted.
 */
class SequentialMediaDeleter(private val fragment: Fragment, private val onDone: (Int) -> Unit) {

    enum class DeletePhase { URI, FILE }

    var phase = DeletePhase.FILE
    val pendingFiles = ArrayList<File>()
    val pendingUris = ArrayList<Uri>()
    var doneFiles = 0
    var doneUris = 0
    /** Items handed to the last batch delete request; all of them count as left when it is refused. */
    var resumeCount = 0
    private var failedUris = 0

    private val approvalLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(), { DeleterCallback(this, 0).onActivityResult(it) }
    )
    private val permissionLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission(), { DeleterCallback(this, 1).onActivityResult(it) }
    )
    private val batchLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(), { DeleterCallback(this, 2).onActivityResult(it) }
    )

    fun deleteFiles(files: List<File>) {
        pendingFiles.clear()
        pendingFiles.addAll(files)
        pendingUris.clear()
        doneFiles = 0
        doneUris = 0
        failedUris = 0
        deleteFiles()
    }

    fun deleteUris(uris: List<Uri>) {
        pendingFiles.clear()
        pendingUris.clear()
        pendingUris.addAll(uris)
        doneFiles = 0
        doneUris = 0
        failedUris = 0
        deleteUris()
    }

    /** Deletes the remaining files; those only the user may delete wait for the uri phase. */
    fun deleteFiles() {
        phase = DeletePhase.FILE
        val context = fragment.context ?: return retry(pendingFiles.size - doneFiles)
        while (doneFiles < pendingFiles.size) {
            val result = MediaFileDeleter.deleteFile(context, pendingFiles[doneFiles])
            if (result is DeleteResult.NeedsUserApproval) pendingUris.add(result.uri)
            doneFiles++
        }
        deleteUris()
    }

    /** Deletes the remaining uris, asking for the permission or the user's approval when needed. */
    fun deleteUris() {
        phase = DeletePhase.URI
        val context = fragment.context ?: return retry(pendingUris.size - doneUris)
        if (doneUris >= pendingUris.size) return retry(failedUris)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val rest = pendingUris.subList(doneUris, pendingUris.size).toList()
            resumeCount = rest.size
            doneUris = pendingUris.size
            val request = MediaStore.createDeleteRequest(context.contentResolver, rest)
            batchLauncher.launch(IntentSenderRequest.Builder(request.intentSender).build())
            return
        }
        while (doneUris < pendingUris.size) {
            try {
                MediaFileDeleter.deleteUri(context, pendingUris[doneUris])
            } catch (e: RecoverableSecurityException) {
                approvalLauncher.launch(IntentSenderRequest.Builder(e.userAction.actionIntent.intentSender).build())
                return
            } catch (e: SecurityException) {
                // Left undeleted.
                failedUris++
            }
            doneUris++
        }
        retry(failedUris)
    }

    /** Ends the run; [remaining] items were not deleted. */
    fun retry(remaining: Int) {
        onDone(remaining)
    }
}
