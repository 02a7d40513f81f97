/*
 * Dialog show listener that applies one of three behaviours, chosen by mode, to its target. Modes
 * 0 and 1 treat the target as a BottomSheetDialog and open it fully; mode 0 also clears the sheet
 * container's background and skips the collapsed state. Any other mode treats the target as a View
 * and sets up a view action for it. The target's type must match the mode, or the cast throws
 * ClassCastException.
 */
package com.syvinor.applock.feature.bratelin;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syvinor.applock.appcommon.backup.InvokeActionRunnable;
import com.syvinor.applock.appcommon.backup.ViewAction;

import app.tasks.EventDispatchAdapter;

public final class BottomSheetShowListener
    implements DialogInterface.OnShowListener
{
    // Selects which of the shared show behaviours runs.
    public final int mode;

    public final KeyEvent.Callback target;

    public BottomSheetShowListener(final KeyEvent.Callback target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        final KeyEvent.Callback target = this.target;
        switch (this.mode) {
            case 0: {
                final BottomSheetDialog e = (BottomSheetDialog)target;
                final View viewById = e.findViewById(R.id.design_bottom_sheet);
                if (viewById != null) {
                    // Only applied when the standard sheet container is found; otherwise the
                    // dialog keeps its background.
                    viewById.setBackgroundResource(android.R.color.transparent);
                }
                // With collapse skipped, dragging the expanded sheet down hides it instead of
                // stopping at the peek height.
                e.getBehavior().setSkipCollapsed(true);
                // STATE_EXPANDED opens the sheet fully.
                e.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            }
            case 1: {
                final BottomSheetDialog e = (BottomSheetDialog)target;
                e.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            }
            default: {
                final View view = (View)target;
                final ViewAction action = new ViewAction(view, 0);
                // The same action is posted to the view's message queue and is also handed to the
                // insets listener.
                view.post(new InvokeActionRunnable(action, 0));
                ViewCompat.setOnApplyWindowInsetsListener(view, new EventDispatchAdapter(view, action, 11));
                return;
            }
        }
    }
}
