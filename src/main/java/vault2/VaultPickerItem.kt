package vault2

import android.net.Uri

/** A picked vault item: its source URI plus optional metadata (e.g. video duration in ms). */
data class VaultPickerItem(
    val uri: Uri,
    val durationMs: Long = 0L
)
