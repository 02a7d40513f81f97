/*
 * Holds one process-wide shrink request flag in a static AtomicBoolean, so request, isRequested
 * and clear called from any thread see the same value.
 */
package app.media.transcode;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ShrinkRequestState {
    public static final ShrinkRequestState INSTANCE = new ShrinkRequestState();
    public static final AtomicBoolean requestFlag = new AtomicBoolean(false);

    public final void clear() {
        requestFlag.set(false);
    }

    public final boolean isRequested() {
        return requestFlag.get();
    }

    public final void request() {
        requestFlag.set(true);
    }
}
