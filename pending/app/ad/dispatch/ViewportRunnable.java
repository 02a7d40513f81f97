/*
 * Holds a q_2 target together with a long and a double fixed at construction. When run, it passes
 * both values unchanged to exactly one of ten q_2 methods, chosen by kind.
 */
package app.ad.dispatch;

import com.elvovia.ad.internal.q_2;

/** {@link Runnable} forwarding {@code (time, scale)} to one of ten {@link q_2}
 * methods, chosen by {@code kind}. */
public final class ViewportRunnable implements Runnable {
    public final q_2 target;
    public final long time;
    public final double scale;
    public final int kind;
    public ViewportRunnable(q_2 target, long time, double scale, int kind) {
        this.kind = kind; this.target = target;
        this.time = time;
        this.scale = scale;
    }
    @Override public void run() {
        long t = time; double r = scale;
        switch (kind) {
            case 0: target.i(t, r); break;
            case 1: target.b(t, r); break;
            case 2: target.e(t, r); break;
            case 3: target.j(t, r); break;
            case 4: target.a(t, r); break;
            case 5: target.d(t, r); break;
            case 6: target.c(t, r); break;
            case 7: target.g(t, r); break;
            case 8: target.f(t, r); break;
            // Any kind outside 0 to 8, negative values included, falls through to h, so an
            // unexpected kind selects h rather than throwing.
            default: target.h(t, r); break;
        }
    }
}
