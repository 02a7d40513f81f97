/*
 * Holds a feature card's header color as a packed ARGB int.
 */
package app.cleanup.ui

data class FeatureCardTheme(val headerColor: Int)
