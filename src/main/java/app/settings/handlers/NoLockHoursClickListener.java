/*
 * Handles the buttons of the no-lock-hours sheet, chosen by mode: mode 0 tries to save the chosen
 * window and any other mode turns the feature off. A save goes through only when start and end
 * differ and the membership check passes. It writes both minutes and the enabled flag to
 * AppPreference, runs onSavedCallback, then dismisses. Without membership nothing is stored; the
 * sheet closes with a DuplicateFileDismissListener attached.
 */
package app.settings.handlers;

import android.view.View;

import app.billing.MembershipGate;

import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.business.setting.NoLockHoursSheet;
import com.syvinor.applock.feature.duplicatefile.DuplicateFileDismissListener;

public final class NoLockHoursClickListener implements View.OnClickListener {
    public final int mode;
    public final NoLockHoursSheet dialog;

    public NoLockHoursClickListener(NoLockHoursSheet noLockHoursSheet, int mode) {
        this.mode = mode;
        this.dialog = noLockHoursSheet;
    }

    @Override
    public final void onClick(View view) {
        NoLockHoursSheet noLockHoursSheet = this.dialog;
        switch (this.mode) {
            case 0:
                // Equal start and end are never saved. Instead the end is moved and the labels
                // redrawn, and the sheet stays open for another tap. Example: start 1410 (23:30)
                // gives end (1410 + 60) % 1440 = 30, that is 00:30.
                if (noLockHoursSheet.startMinute == noLockHoursSheet.endMinute) {
                    // Start and end must differ: move the end one hour later, wrapping at midnight
                    noLockHoursSheet.endMinute = (noLockHoursSheet.startMinute + 60) % 1440;
                    // If the content view is not found, the labels are not redrawn, but endMinute
                    // has already changed.
                    view = noLockHoursSheet.findViewById(android.R.id.content);
                    if (view != null) {
                        noLockHoursSheet.updateTimeLabels(view);
                        return;
                    }
                    return;
                } else if (MembershipGate.INSTANCE.effectiveMembershipStatus()) {
                    AppPreference.INSTANCE.setNoLockHoursStartMinute(noLockHoursSheet.startMinute);
                    AppPreference.INSTANCE.setNoLockHoursEndMinute(noLockHoursSheet.endMinute);
                    AppPreference.INSTANCE.setNoLockHoursEnabled(true);
                    noLockHoursSheet.onSavedCallback.invoke();
                    noLockHoursSheet.dismiss();
                    return;
                } else {
                    // The listener is attached before dismiss() so that it handles this very
                    // dismissal.
                    noLockHoursSheet.setOnDismissListener(new DuplicateFileDismissListener(noLockHoursSheet, 3));
                    noLockHoursSheet.dismiss();
                    return;
                }
            default:
                // Turning off only clears the enabled flag; the stored start and end minutes are
                // kept.
                AppPreference.INSTANCE.setNoLockHoursEnabled(false);
                noLockHoursSheet.onSavedCallback.invoke();
                noLockHoursSheet.dismiss();
                return;
        }
    }
}
