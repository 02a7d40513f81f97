/*
 * Lets list rows be reordered by long-press drag, vertically only, and forwards each move to a
 * CallbackItemTouch. Swiping is turned off, so onSwiped is never expected to do anything.
 */
package com.prilatec.sdk.arpm.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatec.sdk.arpm.interfaces.CallbackItemTouch;

public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {
    CallbackItemTouch callbackItemTouch;

    public MyItemTouchHelperCallback(CallbackItemTouch callbackItemTouch) {
        this.callbackItemTouch = callbackItemTouch;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // makeFlag builds flags for the drag state only, so no swipe directions are registered and
        // left or right drags are ignored.
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                               ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        // Sends the dragged row's position and the target row's position. Returning true tells
        // ItemTouchHelper the move was accepted, so it keeps dispatching moves as the drag
        // continues. The receiver must reorder its own data to match.
        callbackItemTouch.itemTouchOnMove(viewHolder.getAdapterPosition(), viewHolder1.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {}
}
