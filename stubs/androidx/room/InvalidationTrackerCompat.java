/*
 * Stand-in for Room's invalidation tracker (Room is not on the build's class path).
 */
package androidx.room;

public class InvalidationTrackerCompat {
    public void notifyObserversByTableNames(String... tables) {
    }
}
