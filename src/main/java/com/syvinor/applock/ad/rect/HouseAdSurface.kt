package com.syvinor.applock.ad.rect

/**
 * Where a house rect is shown: the lock screen or the app-block screen. Each has its own on/off
 * switch and creative list.
 */
enum class HouseAdSurface {
    LOCK,
    BLOCK,
}
