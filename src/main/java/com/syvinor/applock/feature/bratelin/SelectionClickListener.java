/*
 * Click listener bound to one ShrinkCandidate in BrateLinAdapter. It forwards the candidate to the
 * adapter's toggle callback in mode 0 and to its preview callback in any other mode.
 */
package com.syvinor.applock.feature.bratelin;

import android.view.View;

import app.bratelin.model.ShrinkCandidate;

public final class SelectionClickListener
    implements View.OnClickListener
{
    // Selects which adapter callback receives the item.
    public final int mode;

    public final BrateLinAdapter owner;

    public final ShrinkCandidate item;

    public SelectionClickListener(final BrateLinAdapter owner, final ShrinkCandidate item, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        final ShrinkCandidate item = this.item;
        final BrateLinAdapter owner = this.owner;
        switch (this.mode) {
            case 0: {
                // The item is the one captured when the listener was built, not one read from the
                // view at click time.
                owner.onToggle.invoke(item);
                return;
            }
            default: {
                owner.onPreview.invoke(item);
                return;
            }
        }
    }
}
