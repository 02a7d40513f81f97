/*
 * Receives the results of both launchers in BrateLinActivity and drives that activity's state
 * directly. Mode 0 handles the return from the all-files settings screen. Any other mode handles
 * the tree picker, which insists on a primary-storage tree and re-prompts until one is chosen or
 * the user cancels.
 */
package com.syvinor.applock.feature.bratelin

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import app.dialogs.PermissionRequiredOverlay
import app.monitor.ActivityReturnWatcher
import app.saf.SafPrimaryTree

class ResultHandler(val activity: BrateLinActivity, val mode: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val a = activity
        when (mode) {
            0 -> {
                // The return watch stops first, whatever the outcome.
                ActivityReturnWatcher.stopReturnWatch()
                // The result code isn't used; the permission itself is queried after the return.
                if (Environment.isExternalStorageManager()) {
                    // Permission granted — clear settings-flow guard
                    ForegroundLockMonitor.endSettingsPermissionFlow()
                    // The guide dialog and overlay left from an earlier denial are closed before
                    // scanning starts.
                    a.permissionDialog?.dismiss()
                    a.permissionDialog = null
                    PermissionRequiredOverlay.hide(a)
                    a.showScanFragment()
                } else {
                    a.showPermissionDeniedDialog()
                }
            }
            else -> {
                // A cancelled picker, or one returning no URI, closes the activity.
                if (result.resultCode != Activity.RESULT_OK) {
                    a.finish()
                    return
                }
                val uri = result.data?.data
                if (uri == null) {
                    a.finish()
                    return
                }

                // A non-primary tree is refused: stale grants are revoked and the picker
                // relaunches.
                if (!SafPrimaryTree.isPrimaryStorageTreeUri(uri)) {
                    SafPrimaryTree.revokeNonPrimaryPersistedTrees(a)
                    Toast.makeText(a, R.string.SBUA1554, Toast.LENGTH_LONG).show()
                    a.treeLauncher.launch(SafPrimaryTree.buildOpenDocumentTreeIntent(a))
                    return
                }

                try {
                    a.contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                    )
                } catch (e: SecurityException) {
                    Log.e(BrateLinActivity.TAG, "takePersistableUriPermission failed", e)
                }
                AppPreference.setTreeUri(uri.toString())

                if (a.hasPersistedTreePermission()) {
                    a.showScanFragment()
                } else {
                    a.finish()
                }
            }
        }
    }
}
