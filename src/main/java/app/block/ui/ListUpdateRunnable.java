package app.block.ui;

import java.util.List;

public final class ListUpdateRunnable implements Runnable {
    public final AppBlockFragment owner;
    public final List flag;
    public final int position;
    public final boolean mode;
    public final int offset;

    public ListUpdateRunnable(AppBlockFragment owner, List flag, int position, boolean mode, int offset) {
        this.owner = owner;
        this.flag = flag;
        this.position = position;
        this.mode = mode;
        this.offset = offset;
    }

    @Override
    public final void run() {
        // Delivers with no request-counter or attachment check, unlike ListRefreshRunnable. The
        // offset is passed through as given.
        this.owner.onAppsLoaded(this.mode, this.position, this.offset, this.flag);
    }
}
