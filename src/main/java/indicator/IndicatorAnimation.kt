package indicator

import android.view.View

/** Moves a page indicator's selection mark between two positions as its progress goes from 0 to 1. */
class IndicatorAnimation(val indicator: View, val fromX: Float, val toX: Float) {
    fun setProgress(value: Float) {
        indicator.translationX = fromX + (toX - fromX) * value
    }
}
