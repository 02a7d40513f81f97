/*
 * Changes the given switch on click: modes 0 to 5 flip it and any other mode forces it on. This
 * lets another view, such as a row or label, drive a SwitchCompat. setChecked fires the switch's
 * change listener only when the state actually changes.
 */
package app.settings.handlers;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final SwitchCompat toggle;

    public SwitchToggleClickListener(SwitchCompat switchCompat, int mode) {
        this.mode = mode;
        this.toggle = switchCompat;
    }

    @Override
    public final void onClick(View view) {
        SwitchCompat switchCompat = this.toggle;
        switch (this.mode) {
            case 0:
                // x ^ true equals !x, so checked becomes unchecked and back.
                switchCompat.setChecked(switchCompat.isChecked() ^ true);
                return;
            case 1:
                switchCompat.setChecked(switchCompat.isChecked() ^ true);
                return;
            case 2:
                switchCompat.setChecked(switchCompat.isChecked() ^ true);
                return;
            case 3:
                switchCompat.setChecked(switchCompat.isChecked() ^ true);
                return;
            case 4:
                switchCompat.setChecked(switchCompat.isChecked() ^ true);
                return;
            case 5:
                switchCompat.setChecked(switchCompat.isChecked() ^ true);
                return;
            default:
                // Forcing on means repeated taps leave the switch checked, and a switch already on
                // sees no change event.
                switchCompat.setChecked(true);
                return;
        }
    }
}
