/*
 * Describes one creative by its id, optional url and weight.
 */
package com.syvinor.applock.ad.rect

data class Creative(
    val id: String,
    val url: String?,
    val weight: Int
)
