/*
 * Stand-in for the activity library's internal fully-drawn report executor (private in androidx.activity): b is the pending report.
 */
package androidx.activity;

public class ReportFullyDrawnExecutorCompat {
    public Runnable b;
}
