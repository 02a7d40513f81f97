/*
 * Switches the list screen's app bar into the state for choosing several intruders to delete, via
 * setAppbarReadyToDeleteMany.
 */
package app.intruder.listener;

import android.view.View;

import com.syvinor.applock.business.intruder.IntruderListActivity;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class DeleteModeClickListener implements View.OnClickListener {
    public final IntruderListActivity activity;

    @Override
    public final void onClick(android.view.View v) {
        activity.setAppbarReadyToDeleteMany();
    }
}
