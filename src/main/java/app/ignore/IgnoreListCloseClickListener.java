/*
 * Closes the ignore-list screen when its close control is tapped, by finishing the activity it was
 * built with.
 */
package app.ignore;

import android.view.View;

import com.syvinor.applock.business.clean.ignore.IgnoreListActivity;

public final class IgnoreListCloseClickListener implements View.OnClickListener {
    public final IgnoreListActivity activity;

    public IgnoreListCloseClickListener(IgnoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
