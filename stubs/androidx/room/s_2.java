/*
 * Stand-in for a Room internal invalidation tracker state (not part of Room's public API; Room is not on the build's class path).
 */
package androidx.room;

import java.io.Closeable;

public class s_2 {

    public interface Trigger {
        void resetTriggerState();
    }

    public final Object o = new Object();
    public boolean h;
    public Trigger j = () -> { };
    public Closeable i;
}
