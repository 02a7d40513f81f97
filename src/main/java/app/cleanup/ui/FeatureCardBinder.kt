/*
 * Fills the result card shown after a clean. It picks a random storage feature other than the one
 * just cleaned and colors the card by the cleaned feature. It labels and wires the two buttons,
 * and each tap goes back to the caller's callbacks.
 */
package app.cleanup.ui

import android.graphics.Color
import app.activity.BaseActivity
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import androidx.core.content.ContextCompat as ColorCompat

object FeatureCardBinder {

    fun bind(
        activity: BaseActivity,
        cleanedStringRes: Int,
        views: FeatureCardViews,
        onCleanAgain: () -> Unit,
        onCrossSell: (Feature) -> Unit
    ): Feature {
        // This pick excludes the cleaned feature, while the colors below are still keyed by the
        // cleaned feature.
        val feature = FeatureCatalog.pickRandomStorageSibling(cleanedStringRes)
        val theme = themeFor(cleanedStringRes)

        views.root?.setBackgroundColor(theme.headerColor)
        views.header?.setBackgroundColor(theme.headerColor)

        views.crossSellIcon?.setImageResource(feature.iconRes)
        views.crossSellDesc?.text = SRMapper.instance.getStringValue(activity, feature.descRes)

        val featureName = SRMapper.instance.getStringValue(activity, feature.nameRes)
        views.crossSellButton?.let {
            // Each button label puts a feature name into the _value_ placeholder of its template
            // string.
            it.text = activity.getString(R.string.SBUA1510).replace("_value_", featureName)
            it.background = ColorCompat.getDrawable(activity, buttonBgFor(feature))
            it.setOnClickListener { onCrossSell(feature) }
        }

        val cleanedName = SRMapper.instance.getStringValue(activity, cleanedStringRes)
        views.cleanAgainButton?.let {
            it.text = activity.getString(R.string.SBUA1511).replace("_value_", cleanedName)
            it.setOnClickListener { onCleanAgain() }
        }

        // The picked feature is returned so the caller knows what the cross-sell button opens.
        return feature
    }

    /**
     * This matches by name resource. The three storage features have their own drawables, and any
     * other feature, SBUA0090 included, falls back to blue.
     */
    fun buttonBgFor(feature: Feature): Int = when (feature.nameRes) {
        R.string.SBUA1248 -> R.drawable.button_effect_rounded_large_file
        R.string.SBUA1483 -> R.drawable.button_effect_rounded_teal
        R.string.SBUA1618 -> R.drawable.button_effect_rounded_storage_shrink
        else -> R.drawable.button_effect_rounded_blue
    }

    /**
     * The header color uses the same three keys as buttonBgFor, and any other cleaned resource
     * gets blue.
     */
    fun themeFor(cleanedStringRes: Int): FeatureCardTheme = when (cleanedStringRes) {
        R.string.SBUA1248 -> FeatureCardTheme(Color.parseColor("#3B4FBF"))
        R.string.SBUA1483 -> FeatureCardTheme(Color.parseColor("#00897B"))
        R.string.SBUA1618 -> FeatureCardTheme(Color.parseColor("#6A4FBF"))
        else -> FeatureCardTheme(Color.parseColor("#2196F3"))
    }
}
