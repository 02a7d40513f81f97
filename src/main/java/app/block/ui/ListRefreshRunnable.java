package app.block.ui;

import java.util.List;

public final class ListRefreshRunnable implements Runnable {
    public final int position;
    public final AppBlockFragment owner;
    public final List flag;
    public final boolean mode;

    public ListRefreshRunnable(int position, AppBlockFragment owner, List flag, boolean mode) {
        this.position = position;
        this.owner = owner;
        this.flag = flag;
        this.mode = mode;
    }

    @Override
    public final void run() {
        int i = this.position;
        AppBlockFragment fragment = this.owner;
        // Ignore results of a request that has since been superseded.
        if (i != fragment.appsRequestCounter || !fragment.isAdded()) {
            return;
        }
        // Offset is always 0 here, while ListUpdateRunnable passes its own. Stale or detached
        // deliveries never reach this call.
        fragment.onAppsLoaded(this.mode, i, 0, this.flag);
    }
}
