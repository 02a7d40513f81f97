package home

import com.syvinor.applock.R

/** Colours of the home screen's bars: the top bar per mode (lock or block) and the bottom navigation. */
object HomeBarColors {
    val lockBarColorRes = R.color.home_lock_bar
    val blockBarColorRes = R.color.home_block_bar
    val bottomNavBgColorRes = R.color.home_bottom_nav_bg
    val bottomNavItemTintRes = R.color.home_bottom_nav_item_tint
    val bottomNavItemBackgroundRes = R.drawable.home_bottom_nav_item_background
}
