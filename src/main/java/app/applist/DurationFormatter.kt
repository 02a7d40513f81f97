/*
 * Formats a minute or millisecond count as a short, locale-aware hours-and-minutes string using
 * ICU MeasureFormat and the first configured locale.
 */
package app.applist

import android.content.Context
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit

object DurationFormatter {

    fun formatFromMinutes(context: Context, minutes: Int): String {
        val m = minutes.coerceAtLeast(0)
        val h = m / 60
        val mm = m % 60
        val fmt = MeasureFormat.getInstance(
            context.resources.configuration.locales[0],
            MeasureFormat.FormatWidth.SHORT
        )
        // 135 minutes gives 2 hours plus 15 minutes, 120 gives hours only, and 0 or negative input
        // gives a zero-minute string.
        return when {
            h > 0 && mm > 0 -> fmt.formatMeasures(Measure(h, MeasureUnit.HOUR), Measure(mm, MeasureUnit.MINUTE))
            h > 0 -> fmt.formatMeasures(Measure(h, MeasureUnit.HOUR))
            else -> fmt.formatMeasures(Measure(mm, MeasureUnit.MINUTE))
        }
    }

    /**
     * Only whole minutes are kept: 119999 ms truncates to 1 minute.
     */
    fun formatFromMs(context: Context, ms: Long): String =
        formatFromMinutes(context, (ms / 60000L).toInt().coerceAtLeast(0))
}
