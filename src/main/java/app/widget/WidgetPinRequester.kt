package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.syvinor.applock.widget.WidgetType

/**
 * Thin wrapper around [AppWidgetManager.requestPinAppWidget].
 */
object WidgetPinRequester {

    /**
     * Whether the launcher supports [AppWidgetManager.requestPinAppWidget].
     */
    fun isRequestPinSupported(context: Context): Boolean {
        // A null manager is reported as unsupported.
        val mgr = AppWidgetManager.getInstance(context) ?: return false
        return mgr.isRequestPinAppWidgetSupported
    }

    /**
     * @param context Any context.
     * @param type The widget type whose provider is pinned.
     */
    fun requestPin(context: Context, type: WidgetType) {
        val mgr = AppWidgetManager.getInstance(context) ?: return
        val provider = ComponentName(context, type.providerClass)
        // Checked again so a direct call on a launcher without pin support does nothing.
        if (!mgr.isRequestPinAppWidgetSupported) return
        // Fire-and-forget — no success callback is passed.
        mgr.requestPinAppWidget(provider, null, null)
    }
}
