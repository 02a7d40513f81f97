/*
 * Styles an AppCompatButton as a call-to-action button. bind sets its background drawable and
 * removes the tint, state animator and font padding. apply sets the enabled state, the label and
 * an elevation taken from one of two dimensions.
 */
package cleanup.ui

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import com.syvinor.applock.R

object CleanupButtonStyler {

    fun apply(button: AppCompatButton, enabled: Boolean, label: CharSequence) {
        button.isEnabled = enabled
        button.isClickable = enabled
        button.alpha = 1f
        button.text = label

        val elevationRes = if (enabled) {
            R.dimen.cleanup_primary_cta_elevation_enabled
        } else {
            R.dimen.cleanup_primary_cta_elevation_disabled
        }
        val elevation = button.resources.getDimension(elevationRes)
        ViewCompat.setElevation(button, elevation)
        // The view's z is elevation plus translationZ, so a 4dp dimension lifts the button 8dp.
        button.translationZ = elevation
    }

    fun bind(button: AppCompatButton, drawableRes: Int) {
        ViewCompat.setBackgroundTintList(button, null)
        button.setBackgroundResource(drawableRes)
        button.stateListAnimator = null
        button.includeFontPadding = false
        button.alpha = 1f
    }
}
