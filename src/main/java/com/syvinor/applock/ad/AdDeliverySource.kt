package com.syvinor.applock.ad

/**
 * Where a shown ad came from: loaded live for this show, taken from the app-wide pool, held in
 * memory from an earlier load, or the app's own local house ad.
 */
enum class AdDeliverySource {
    LIVE,
    APP_POOL,
    APP_MEMORY,
    HOUSE_LOCAL,
}
