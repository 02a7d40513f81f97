package app.ad.dispatch;

import com.elvovia.ad.internal.r_2;

/** {@link Runnable} forwarding to one of three {@link r_2} hooks
 * (0 = {@code c}, 1 = {@code a}, any other value = {@code d}). */
public final class TaskRunnable implements Runnable {
    public final r_2 target;
    public final int kind;
    public TaskRunnable(r_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override public void run() {
        // Kinds 0 and 1 pick c and a; every other value, negatives included, runs d.
        switch (kind) {
            case 0: target.c(); break;
            case 1: target.a(); break;
            default: target.d(); break;
        }
    }
}
