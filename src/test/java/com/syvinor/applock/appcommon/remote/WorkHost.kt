package com.syvinor.applock.appcommon.remote

import android.content.Context
import androidx.work.WorkManager

/**
 * Android creates the manifest's providers when the process starts, androidx.startup's among them,
 * which starts WorkManager; Robolectric creates a provider only when it is first asked for, so tests
 * that reach WorkManager ask for it first, once per process.
 */
fun startWorkManager(context: Context) {
    if (runCatching { WorkManager.getInstance(context) }.isFailure) {
        context.contentResolver.acquireContentProviderClient("${context.packageName}.androidx-startup")?.close()
    }
}
