package app.ui.textsizing

import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.camera.lifecycle.h_2
import app.callback.ResultCallback
import com.syvinor.applock.R
import androidx.appcompat.widget.PopupMenu
import androidx.core.widget.TextViewCompat

object TextSizeHelper {

    /**
     * Apply a fixed dp size to all TextViews under a given view tree.
     */
    fun applyTextSizeRecursively(view: View, textSize: Float) {
        // Views that are neither a TextView nor a ViewGroup are left unchanged. A Button counts as
        // a TextView here.
        when (view) {
            is TextView -> {
                // setTextSize has no effect while auto-sizing is on, so auto-sizing is turned off
                // first.
                TextViewCompat.setAutoSizeTextTypeWithDefaults(
                    view,
                    TextView.AUTO_SIZE_TEXT_TYPE_NONE
                )
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
            }
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    applyTextSizeRecursively(view.getChildAt(i), textSize)
                }
            }
        }
    }

    /**
     * Sizes are in dp, so they ignore the user's font scale. Nothing happens if the dialog has no
     * window.
     */
    fun applyAlertDialogDp(
        dialog: Dialog,
        titleSize: Float = 18f,
        messageSize: Float = 14f,
        buttonSize: Float = 15f,
        listItemSize: Float = 16f
    ) {
        // Ensure views exist before applying textsizing
        dialog.window?.decorView?.post(
            DialogTextSizer(
                dialog = dialog,
                titleSize = titleSize,
                messageSize = messageSize,
                buttonSize = buttonSize,
                listItemSize = listItemSize
            )
        )
    }

    fun applyPopupMenuDp(popup: PopupMenu, textSize: Float = 15f) {
        try {
            // Reads the private field "mPopup" by reflection. If the lookup fails, or the result is not
            // a ListView, the popup keeps its default sizes.
            val field = PopupMenu::class.java.getDeclaredField("mPopup")
            field.isAccessible = true
            val menuPopup = field.get(popup)
            val listView = menuPopup.javaClass.getMethod("getListView").invoke(menuPopup) as? ListView
            listView?.post(ViewTextSizer(listView, textSize, 0))
        } catch (_: Exception) {
            // Silently fallback if reflection fails
        }
    }

    fun applySearchViewDp(searchView: SearchView, textSize: Float = 14f) {
        // Posted so the query field exists and is sized after pending view work.
        searchView.post(ViewTextSizer(searchView, textSize, 1))
    }

    /**
     * Bind a Toolbar overflow popup with fixed dp.
     */
    fun bindToolbarOverflowFixedPopup(
        toolbar: Toolbar,
        menuResId: Int,
        textSize: Float = 15f,
        onPrepareMenu: ResultCallback = ActionDispatcher(0),
        onMenuItemClick: ResultCallback
    ) {
        // Clearing first stops repeated calls from adding the menu items twice.
        toolbar.menu.clear()
        toolbar.inflateMenu(menuResId)
        onPrepareMenu.invoke(toolbar.menu)

        toolbar.setOnMenuItemClickListener(h_2(1, onMenuItemClick))

        toolbar.post(
            ToolbarMenuRebinder(
                toolbar, menuResId, textSize, onPrepareMenu, onMenuItemClick
            )
        )
    }

    /**
     * Build a popup menu on [anchor] using the fixed-size popup style.
     */
    fun createPopupMenu(
        context: Context,
        anchor: View,
        gravity: Int = Gravity.END,
    ): PopupMenu {
        return PopupMenu(
            context,
            anchor,
            gravity,
            0,
            R.style.UltraFixedPopupMenu
        )
    }

    /**
     * Show popup menu and apply fixed dp to the actual popup ListView.
     */
    fun showPopupMenu(popup: PopupMenu, textSize: Float = 15f) {
        // The popup's ListView exists only after show(), so sizing must come after it.
        popup.show()
        applyPopupMenuDp(popup, textSize)
    }

}
