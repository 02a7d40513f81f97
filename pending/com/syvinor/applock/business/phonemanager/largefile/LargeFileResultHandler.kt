/*
 * Handles results from the two launchers of LargeFileActivity and moves the activity on to the
 * scan screen once storage access is in place. For the settings return it checks all-files access
 * directly. For the tree picker it accepts only the primary storage tree, persists read/write
 * permission, saves the URI in AppPreference, then checks hasStorageAccess. A cancelled or empty
 * pick, or access still missing, finishes the activity. A non-primary tree re-launches the picker,
 * so the user is asked again until they pick the right tree or cancel.
 */
package com.syvinor.applock.business.phonemanager.largefile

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

// actionId 0 handles the return from the all-files-access settings, any other id the document tree picker.
class LargeFileResultHandler(
    val activity: LargeFileActivity,
    val actionId: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (actionId) {
            0 -> {
                // The return watcher is stopped whatever the outcome, since the user is back from
                // settings.
                ActivityReturnWatcher.stopReturnWatch()
                if (Environment.isExternalStorageManager()) {
                    ForegroundLockMonitor.endSettingsPermissionFlow()
                    // The dialog reference is nulled after dismissing so later code does not see a
                    // stale dialog; the overlay is hidden before the scan screen appears.
                    activity.permissionDialog?.dismiss()
                    activity.permissionDialog = null
                    PermissionRequiredOverlay.hide(activity)
                    activity.showScanFragment()
                } else {
                    activity.showPermissionDeniedDialog()
                }
            }
            else -> {
                if (result.resultCode != Activity.RESULT_OK) {
                    activity.finish()
                    return
                }
                val treeUri = result.data?.data
                if (treeUri == null) {
                    activity.finish()
                    return
                }
                // Only the primary storage tree is accepted; ask again otherwise.
                if (!SafPrimaryTree.isPrimaryStorageTreeUri(treeUri)) {
                    // Other persisted tree grants are revoked before asking again, so only the
                    // primary tree stays granted.
                    SafPrimaryTree.revokeNonPrimaryPersistedTrees(activity)
                    Toast.makeText(activity, R.string.SBUA1554, Toast.LENGTH_LONG).show()
                    activity.treePickerLauncher.launch(SafPrimaryTree.buildOpenDocumentTreeIntent(activity))
                    return
                }
                // A failure to persist the grant is only logged; the URI is still saved, and
                // hasStorageAccess below decides whether scanning can go on.
                try {
                    activity.contentResolver.takePersistableUriPermission(
                        treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                    )
                } catch (e: SecurityException) {
                    Log.e(LargeFileActivity.TAG, "takePersistableUriPermission failed", e)
                }
                AppPreference.setTreeUri(treeUri.toString())
                // This is the final check after saving the tree; if access is still missing the
                // activity finishes rather than looping.
                if (activity.hasStorageAccess()) {
                    activity.showScanFragment()
                    return
                }
                activity.finish()
            }
        }
    }
}
