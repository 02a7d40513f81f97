/*
 * Adapts one ResultCallback to a mapper and to toolbar and popup menu click listeners, casting
 * each result to the type that interface returns.
 */
package androidx.camera.lifecycle

import android.view.MenuItem
import app.callback.ResultCallback
import androidx.arch.core.util.Function as Mapper
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener as MenuItemClickHandler
import androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener as MenuItemClickListener

class h_2(@JvmField val a: Int, @JvmField val b: ResultCallback) : Mapper<Any?, Any?>, MenuItemClickHandler, MenuItemClickListener {

    /**
     * A callback result that is not a ProcessCameraProvider fails here with ClassCastException.
     */
    override fun apply(it: Any?): Any? = b.invoke(it) as ProcessCameraProvider

    // Mode 1 passes the item through as is; every other mode requires a non-null item.
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean = when (a) {
        1 -> b.invoke(menuItem) as Boolean
        else -> b.invoke(menuItem!!) as Boolean
    }
}
