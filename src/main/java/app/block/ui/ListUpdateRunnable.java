/*
 * Passes a batch of loaded apps to the fragment's onAppsLoaded on a later turn, along with the
 * request id, completion flag and offset captured at construction.
 */
package app.block.ui;

import java.util.List;

public final class ListUpdateRunnable implements Runnable {
    public final AppBlockFragment owner;
    public final List apps;
    public final int requestId;
    public final boolean fullyLoaded;
    public final int offset;

    public ListUpdateRunnable(AppBlockFragment owner, List apps, int requestId, boolean fullyLoaded, int offset) {
        this.owner = owner;
        this.apps = apps;
        this.requestId = requestId;
        this.fullyLoaded = fullyLoaded;
        this.offset = offset;
    }

    @Override
    public final void run() {
        // No request-id or isAdded check is made here, unlike ListRefreshRunnable.
        this.owner.onAppsLoaded(this.fullyLoaded, this.requestId, this.offset, this.apps);
    }
}
