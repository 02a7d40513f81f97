/*
 * Holds one chosen transcode route with its reason string, video probe and edge limit.
 */
package com.syvinor.applock.feature.bratelin.compress

import app.media.transcode.VideoProbe

internal data class RouteDecision(
    val route: VideoCompressor.TranscodeRoute,
    val reason: String,
    val probe: VideoProbe,
    val maxEdge: Int,
)
