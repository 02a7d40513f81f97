/*
 * Opens a TimePickerDialog for the no-lock-hours sheet: mode 0 edits startMinute and any other
 * mode edits endMinute. The dialog starts at the stored minute of day, split into hour and minute,
 * and follows the device's 12 or 24 hour setting. The picked time goes through TimeSetListener to
 * a SettingValueAction built with the sheet, the view and the same 0 or 1 mode.
 */
package app.settings.handlers;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

import com.syvinor.applock.business.setting.NoLockHoursSheet;

public final class TimePickerClickListener implements View.OnClickListener {
    public final int mode;
    public final NoLockHoursSheet dialog;
    public final View view;

    public TimePickerClickListener(NoLockHoursSheet dialog, View view, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        NoLockHoursSheet dialog;
        SettingValueAction listener;
        int currentMin;
        switch (this.mode) {
            case 0:
                dialog = this.dialog;
                // Example: 1290 opens the picker at hour 1290 / 60 = 21, minute 1290 % 60 = 30.
                currentMin = dialog.startMinute;
                listener = new SettingValueAction(dialog, this.view, 0);
                // The sheet's host serves both as the dialog's context and as the source of the
                // 24-hour setting.
                new TimePickerDialog(dialog.host, new TimeSetListener(listener), currentMin / 60, currentMin % 60, DateFormat.is24HourFormat(dialog.host)).show();
                break;
            default:
                dialog = this.dialog;
                currentMin = dialog.endMinute;
                listener = new SettingValueAction(dialog, this.view, 1);
                new TimePickerDialog(dialog.host, new TimeSetListener(listener), currentMin / 60, currentMin % 60, DateFormat.is24HourFormat(dialog.host)).show();
                break;
        }
    }
}
