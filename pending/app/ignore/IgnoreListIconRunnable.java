/*
 * Deferred icon load for one row of the ignore list. run() passes the captured item's icon
 * drawable to the activity's request manager and loads it into the holder's image view. The item
 * itself is captured rather than a position, so the icon is fixed when the runnable is built.
 */
package app.ignore;

import com.syvinor.applock.business.clean.ignore.IgnoreListActivity;

import app.applock.lockrules.AppItem;

public final class IgnoreListIconRunnable implements Runnable {

    public final IgnoreListActivity.IgnoreAdapter owner;
    public final AppItem item;
    public final IgnoreListActivity.IgnoreAdapter.IgnoreViewHolder holder;

    public IgnoreListIconRunnable(IgnoreListActivity.IgnoreAdapter owner, AppItem item, IgnoreListActivity.IgnoreAdapter.IgnoreViewHolder holder) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void run() {
        owner.activity.requestManager.load(
            item.getIcon()
        ).into(holder.icon);
    }
}
