package app.cleanup.ui

/** The result-card views as the finish screens name them. */
typealias FeatureCardViews = Views
