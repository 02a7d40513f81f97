/*
 * Asks for confirmation before deleting the selected intruders by showing a two-button overlay
 * built from four string resources, where cancel only hides it and confirm runs
 * ConfirmDeleteClickListener.
 */
package app.intruder.listener;

import android.view.View;

import com.syvinor.applock.R;
import com.syvinor.applock.business.intruder.IntruderListActivity;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class DeleteClickListener implements View.OnClickListener {
    public final IntruderListActivity activity;

    @Override
    public final void onClick(android.view.View v) {
        // Hides any overlay left from an earlier click before the new one is built.
        activity.hideOverlayButtonTwo();
        activity.showOverlayButtonTwo(
                R.string.SBUA0179,
                R.string.SBUA0180,
                R.string.SBUA0015,
                R.string.SBUA0016,
                new CancelDeleteClickListener(activity),
                new ConfirmDeleteClickListener(activity)
        );
    }
}
