package app.dispatch2;

import com.inmobi.media.ub_2;

/** Runnable forwarding a single String to a ub_2 method chosen by kind. */
public final class UbStringTask implements Runnable {
    public final ub_2 target;
    public final int kind;
    public final String text;

    public UbStringTask(ub_2 target, String text, int kind) {
        this.kind = kind;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        // The same text goes to every branch. Kinds beyond 0 and 1, or negative, all call ub_2.c.
        switch (kind) {
            case 0: ub_2.a(target, text); break;
            case 1: ub_2.b(target, text); break;
            default: ub_2.c(target, text); break;
        }
    }
}
