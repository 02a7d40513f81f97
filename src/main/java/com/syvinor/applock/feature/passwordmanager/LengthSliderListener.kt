/*
 * Shows the slider value, truncated to an integer, in the length label and regenerates the
 * password on every change, whether or not the user made it.
 */
package com.syvinor.applock.feature.passwordmanager

import com.google.android.material.slider.Slider

class LengthSliderListener(private val fragment: PasswordGeneratorBottomSheet) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        fragment.tvLength.text = value.toInt().toString()
        fragment.regeneratePassword()
    }
}
