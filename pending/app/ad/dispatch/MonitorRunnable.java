package app.ad.dispatch;

import com.elvovia.ad.internal.q_2;

/** {@link Runnable} forwarding to one of two {@link q_2} hooks
 * (0 = {@code b}, any other value = {@code a}). */
public final class MonitorRunnable implements Runnable {
    public final q_2 target;
    public final int kind;
    public MonitorRunnable(q_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override public void run() {
        // Only kind 0 runs b; every other value, negatives included, runs a.
        switch (kind) {
            case 0: target.b(); break;
            default: target.a(); break;
        }
    }
}
