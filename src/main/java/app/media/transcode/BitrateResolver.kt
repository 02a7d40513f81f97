package app.media.transcode

import com.syvinor.applock.feature.bratelin.ShrinkCompressionLevel

/**
 * Resolves video target bitrates and expected output sizes per compression level.
 */
object BitrateResolver {
    /**
     * Video-only bitrate floor for [level]. Ladder: Low 1200 kbps, Medium 900 kbps,
     * High 600 kbps, Maximum 400 kbps.
     */
    fun targetBitrateFor(level: ShrinkCompressionLevel): Int = when (level) {
        // This is resolve's lower clamp bound, so it must not exceed the level's
        // videoTargetBitrate or coerceIn throws.
        ShrinkCompressionLevel.LOW -> 1_200_000
        ShrinkCompressionLevel.MEDIUM -> 900_000
        ShrinkCompressionLevel.HIGH -> 600_000
        ShrinkCompressionLevel.MAXIMUM -> 400_000
    }

    /**
     * Expected output file size (bytes) for a build at [durationMs].
     * Approximates muxed bitrate as resolved video target + 128 kbps audio.
     * Returns null without a duration or when the estimate is not below 95% of [sourceBytes].
     */
    fun expectedFileBytes(sourceBytes: Long, durationMs: Long, level: ShrinkCompressionLevel, isHevcSource: Boolean): Long? {
        // A zero or negative duration yields no estimate.
        if (durationMs <= 0L) return null
        // Milliseconds to microseconds for ProbeInput.
        val videoBps = resolve(level, sourceBytes, ProbeInput(durationMs * 1000L, isHevcSource))
        val audioBps = 128_000
        val totalBps = videoBps + audioBps
        // E.g. 1,028,000 bps over 60,000 ms gives 1,028,000 × 60 / 8 = 7,710,000 bytes.
        val bytes = (totalBps.toDouble() * (durationMs.toDouble() / 1000.0) / 8.0).toLong().coerceAtLeast(1L)
        // A 10,000,000-byte source is skipped at estimates of 9,500,000 bytes or more.
        val skipThreshold = sourceBytes * 95L / 100L
        if (bytes >= skipThreshold) return null
        return bytes
    }

    /**
     * Video target bitrate (bps) for [level].
     *
     *  1. Anchor: the source video bitrate (total bitrate minus 128 kbps audio, at least 400 kbps)
     *     takes 40% of it, or 36% for non-HEVC sources below 2.8 Mbps, clamped to the
     *     [ShrinkCompressionLevel.MAXIMUM] range. This is the result for Maximum.
     *  2. Every other level lands between the source video bitrate and the anchor, weighted by
     *     [ShrinkCompressionLevel.savingsTierOfMax], clamped to that level's own range.
     *  Without a known duration, Maximum's target bitrate is returned.
     */
    fun resolve(
        level: ShrinkCompressionLevel,
        sourceBytes: Long,
        probe: ProbeInput?,
    ): Int {
        val videoFloor = targetBitrateFor(ShrinkCompressionLevel.MAXIMUM)

        // Anchor derived from the source video bitrate, clamped to the Maximum level's range.
        val mediumTarget = if (probe != null && probe.durationUs > 0) {
            val durationSec = (probe.durationUs / 1_000_000.0)
            val totalBps = sourceBytes.toDouble() * 8.0 / durationSec
            // The 400 kbps floor keeps small or long sources from going negative once audio is
            // removed.
            val videoBuff = (totalBps - 128_000).coerceAtLeast(400_000.0)
            var factor = 0.40
            // Non-HEVC sources below 2.8 Mbps take the smaller share.
            if (!probe.isHevc && videoBuff < 2_800_000.0) factor = minOf(factor, 0.36)
            (videoBuff * factor).toInt().coerceIn(videoFloor, ShrinkCompressionLevel.MAXIMUM.videoTargetBitrate)
        } else {
            ShrinkCompressionLevel.MAXIMUM.videoTargetBitrate
        }

        // Other levels move from the source video bitrate toward the anchor by their savings tier.
        if (level == ShrinkCompressionLevel.MAXIMUM) return mediumTarget
        if (probe != null && probe.durationUs > 0) {
            val durationSec = (probe.durationUs / 1_000_000.0)
            val totalBps = sourceBytes.toDouble() * 8.0 / durationSec
            val videoBuff = (totalBps - 128_000).coerceAtLeast(400_000.0)
            val fromAnchorToFloor = videoBuff - mediumTarget
            val toward = fromAnchorToFloor * level.savingsTierOfMax()
            // Tier 0 keeps the source bitrate and tier 1 reaches the anchor. E.g. 3,000,000
            // source, 1,000,000 anchor, tier 0.5 gives 2,000,000 before clamping.
            return (videoBuff - toward).toInt().coerceIn(targetBitrateFor(level), level.videoTargetBitrate)
        }
        return mediumTarget
    }
}
