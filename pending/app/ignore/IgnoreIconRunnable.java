/*
 * Deferred icon load for one row. run() reads the app at the captured position from the activity's
 * list at the time it runs, and loads that app's icon drawable into the holder's image view
 * through the activity's request manager.
 */
package app.ignore;

import com.syvinor.applock.business.clean.ignore.IgnoreActivity;

public final class IgnoreIconRunnable implements Runnable {

    public final IgnoreActivity.AppAdapter owner;
    public final int position;
    public final IgnoreActivity.AppViewHolder holder;

    public IgnoreIconRunnable(IgnoreActivity.AppAdapter owner, int position, IgnoreActivity.AppViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void run() {
        owner.activity.requestManager.load(
            owner.activity.apps.get(position).getIcon()
        ).into(holder.icon);
    }
}
