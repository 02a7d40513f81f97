/*
 * Builds and shows the lock screen's overflow menu, whose items depend on the current security
 * chrome mode. The first bind sets up the RecyclerView adapter and click listeners; every bind
 * then rebuilds the items and shows the overflow button. Each view lookup goes through root and
 * does nothing when the view is missing. Hiding the button also hides the dropdown frame, and
 * release does exactly that.
 */
package app.block.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.business.locker.ui.SecurityChromeMode
import com.syvinor.applock.business.menu.MenuData

import app.callback.ActionCallback
import lockscreen.MenuAdapter

/**
 * Overflow menu on the lock screen title bar.
 */
class OverflowMenuController(
    val context: Context,
    val root: View,
    val appPackageName: String,
    val onSwitchToPinOrPattern: ActionCallback,
    val onRebindPattern: ActionCallback,
) {

    /**
     * Reused list, cleared and refilled by refreshItems and handed to the adapter each time.
     */
    val items = ArrayList<MenuData>()
    var adapter: MenuAdapter? = null
    /**
     * Guards the one-time setup in bind, so later calls only refresh items and create no new
     * adapter or listeners.
     */
    var bound = false

    /**
     * Listener with code 2, given to the adapter for item taps; codes 0 and 1 go to the dropdown
     * frame and the overflow button.
     */
    val menuClickListener = MenuItemClickListener(this, 2)

    fun bind(securityMode: SecurityChromeMode) {
        if (!bound) {
            bound = true
            adapter = MenuAdapter(menuClickListener)
            root.findViewById<RecyclerView?>(R.id.dls_recyclerview_menu)?.run {
                layoutManager = LinearLayoutManager(context)
                setHasFixedSize(true)
                setAdapter(this@OverflowMenuController.adapter)
            }
            root.findViewById<FrameLayout?>(R.id.dls_framelayout_menu)
                ?.setOnClickListener(MenuItemClickListener(this, 0))
            root.findViewById<View?>(R.id.llah_ll_right_btn)
                ?.setOnClickListener(MenuItemClickListener(this, 1))
        }
        refreshItems(securityMode)
        showOverflowButton()
    }

    fun hideMenuDropdown() {
        hideMenuFrame()
    }

    fun hideOverflowButton() {
        hideMenuFrame()
        root.findViewById<View?>(R.id.llah_ll_right_btn)?.visibility = View.GONE
    }

    /**
     * Items are rebuilt from empty on each call, so repeating the same mode never duplicates
     * entries. Ordinal 2 gives one item and ordinal 0 gives one item with a different title.
     * Ordinal 1 gives that same title plus a second item whose text depends on whether the pattern
     * is visible. Any other ordinal throws.
     */
    fun refreshItems(securityMode: SecurityChromeMode) {
        items.clear()
        // Branches follow the declaration order of SecurityChromeMode.
        when (securityMode.ordinal) {
            2 -> {
                val titleRes = R.string.SBUA0173
                val title = SRMapper.instance.getStringValue(context, titleRes)
                items.add(MenuData(titleRes, title))
            }
            1 -> {
                val titleRes = R.string.SBUA0174
                val title = SRMapper.instance.getStringValue(context, titleRes)
                items.add(MenuData(titleRes, title))
                if (AppPreference.isPatternVisible()) {
                    val extraRes = R.string.SBUA0036
                    val extraTitle = SRMapper.instance.getStringValue(context, extraRes)
                    items.add(MenuData(extraRes, extraTitle))
                } else {
                    val extraRes = R.string.SBUA0185
                    val extraTitle = SRMapper.instance.getStringValue(context, extraRes)
                    items.add(MenuData(extraRes, extraTitle))
                }
            }
            0 -> {
                val titleRes = R.string.SBUA0174
                val title = SRMapper.instance.getStringValue(context, titleRes)
                items.add(MenuData(titleRes, title))
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // Before the first bind the adapter is null, so the list is filled but not shown.
        adapter?.setItems(items)
    }

    fun release() {
        hideOverflowButton()
    }

    fun showOverflowButton() {
        root.findViewById<FrameLayout?>(R.id.dls_framelayout_menu)?.run {
            val layoutParams = layoutParams
            // The frame's top margin is set to the device title bar height. Layout params are
            // reassigned only when the margin differs, and the frame is left as is when its params
            // carry no margins.
            val margin = layoutParams as? ViewGroup.MarginLayoutParams ?: return@run
            val titleBarHeight = AppPreference.getDeviceTitlebarHeight()
            if (margin.topMargin != titleBarHeight) {
                margin.topMargin = titleBarHeight
                setLayoutParams(margin)
            }
        }
        root.findViewById<View?>(R.id.llah_ll_right_btn)?.visibility = View.VISIBLE
        root.findViewById<View?>(R.id.llah_rl)?.requestLayout()
    }

    fun hideMenuFrame() {
        root.findViewById<FrameLayout?>(R.id.dls_framelayout_menu)?.visibility = View.GONE
    }
}
