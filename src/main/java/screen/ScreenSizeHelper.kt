package screen

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenSizeHelper {

    /**
     * Real display size in px as (width, height), system bars included; (0, 0) without a window
     * manager.
     */
    fun getScreenSize(context: Context): Pair<Int, Int> {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0 to 0
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getRealMetrics(metrics)
        return metrics.widthPixels to metrics.heightPixels
    }
}
