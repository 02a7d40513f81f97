package com.syvinor.applock.feature.bratelin

/**
 * Compression levels in slider order (index 0..3). Each level's savings are a share
 * ([savingsTierOfMax]) of what MAXIMUM saves; photos are encoded by [PhotoEncodePlan]s and videos
 * are capped at [videoTargetBitrate].
 */
enum class ShrinkCompressionLevel(
    val index: Int,
    private val tier: Double,
    val videoTargetBitrate: Int,
    private val plans: List<PhotoEncodePlan>,
) {
    LOW(0, 0.25, 4_000_000, listOf(PhotoEncodePlan(3072, 85), PhotoEncodePlan(2560, 80))),
    MEDIUM(1, 0.50, 2_500_000, listOf(PhotoEncodePlan(2560, 78), PhotoEncodePlan(2048, 72))),
    HIGH(2, 0.75, 1_600_000, listOf(PhotoEncodePlan(2048, 70), PhotoEncodePlan(1600, 64))),
    MAXIMUM(
        3,
        1.0,
        1_000_000,
        listOf(PhotoEncodePlan(1600, 62), PhotoEncodePlan(1440, 56), PhotoEncodePlan(1280, 52)),
    ),
    ;

    /** Long edge in pixels and JPEG quality of one encode attempt. */
    data class PhotoEncodePlan(val maxImageEdge: Int, val jpegQuality: Int)

    fun savingsTierOfMax(): Double = tier

    /** Plans tried in order; the first is the level's own plan. */
    fun photoEncodePlans(): List<PhotoEncodePlan> = plans

    fun primaryPhotoPlan(): PhotoEncodePlan = plans.first()

    companion object {
        /** Slider position to level; out of range falls back to MEDIUM. */
        @JvmStatic
        fun forIndex(index: Int): ShrinkCompressionLevel = entries.firstOrNull { it.index == index } ?: MEDIUM
    }
}
