/*
 * Closes the white-list editing screen on tap without storing the toggled flags, unlike the save
 * button's listener.
 */
package app.ignore;

import android.view.View;

import com.syvinor.applock.business.clean.ignore.IgnoreActivity;

public final class IgnoreCloseClickListener implements View.OnClickListener {
    public final IgnoreActivity activity;

    public IgnoreCloseClickListener(IgnoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
