package com.syvinor.applock.ad.rect

/**
 * 矩形广告内置素材：纯数据模型。
 */
data class HouseCreative(
    val id: String,
)
