/*
 * Stand-in for a Room internal database holder (Room is not on the build's class path).
 */
package androidx.room;

public class y_2 {
    public final InvalidationTrackerCompat invalidationTracker = new InvalidationTrackerCompat();
}
