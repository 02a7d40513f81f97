/*
 * Hands a loaded app list to the fragment on a later turn, but only if the list still belongs to
 * the newest request.
 */
package app.block.ui;

import java.util.List;

public final class ListRefreshRunnable implements Runnable {
    public final int requestId;
    public final AppBlockFragment owner;
    public final List apps;
    public final boolean fullyLoaded;

    public ListRefreshRunnable(int requestId, AppBlockFragment owner, List apps, boolean fullyLoaded) {
        this.requestId = requestId;
        this.owner = owner;
        this.apps = apps;
        this.fullyLoaded = fullyLoaded;
    }

    @Override
    public final void run() {
        int i = this.requestId;
        AppBlockFragment fragment = this.owner;
        // Ignore results of a request that has since been superseded.
        if (i != fragment.appsRequestCounter || !fragment.isAdded()) {
            return;
        }
        // The list is always passed with offset 0.
        fragment.onAppsLoaded(this.fullyLoaded, i, 0, this.apps);
    }
}
