/*
 * Opens the white-list editing screen from the ignore list, passing the list's group type and
 * asking for a result back.
 */
package app.ignore;

import android.content.Intent;
import android.view.View;

import com.syvinor.applock.business.clean.ignore.IgnoreActivity;
import com.syvinor.applock.business.clean.ignore.IgnoreListActivity;

public final class IgnoreListOpenClickListener implements View.OnClickListener {
    public final IgnoreListActivity activity;

    public IgnoreListOpenClickListener(IgnoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // If the editing screen is already in the task, CLEAR_TOP removes the screens above it and
        // SINGLE_TOP hands it this intent instead of creating a copy. The group type travels under
        // the class's canonical name, and the reply arrives with request code 2982.
        activity.startActivityForResult(
                new Intent(activity, IgnoreActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra(IgnoreActivity.class.getCanonicalName(), activity.groupType)
                , 2982
        );
    }
}
