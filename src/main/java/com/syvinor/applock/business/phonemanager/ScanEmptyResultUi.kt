/*
 * Shows the empty-result state by filling title, subtitle and icon from a ScanEmptyResultConfig,
 * then fading and scaling the icon in over 400 ms before starting its animated vector; separately,
 * onShowAd runs 1700 ms after binding.
 */
package com.syvinor.applock.business.phonemanager

import android.graphics.drawable.AnimatedVectorDrawable
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ScanEmptyResultUi {

    fun bind(
        iconView: ImageView,
        titleView: TextView,
        subtitleView: TextView,
        config: ScanEmptyResultConfig,
        lifecycleOwner: LifecycleOwner,
        onShowAd: () -> Unit
    ) {
        titleView.setText(config.titleRes)
        subtitleView.setText(config.subtitleRes)
        iconView.setImageResource(config.checkmarkAvdRes)

        // Fade and scale the checkmark in before it plays
        iconView.animate().cancel()
        // The icon's earlier animation is cancelled just above, so a repeated bind always restarts
        // from these values.
        iconView.alpha = 0f
        iconView.scaleX = 0.82f
        iconView.scaleY = 0.82f
        iconView.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(400)
            .withEndAction { (iconView.drawable as? AnimatedVectorDrawable)?.start() }
            .start()

        // The delay counts from bind, not from the icon animation's end, and is cancelled if the
        // owner is destroyed first, so onShowAd then never runs.
        lifecycleOwner.lifecycleScope.launch {
            delay(1700)
            onShowAd.invoke()
        }
    }
}
