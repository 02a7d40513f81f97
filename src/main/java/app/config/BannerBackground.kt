/*
 * Pairs a background resource name with an integer weight value.
 */
package app.config

data class BannerBackground(
    val res: String,
    val weight: Int
)
