/*
 * Pairs a chosen creative's id with its optional image URL.
 */
package com.syvinor.applock.ad.rect

data class PickedCreative(
    val id: String,
    val imageUrl: String?,
)
