package app.cleanup.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Every view is nullable, and the binder skips any that is null.
 */
data class FeatureCardViews(
    val root: View?,
    val header: View?,
    val crossSellIcon: ImageView?,
    val crossSellDesc: TextView?,
    val crossSellButton: TextView?,
    val cleanAgainButton: TextView?,
)
