/*
 * Helpers for video items: formatting a duration label, showing that label on a badge, and
 * detecting video URIs by their path.
 */
package com.syvinor.applock.feature.vault

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.syvinor.applock.R

fun bindVideoBadge(badge: View, durationMs: Long) {
    val tvDuration = badge.findViewById<TextView>(R.id.vault_video_badge_duration)
    val label = formatVideoDuration(durationMs)
    tvDuration.text = label
    // An empty label hides only the duration text, and the badge itself is still made visible.
    tvDuration.visibility = if (label.isEmpty()) View.GONE else View.VISIBLE
    badge.visibility = View.VISIBLE
}

fun formatVideoDuration(durationMs: Long): String {
    if (durationMs <= 0L) return ""
    // Milliseconds are truncated to whole seconds, so 3,725,000 ms becomes 3725 s and formats as
    // 1:02:05. Likewise 65,000 ms gives 1:05, and 999 ms gives 0:00.
    val totalSec = (durationMs / 1000L).toInt()
    val h = totalSec / 3600
    val m = (totalSec % 3600) / 60
    val s = totalSec % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}

/**
 * Returns true only when the URI path contains a /video/ segment, and a null path gives false.
 */
fun Uri.isVideoMedia(): Boolean = path?.contains("/video/") == true
