/*
 * Handles the two activity results that DuplicateFileFeature registers: the return from the
 * all-files-access Settings screen and the folder-picker result. Each path ends in one of a few
 * outcomes on the feature. It shows the scan fragment, finishes the activity, shows the denied
 * dialog (Settings path only) or relaunches the picker through feature.treeUriLauncher when a
 * non-primary folder is chosen. The handler keeps no state of its own; it acts through the
 * feature, the overlay and the stored tree-URI preference.
 */
package com.syvinor.applock.feature.duplicatefile

import android.content.Intent
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import app.dialogs.PermissionRequiredOverlay
import app.monitor.ActivityReturnWatcher
import app.saf.SafPrimaryTree
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.locker.ForegroundLockMonitor

/**
 * [ActivityResult] callbacks of [DuplicateFileFeature].
 *
 * @param kind 0 = return from the MANAGE_ALL_FILES Settings screen, otherwise = folder picker result.
 */
class DuplicateFileActivityResultHandler(
    private val feature: DuplicateFileFeature,
    private val kind: Int,
) : androidx.activity.result.ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                // MANAGE_ALL_FILES Settings 에서 돌아온 직후 처리
                ActivityReturnWatcher.stopReturnWatch()
                // The result object is ignored on this path and access is read back from the
                // platform, so a user who grants access and then presses back still counts as
                // granted.
                if (Environment.isExternalStorageManager()) {
                    ForegroundLockMonitor.endSettingsPermissionFlow()
                    feature.permissionDialog?.dismiss()
                    // The reference is cleared after dismiss so that later checks of
                    // permissionDialog see no dialog.
                    feature.permissionDialog = null
                    PermissionRequiredOverlay.hide(feature)
                    feature.showScanFragment()
                } else {
                    feature.showPermissionDeniedDialog()
                }
            }
            else -> {
                // The cast assumes every non-zero kind is registered with a contract that yields
                // ActivityResult; any other result type throws ClassCastException here.
                val activityResult = result as ActivityResult
                // 사용자가 폴더 선택 화면을 취소하거나 뒤로 가기를 누른 경우
                if (activityResult.resultCode != android.app.Activity.RESULT_OK) {
                    feature.finish()
                    return
                }

                val uri = activityResult.data?.data
                if (uri == null) {
                    feature.finish()
                    return
                }

                // Primary 저장소 트리만 허용
                if (!SafPrimaryTree.isPrimaryStorageTreeUri(uri)) {
                    // Returning after the relaunch means the rejected URI is neither granted
                    // persistently nor saved. Persisted grants on non-primary trees are revoked
                    // before the user is told.
                    SafPrimaryTree.revokeNonPrimaryPersistedTrees(feature)
                    Toast
                        .makeText(feature, R.string.SBUA1554, Toast.LENGTH_LONG)
                        .show()
                    // 다시 선택하게 유도
                    feature.treeUriLauncher.launch(SafPrimaryTree.buildOpenDocumentTreeIntent(feature))
                    return
                }

                val takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                // A SecurityException is only logged. The URI is still saved below, and whether
                // the scan opens depends on hasPersistedTreePermission rather than on this call
                // succeeding.
                try {
                    feature.contentResolver.takePersistableUriPermission(uri, takeFlags)
                } catch (e: SecurityException) {
                    Log.e(DuplicateFileFeature.TAG, "takePersistableUriPermission failed", e)
                }

                AppPreference.setTreeUri(uri.toString())
                if (feature.hasPersistedTreePermission()) {
                    feature.showScanFragment()
                } else {
                    feature.finish()
                }
            }
        }
    }
}
