/*
 * Stand-in for Room's internal transaction executor (Room is not on the build's class path). It runs queued tasks one after another.
 */
package androidx.room;

import java.util.ArrayDeque;

public class o0_2 {

    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    public synchronized void scheduleNext() {
        Runnable next = tasks.poll();
        if (next != null) {
            next.run();
        }
    }
}
