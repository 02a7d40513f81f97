package app.block.ui;

import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * Reacts to changes of the default display only.
 */
public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final BlockScreenDialog owner;

    public DisplayChangeListener(BlockScreenDialog owner) {
        this.owner = owner;
    }

    @Override public void onDisplayAdded(final int displayId) { /* no-op */ }
    @Override public void onDisplayRemoved(final int displayId) { /* no-op */ }

    @Override public void onDisplayChanged(final int displayId) {
        if (displayId != Display.DEFAULT_DISPLAY) return;
        final BlockScreenDialog owner = this.owner;
        // The size is updated on every change of the default display; only the window-params
        // reapply is debounced.
        owner.updateSizeIfChanged();
        // Debounce: re-apply the window params once, shortly after the last change.
        owner.handler.removeCallbacks(BlockScreenDialog.access$getRunnableReapplyWindowParams$p(owner));
        // Example: changes 100 ms apart keep pushing the reapply back, so it runs once, 400 ms
        // after the last one.
        owner.handler.postDelayed(BlockScreenDialog.access$getRunnableReapplyWindowParams$p(owner), 400L);
    }
}
