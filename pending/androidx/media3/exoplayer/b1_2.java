/*
 * Holds a list, an int, a long and a period id, set once in the constructor.
 */
package androidx.media3.exoplayer;

import java.util.List;

public final class b1_2 {
    public final List a;

    public final f5.j1_2 b;
    public final int c;
    public final long d;

    public b1_2(List list, int i, long j, f5.j1_2 periodId) {
        this.a = list;
        this.b = periodId;
        this.c = i;
        this.d = j;
    }
}
