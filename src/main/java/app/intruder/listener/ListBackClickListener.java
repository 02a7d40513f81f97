/*
 * Back button on the intruder list screen: it runs the activity's back handling and then finishes
 * the activity so the screen closes.
 */
package app.intruder.listener;

import android.view.View;

import com.syvinor.applock.business.intruder.IntruderListActivity;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ListBackClickListener implements View.OnClickListener {
    public final IntruderListActivity activity;

    @Override
    public final void onClick(android.view.View v) {
        activity.onBackPressed();
        activity.finish();
    }
}
