/*
 * Immutable holder of a start and end value and a rebooted flag; the getters return the final
 * fields exactly as given to the constructor, unchecked.
 */
package app.protection;

public final class UptimeSpan {
    public final long end;
    public final boolean rebooted;
    public final long start;

    public UptimeSpan(long start, long end, boolean rebooted) {
        this.start = start;
        this.end = end;
        this.rebooted = rebooted;
    }

    public final long getEnd() {
        return this.end;
    }

    public final boolean getRebooted() {
        return this.rebooted;
    }

    public final long getStart() {
        return this.start;
    }
}
