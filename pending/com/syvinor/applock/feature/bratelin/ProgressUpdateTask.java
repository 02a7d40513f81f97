/*
 * Posts one compression progress update into the view model's mutable UI state.
 */
package com.syvinor.applock.feature.bratelin;

import java.util.List;

public final class ProgressUpdateTask
    implements Runnable
{
    public final BrateLinViewModel viewModel;

    public final int index;

    public final List items;

    public final int total;

    public ProgressUpdateTask(final BrateLinViewModel viewModel, final int index, final List items, final int total) {
        this.viewModel = viewModel;
        this.index = index;
        this.items = items;
        this.total = total;
    }

    @Override
    public final void run() {
        final int index = this.index;
        final List items = this.items;
        // The label is one-based and built left to right, so index 2 with five items gives 2 + 1 =
        // 3 and then "3/5". The raw index, list size and total are passed alongside it.
        this.viewModel.mutableUiState.setValue(new BrateLinViewModel.UiState.Compressing(index + 1 + "/" + items.size(), index, items.size(), this.total));
    }
}
