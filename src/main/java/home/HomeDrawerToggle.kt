package home

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

/** The home screen's drawer toggle, bound to its toolbar. */
class HomeDrawerToggle(
    activity: Activity,
    drawer: DrawerLayout,
    toolbar: Toolbar,
    @StringRes openRes: Int,
    @StringRes closeRes: Int,
) : ActionBarDrawerToggle(activity, drawer, toolbar, openRes, closeRes)
