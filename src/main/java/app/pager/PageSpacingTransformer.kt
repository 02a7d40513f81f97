package app.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** Leaves [spacingPx] between neighbouring ViewPager2 pages by shifting each page sideways. */
class PageSpacingTransformer(private val spacingPx: Int) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = position * spacingPx
    }
}
