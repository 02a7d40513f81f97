/*
 * Leaves delete mode without deleting anything: the shared selection map INTRUDER_CACHE is emptied
 * and the app bar is returned to its default state.
 */
package app.intruder.listener;

import android.view.View;

import com.syvinor.applock.business.intruder.IntruderListActivity;

import lombok.RequiredArgsConstructor;

import static com.syvinor.applock.business.intruder.IntruderListActivity.INTRUDER_CACHE;

@RequiredArgsConstructor
public final class ClearSelectionClickListener implements View.OnClickListener {
    public final IntruderListActivity activity;

    @Override
    public final void onClick(android.view.View v) {
        INTRUDER_CACHE.clear();
        activity.setAppbarDefault();
    }
}
