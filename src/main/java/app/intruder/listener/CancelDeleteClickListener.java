/*
 * Dismisses the delete confirmation overlay without touching the selection, so the chosen rows
 * stay selected and the list is unchanged.
 */
package app.intruder.listener;

import android.view.View;

import com.syvinor.applock.business.intruder.IntruderListActivity;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class CancelDeleteClickListener implements View.OnClickListener {
    public final IntruderListActivity activity;

    @Override
    public final void onClick(View v) {
        activity.hideOverlayButtonTwo();
    }
}
