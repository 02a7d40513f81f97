/*
 * Wraps three no-argument ub_2 calls as Runnables on the captured target: kind 0 runs c, kind 1
 * runs b, and any other value runs a.
 */
package app.dispatch2;

import com.inmobi.media.ub_2;

/** Runnable forwarding to a ub_2 method chosen by kind. */
public final class UbTaskRunnable implements Runnable {
    public final ub_2 target;
    public final int kind;

    public UbTaskRunnable(ub_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: ub_2.c(target); break;
            case 1: ub_2.b(target); break;
            default: ub_2.a(target); break;
        }
    }
}
