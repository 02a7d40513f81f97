/*
 * Stand-in for the lifecycle library's internal dispatch queue (not part of androidx.lifecycle's public API). Queued runnables run in order.
 */
package androidx.lifecycle;

import java.util.ArrayDeque;
import java.util.Queue;

public class i_2 {

    public final Queue<Runnable> d = new ArrayDeque<>();

    public void drainQueue() {
        Runnable next;
        while ((next = d.poll()) != null) {
            next.run();
        }
    }
}
