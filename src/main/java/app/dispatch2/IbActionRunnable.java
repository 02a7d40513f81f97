/*
 * Turns four no-argument ib_2 static calls into Runnables that can be posted or scheduled; kinds
 * 0, 1 and 2 map to a, c and b, and any other value maps to e.
 */
package app.dispatch2;

import com.inmobi.media.ib_2;

/** Runnable forwarding to an ib_2 method chosen by kind. */
public final class IbActionRunnable implements Runnable {
    public final ib_2 target;
    public final int kind;

    public IbActionRunnable(ib_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: ib_2.a(target); break;
            case 1: ib_2.c(target); break;
            case 2: ib_2.b(target); break;
            default: ib_2.e(target); break;
        }
    }
}
