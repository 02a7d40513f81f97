/*
 * Ends the loading shimmer and shows the real app list, but only while the fragment's stepCounter
 * still equals the token and onboardingStep is 2. The constructor used sets the mode: the one
 * taking the items third gives mode 0, and the one taking them last gives mode 1. Both modes hide
 * the shimmer, reveal the recycler and hand the items to the adapter. Mode 1 also marks the list
 * fully loaded and refreshes the header toggle.
 */
package app.block.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

public final class ShimmerStopRunnable implements Runnable {
    public final int mode;
    public final int token;
    public final AppBlockFragment owner;
    public final ShimmerFrameLayout shimmer;
    public final RecyclerView recycler;
    public final AppBlockListAdapter listener;
    public final List items;

    public ShimmerStopRunnable(int token, AppBlockFragment owner, ShimmerFrameLayout shimmer, RecyclerView recycler, AppBlockListAdapter listener, List items) {
        this.mode = 1;
        this.token = token;
        this.owner = owner;
        this.shimmer = shimmer;
        this.recycler = recycler;
        this.listener = listener;
        this.items = items;
    }

    public ShimmerStopRunnable(int token, AppBlockFragment owner, ArrayList items, ShimmerFrameLayout shimmer, RecyclerView recycler, AppBlockListAdapter listener) {
        this.mode = 0;
        this.token = token;
        this.owner = owner;
        this.items = items;
        this.shimmer = shimmer;
        this.recycler = recycler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 also gives up on an empty list and leaves the shimmer running. A token of
                // 3 after stepCounter has moved to 4 likewise does nothing.
                if (this.token != owner.stepCounter || owner.onboardingStep != 2 || !owner.isAdded() || items.isEmpty()) {
                    return;
                }
                ShimmerHelper.INSTANCE.hideShimmer(shimmer);
                // The overlay field is cleared only if it still points at this shimmer, so a
                // different overlay stored there is left alone.
                if (owner.shimmerOverlay == shimmer) {
                    owner.shimmerOverlay = null;
                }
                recycler.setVisibility(View.VISIBLE);
                listener.setItems(items);
                break;
            default:
                int i = this.token;
                AppBlockFragment fragment = this.owner;
                if (i != fragment.stepCounter || fragment.onboardingStep != 2 || !fragment.isAdded()) {
                    return;
                }
                ShimmerHelper.INSTANCE.hideShimmer(shimmer);
                if (this.owner.shimmerOverlay == shimmer) {
                    this.owner.shimmerOverlay = null;
                }
                this.recycler.setVisibility(View.VISIBLE);
                this.listener.setItems(this.items);
                this.listener.setListFullyLoaded(true);
                this.owner.updateHeaderToggle();
                break;
        }
    }
}
