/*
 * Handles three kinds of activity result, chosen by mode: 0 is a Boolean permission result, 1 is
 * the return from the all-files access settings, and any other mode is a folder picked through the
 * storage access framework. Each path ends in one of three ways: it moves phoneManagerState to
 * JunkIntro and calls applyPhoneManagerState, it asks for storage access again, or it finishes the
 * activity.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import com.syvinor.applock.business.phonemanager.PhoneManagerEnum
import app.dialogs.PermissionRequiredOverlay
import app.monitor.ActivityReturnWatcher
import app.saf.SafPrimaryTree

class CleanManagerResultCallback(
    private val activity: CleanManagerActivity,
    private val mode: Int
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (mode) {
            0 -> {
                val granted = result as Boolean
                // A grant alone is not enough; hasStorageAccess is checked again, and if it still
                // fails the next access request starts instead of finishing.
                if (granted) {
                    if (activity.hasStorageAccess()) {
                        activity.phoneManagerState = PhoneManagerEnum.JunkIntro
                        activity.applyPhoneManagerState()
                    } else {
                        activity.requestStorageAccess()
                    }
                } else {
                    activity.finish()
                }
            }
            1 -> {
                // The result value is not used; access is read again from
                // Environment.isExternalStorageManager after stopping the return watch.
                ActivityReturnWatcher.stopReturnWatch()
                if (Environment.isExternalStorageManager()) {
                    // The settings flow is ended and any dialog and overlay are cleared before
                    // JunkIntro is applied, so they do not remain over the intro screen.
                    ForegroundLockMonitor.endSettingsPermissionFlow()
                    activity.permissionDialog?.dismiss()
                    activity.permissionDialog = null
                    PermissionRequiredOverlay.hide(activity)
                    activity.phoneManagerState = PhoneManagerEnum.JunkIntro
                    activity.applyPhoneManagerState()
                } else {
                    activity.onManageStorageDenied()
                }
            }
            else -> {
                val activityResult = result as ActivityResult
                // Cancelling the picker, or getting a result without a URI, ends the activity.
                if (activityResult.resultCode != Activity.RESULT_OK) {
                    activity.finish()
                    return
                }
                val treeUri = activityResult.data?.data
                if (treeUri == null) {
                    activity.finish()
                    return
                }
                // A tree outside primary storage is not saved; access is requested again.
                if (!SafPrimaryTree.isPrimaryStorageTreeUri(treeUri)) {
                    activity.requestStorageAccess()
                    return
                }
                // A failed persist is only logged; the URI is still saved, and hasStorageAccess
                // then decides whether to proceed or finish.
                try {
                    activity.contentResolver.takePersistableUriPermission(
                        treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                } catch (se: SecurityException) {
                    Log.e(CleanManagerActivity.TAG, "takePersistableUriPermission failed: $treeUri", se)
                }
                AppPreference.setTreeUri(treeUri.toString())
                if (activity.hasStorageAccess()) {
                    activity.phoneManagerState = PhoneManagerEnum.JunkIntro
                    activity.applyPhoneManagerState()
                } else {
                    activity.finish()
                }
            }
        }
    }
}
