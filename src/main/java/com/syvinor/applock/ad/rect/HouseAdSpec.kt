/*
 * Describes a house creative: id, image URL and local drawable resource.
 */
package com.syvinor.applock.ad.rect

/**
 * 内置素材配置：素材 id、图片地址与本地图片资源 [drawableRes]。
 */
data class HouseAdSpec(
    val creativeId: String,
    val imageUrl: String?,
    val drawableRes: Int,
    val debugDrawableFolder: String = "",
) {
    /**
     * Keeps only the creative id.
     */
    fun toCreative(): HouseCreative = HouseCreative(creativeId)
}
