package com.syvinor.applock.business.phonemanager.ui

import android.util.Log
import app.junk.JunkScanner
import com.syvinor.applock.business.phonemanager.JunkDeleteResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.reactivex.Single

private suspend fun JunkCleanFragment.startDeleteIfNeeded() {
    val result = withContext(Dispatchers.IO) {
        try {
            Single.create(JunkScanner.freeAll()).blockingGet()
        } catch (e: Exception) {
            Log.e(JunkCleanFragment.TAG, "freeAll failed", e)
            // On failure every scanned entry counts as failed, with zero bytes freed.
            JunkDeleteResult(0, scanDataList.size, scanDataList.size)
        }
    }
    // The fragment may have detached while deletion ran on IO, so the result is dropped instead of
    // handled.
    if (!isAdded) return
    handleDeleteResult(result)
}
