/*
 * Linear layout manager that reports horizontal scrolling as never possible, so a horizontal list
 * cannot be swiped; vertical scrolling keeps the parent's behavior.
 */
package app.lock.applist;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NonScrollingLinearLayoutManager extends LinearLayoutManager {

    public NonScrollingLinearLayoutManager(LockScreenDialog popup, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

}
