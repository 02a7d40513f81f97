/*
 * Collects BrateLinViewModel UI states and drives BrateLinFragment's views. Each emission is
 * stored on the fragment and then mapped to one display: scanning, list, empty, compressing
 * progress or the finish animation. Error reuses the empty view. The finish state is acted on once
 * per fragment through its loadedOnce flag.
 */
package com.syvinor.applock.feature.bratelin;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.flow.FlowCollector;

import app.valvolio.ProFeatureTaste;
import kotlin.Unit;
import coroutines.Continuation;

public final class BrateLinStateCollector
    implements FlowCollector<BrateLinViewModel.UiState>
{
    public final BrateLinFragment fragment;

    public BrateLinStateCollector(final BrateLinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object emit(final BrateLinViewModel.UiState lastUiState, final Continuation<? super Unit> continuation) {
        final BrateLinFragment fragment = this.fragment;
        // Stored before branching, so the fragment's other code sees the latest state, even for a
        // Done emission that is skipped.
        fragment.lastUiState = lastUiState;
        if (lastUiState instanceof Scanning) {
            fragment.showScanningState();
        }
        else if (lastUiState instanceof BrateLinViewModel.UiState.Ready) {
            // Preselection runs before the list is shown.
            BrateLinFragment.applyPreselectOnce(fragment);
            fragment.showListState();
        }
        else if (lastUiState instanceof Empty) {
            fragment.showEmptyState();
        }
        else if (lastUiState instanceof BrateLinViewModel.UiState.Compressing) {
            BrateLinFragment.showCompressing(fragment, (BrateLinViewModel.UiState.Compressing)lastUiState);
        }
        else if (lastUiState instanceof BrateLinViewModel.UiState.Done) {
            // The finish state is handled only once.
            if (!fragment.loadedOnce) {
                final BrateLinViewModel.UiState.Done done = (BrateLinViewModel.UiState.Done)lastUiState;
                // Use is recorded only when at least one item succeeded; a Done with zero
                // successes still plays the animation.
                if (done.getSuccessCount() > 0) {
                    ProFeatureTaste.INSTANCE.recordBrateLinUse();
                }
                fragment.loadedOnce = true;
                BrateLinFragment.runFinishAnimation(fragment, done);
            }
        }
        else {
            if (!(lastUiState instanceof BrateLinViewModel.UiState.Error)) {
                // Any state subtype not matched above is an unhandled case and throws.
                throw new NoWhenBranchMatchedException();
            }
            fragment.showEmptyState();
        }
        return Unit.INSTANCE;
    }
}
