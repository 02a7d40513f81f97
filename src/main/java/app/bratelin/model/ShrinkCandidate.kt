/*
 * Holds one media file offered for shrinking: its size, estimated savings, an optional URI, media
 * metadata, and a selection flag.
 */
package app.bratelin.model

import android.net.Uri
import com.syvinor.applock.feature.bratelin.model.ShrinkMediaKind
import java.io.File

/**
 * selected is mutable, yet as a constructor property it counts in equals and hashCode, so toggling
 * it changes equality.
 */
data class ShrinkCandidate(
    val file: File,
    val kind: ShrinkMediaKind,
    val sizeBytes: Long,
    val estimatedSavingsBytes: Long,
    val contentUri: Uri? = null,
    val mimeType: String? = null,
    val relativePath: String? = null,
    val displayName: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val durationMs: Long? = null,
    val dateAddedMs: Long = 0L,
    var selected: Boolean = false,
)
