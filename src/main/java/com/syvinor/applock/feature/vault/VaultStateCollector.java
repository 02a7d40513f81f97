/*
 * Applies each vault file state from a flow to VaultFragment's views. FileEmptyState hides both
 * the empty view and the recycler. LoadedFiles may first reset the tab to 0, then submits the
 * files to the filtered list and updates the count text from the same list. Any other state throws
 * NoWhenBranchMatchedException.
 */
package com.syvinor.applock.feature.vault;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.applock.R;

import kotlin.coroutines.Continuation;
import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class VaultStateCollector implements FlowCollector {
    public final VaultFragment fragment;

    public VaultStateCollector(VaultFragment vaultFragment) {
        this.fragment = vaultFragment;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object obj, Continuation continuation) {
        return emit((VaultViewModel.FileState) obj, (Continuation<? super Unit>) continuation);
    }

    public final Object emit(VaultViewModel.FileState fileState, Continuation<? super Unit> continuation) {
        if (fileState instanceof FileEmptyState) {
            // getView returns null once the fragment's view is gone, so each lookup is guarded and
            // a late emission changes nothing.
            View view = this.fragment.getView();
            if (view != null) {
                View findViewById = view.findViewById(R.id.fv_empty);
                if (findViewById != null) {
                    findViewById.setVisibility(View.GONE);
                }
            }
            View view2 = this.fragment.getView();
            if (view2 != null) {
                RecyclerView recyclerView = (RecyclerView) view2.findViewById(R.id.fv_recycler);
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        } else if (fileState instanceof VaultViewModel.FileState.LoadedFiles) {
            // The reset request is checked first. suppressTabScroll is cleared only when that
            // check returns false, so if both are set the flag stays true until the next
            // LoadedFiles.
            if (this.fragment.getViewModel().consumeResetFilterOnNextPublish()) {
                this.fragment.selectTab(0);
            } else if (this.fragment.suppressTabScroll) {
                this.fragment.suppressTabScroll = false;
                this.fragment.selectTab(0);
            }
            this.fragment.submitFilteredFiles(((VaultViewModel.FileState.LoadedFiles) fileState).getFiles());
            this.fragment.updateCountText(((VaultViewModel.FileState.LoadedFiles) fileState).getFiles());
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
