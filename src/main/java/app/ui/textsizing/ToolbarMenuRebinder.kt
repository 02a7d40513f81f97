package app.ui.textsizing

import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import app.callback.ResultCallback

/**
 * Once the toolbar is laid out, points its overflow button at a fixed-size popup menu.
 */
internal class ToolbarMenuRebinder(
    private val toolbar: Toolbar,
    private val menuResId: Int,
    private val textSize: Float,
    private val onPrepareMenu: ResultCallback,
    private val onMenuItemClick: ResultCallback
) : Runnable {
    override fun run() {
        for (i in 0 until toolbar.childCount) {
            val menuView = toolbar.getChildAt(i) as? ActionMenuView ?: continue
            // The overflow button is the menu view's only child that is not an action item.
            for (j in 0 until menuView.childCount) {
                val child = menuView.getChildAt(j)
                if (child !is ActionMenuItemView) {
                    child.setOnClickListener(
                        OverflowMenuClickListener(toolbar, menuResId, textSize, onPrepareMenu, onMenuItemClick)
                    )
                }
            }
        }
    }
}
