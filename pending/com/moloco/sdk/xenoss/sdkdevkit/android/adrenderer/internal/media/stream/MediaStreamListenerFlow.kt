/*
 * Records the latest download status reported through the listener callbacks and forwards each
 * update to whoever is collecting statusFlow. Each callback stores its status in _status first,
 * then invokes the matching lambda if one is set. The lambdas exist only during a collection:
 * callbackFlow installs them when collecting starts and awaitClose clears them when it stops.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Implementation of [MediaStreamListener] that exposes the listener callbacks as a kotlin Flow.
 */
internal class MediaStreamListenerFlow(initialStatus: DownloadStatus) : MediaStreamListener {

    private val _statusFlow: Flow<DownloadStatus>
    /**
     * Starts at the constructor value, which statusFlow never emits, so a collector reads
     * getStatus for the state before it subscribed.
     */
    private var _status: DownloadStatus = initialStatus

    /**
     * Null while nothing collects statusFlow; callbacks then only update _status.
     */
    private var onStarted: ((File) -> Unit)? = null
    private var onProgress: ((File, DownloadStatus.Progress) -> Unit)? = null
    private var onCompleted: ((DownloadStatus.Complete) -> Unit)? = null
    private var onFailed: ((DownloadStatus.Failure) -> Unit)? = null

    override fun getStatus(): DownloadStatus = _status

    val statusFlow: Flow<DownloadStatus>
        get() = _statusFlow

    override fun onStarted(file: File) {
        val downloadStatus = DownloadStatus.InProgress(file, DownloadStatus.Progress(0L, 0L))
        _status = downloadStatus
        onStarted?.invoke(file)
    }

    override fun onProgress(file: File, progress: DownloadStatus.Progress) {
        val downloadStatus = DownloadStatus.InProgress(file, progress)
        _status = downloadStatus
        onProgress?.invoke(file, progress)
    }

    override fun onComplete(result: DownloadStatus.Complete) {
        val downloadStatus = result
        _status = downloadStatus
        onCompleted?.invoke(result)
    }

    override fun onFailure(error: DownloadStatus.Failure) {
        val downloadStatus = error
        _status = downloadStatus
        onFailed?.invoke(error)
    }

    private fun clearCallbacks() {
        onStarted = null
        onProgress = null
        onCompleted = null
        onFailed = null
    }

    init {
        // Runs anew for every collector and overwrites the lambdas, so only the latest collector
        // gets events. trySend results are ignored: a full buffer drops an update for the
        // collector while _status keeps it. Complete or Failure does not close the flow; the
        // collector must cancel.
        _statusFlow = callbackFlow<DownloadStatus> {
            onStarted = { file: File ->
                trySend(DownloadStatus.InProgress(file, DownloadStatus.Progress(0L, 0L)))
                Unit
            }
            onProgress = { file: File, progress: DownloadStatus.Progress ->
                trySend(DownloadStatus.InProgress(file, progress))
                Unit
            }
            onCompleted = { result: DownloadStatus.Complete ->
                trySend(result)
                Unit
            }
            onFailed = { error: DownloadStatus.Failure ->
                trySend(error)
                Unit
            }
            awaitClose {
                clearCallbacks()
            }
        }
    }
}
