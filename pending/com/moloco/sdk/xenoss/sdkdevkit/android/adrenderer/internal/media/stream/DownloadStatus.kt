/*
 * Models a media download as failed with a stream error, complete with its file, or in progress
 * with its file and byte counts.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaStreamError
import java.io.File

internal sealed class DownloadStatus {

    data class Failure(
        val failure: MediaStreamError.Failure
    ) : DownloadStatus()

    data class Complete(
        val file: File
    ) : DownloadStatus()

    /**
     * Not a DownloadStatus subtype; it is only carried by InProgress.
     */
    data class Progress(
        val bytesDownloaded: Long,
        val totalBytes: Long
    )

    data class InProgress(
        val file: File,
        val progress: Progress
    ) : DownloadStatus()
}
