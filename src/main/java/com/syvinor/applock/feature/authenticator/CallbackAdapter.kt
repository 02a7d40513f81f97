/*
 * Implements three callback interfaces in one class, with the integer kind choosing how target is
 * cast and which action runs. For activity results, kind 0 handles the camera permission, kind 3
 * an export document and any other value a restore pick. onSuccess expects a QrResultHandler
 * target and onComplete an ImageProxy, so a mismatched target fails at the cast.
 */
package com.syvinor.applock.feature.authenticator

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.syvinor.applock.appcommon.backup.FeatureBackupFragmentHelper
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Shared callback; [kind] selects which result is handled and what [target] is.
 */
internal class CallbackAdapter(
    private val target: Any,
    private val kind: Int,
) : ActivityResultCallback<Any?>,
    OnSuccessListener<Any?>,
    OnCompleteListener<Any?> {
    override fun onActivityResult(result: Any?) {
        when (kind) {
            // Camera permission request
            0 -> {
                val granted = result as Boolean
                val fragment = target as AuthenticatorAddFragment
                if (granted) {
                    fragment.startCameraScan()
                } else {
                    fragment.showCameraPermissionDialog()
                }
            }

            // Export document created
            3 -> {
                val fragment = target as AuthenticatorListFragment
                // The Uri is nullable and is passed to handleExportResult unchanged.
                val uri = result as Uri?
                FeatureBackupFragmentHelper.handleExportResult(
                    fragment,
                    fragment.backupCallback,
                    uri,
                )
            }

            else -> {
                val fragment = target as AuthenticatorUnlockFragment
                val uri = result as Uri?
                fragment.restoreStarted = false
                if (uri != null) fragment.promptRestore(uri)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        val handler = target as QrResultHandler
        @Suppress("UNCHECKED_CAST")
        handler(result as List<Barcode>)
    }

    /**
     * Completion fires on success and on failure, so the frame is closed on both outcomes.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as ImageProxy).close()
    }
}
