/*
 * Click handler for rows of DuplicateFileAdapter, where kind selects the action. Both branches
 * read the row's current adapter position from the holder and look up that entry in the adapter's
 * items list. They act only when the entry is a DuplicateFileItem. Kind 0 reports a toggle through
 * onToggle with the group index, file index and position. Any other kind passes the item's file to
 * onPreview. The position is read at click time rather than captured at bind time, so it stays
 * correct after rows move.
 */
package com.syvinor.applock.feature.duplicatefile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DuplicateItemClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final DuplicateFileAdapter controller;

    public DuplicateItemClickListener(RecyclerView.ViewHolder holder, DuplicateFileAdapter controller, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        int i = this.kind;
        DuplicateFileAdapter controller = this.controller;
        RecyclerView.ViewHolder holder = this.holder;
        switch (i) {
            case 0:
                DuplicateFileAdapter.Companion companion = DuplicateFileAdapter.Companion;
                // The cast means this listener must only be attached to FileRowHolder instances;
                // any other holder throws ClassCastException on click.
                DuplicateFileAdapter.FileRowHolder fileRowHolder = (DuplicateFileAdapter.FileRowHolder) holder;
                int bindingAdapterPosition = fileRowHolder.getBindingAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer bound to a
                // row. Such clicks are dropped instead of indexing items with -1.
                if (bindingAdapterPosition != -1) {
                    Object item = controller.items.get(bindingAdapterPosition);
                    // Entries that are not DuplicateFileItem give null here, and the click does
                    // nothing.
                    DuplicateFileAdapter.ListItem.DuplicateFileItem duplicateFileItem = item instanceof DuplicateFileAdapter.ListItem.DuplicateFileItem ? (DuplicateFileAdapter.ListItem.DuplicateFileItem) item : null;
                    if (duplicateFileItem != null) {
                        // Arguments go in the order group, file, position. For example, the first
                        // file of group 2 shown at row 5 gives (2, 0, 5).
                        controller.onToggle.invoke(Integer.valueOf(duplicateFileItem.getGroupIdx()), Integer.valueOf(duplicateFileItem.getFileIdx()), Integer.valueOf(bindingAdapterPosition));
                        return;
                    }
                    return;
                }
                return;
            default:
                DuplicateFileAdapter.Companion companion2 = DuplicateFileAdapter.Companion;
                DuplicateFileAdapter.FileRowHolder fileRowHolder2 = (DuplicateFileAdapter.FileRowHolder) holder;
                int bindingAdapterPosition2 = fileRowHolder2.getBindingAdapterPosition();
                if (bindingAdapterPosition2 != -1) {
                    // Same position check and lookup as kind 0. Here only the item's File is
                    // passed on, with no indices.
                    Object item2 = controller.items.get(bindingAdapterPosition2);
                    DuplicateFileAdapter.ListItem.DuplicateFileItem duplicateFileItem2 = item2 instanceof DuplicateFileAdapter.ListItem.DuplicateFileItem ? (DuplicateFileAdapter.ListItem.DuplicateFileItem) item2 : null;
                    if (duplicateFileItem2 != null) {
                        controller.onPreview.invoke(duplicateFileItem2.getFile());
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
