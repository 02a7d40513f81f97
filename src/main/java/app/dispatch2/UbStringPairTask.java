/*
 * Postpones one of six ub_2 calls so it can run later as a Runnable; each call takes the captured
 * target and two Strings. The first and second strings are passed in that order to whichever
 * method kind selects.
 */
package app.dispatch2;

import com.inmobi.media.ub_2;

/** Runnable forwarding (String,String) to a ub_2 method chosen by kind. */
public final class UbStringPairTask implements Runnable {
    public final String first;
    public final String second;
    public final ub_2 target;
    public final int kind;

    public UbStringPairTask(ub_2 target, String first, String second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Kinds map to methods as follows: 0 to a, 1 to c, 2 to b, 3 to d, 4 to e, and any other
        // value, such as 5 or -1, to f. Renumbering these cases changes which method existing
        // callers reach.
        switch (kind) {
            case 0: {
                String p0 = this.first;
                String p1 = this.second;
                ub_2.a(target, p0, p1);
                break;
            }
            case 1: {
                String p0 = this.first;
                String p1 = this.second;
                ub_2.c(target, p0, p1);
                break;
            }
            case 2: {
                String p0 = this.first;
                String p1 = this.second;
                ub_2.b(target, p0, p1);
                break;
            }
            case 3: {
                String p0 = this.first;
                String p1 = this.second;
                ub_2.d(target, p0, p1);
                break;
            }
            case 4: {
                String p0 = this.first;
                String p1 = this.second;
                ub_2.e(target, p0, p1);
                break;
            }
            default: {
                String p0 = this.first;
                String p1 = this.second;
                ub_2.f(target, p0, p1);
                break;
            }
        }
    }
}
