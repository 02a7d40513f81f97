/*
 * Stand-in for the activity library's FullyDrawnReporter state (private in androidx.activity).
 */
package androidx.activity;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public class FullyDrawnReporterCompat {

    public final Object c = new Object();
    public int d;
    public boolean e;
    public boolean f;
    public final Function0<Unit> b;

    public FullyDrawnReporterCompat(Function0<Unit> b) {
        this.b = b;
    }

    public void fullyDrawnReported() {
        f = true;
    }
}
