/*
 * Wraps three no-argument kb_2 static calls as Runnables; on the captured target, kind 0 runs c,
 * kind 1 runs a, and any other value runs b.
 */
package app.dispatch2;

import com.inmobi.media.kb_2;

/** Runnable forwarding to a kb_2 method chosen by kind. */
public final class KbRunnable implements Runnable {
    public final kb_2 target;
    public final int kind;

    public KbRunnable(kb_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: kb_2.c(target); break;
            case 1: kb_2.a(target); break;
            default: kb_2.b(target); break;
        }
    }
}
