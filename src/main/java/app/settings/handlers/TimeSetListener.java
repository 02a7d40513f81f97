/*
 * Turns a picked hour and minute into one minute-of-day number and passes it, boxed as an Integer,
 * to the callback.
 */
package app.settings.handlers;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import kotlin.ranges.RangesKt;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final kotlin.jvm.functions.Function1 callback;

    public TimeSetListener(kotlin.jvm.functions.Function1 resultCallback) {
        this.callback = resultCallback;
    }

    /**
     * Example: 21:30 gives 21 * 60 + 30 = 1290. The clamp to 0..1439 only changes values outside
     * the picker's usual range.
     */
    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Minute of the day, kept within 00:00..23:59
        this.callback.invoke(Integer.valueOf(RangesKt.coerceIn((hourOfDay * 60) + minute, 0, 1439)));
    }
}
