/*
 * Defers a call to N0.a until the Runnable runs, carrying the target, a KeyEvent.Callback, a
 * timestamp, a flag and an oj_2 listener. kind picks the overload: 0 treats the callback as a
 * View, and any other value treats it as an Activity.
 */
package app.dispatch2;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.inmobi.media.N0;
import com.inmobi.media.oj_2;

/** Runnable forwarding the captured arguments to N0.a, passing the callback as a View or an Activity. */
public final class KeyEventTask implements Runnable {
    public final boolean flag;
    public final oj_2 listener;
    /**
     * Typed as KeyEvent.Callback so it can hold either a View or an Activity; the constructor must
     * get the matching kind, or run throws ClassCastException.
     */
    public final KeyEvent.Callback view;
    public final N0 target;
    public final long timestamp;
    public final int kind;

    public KeyEventTask(N0 target, KeyEvent.Callback view, long timestamp, boolean flag, oj_2 listener, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
        this.timestamp = timestamp;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                View p1 = (View) this.view;
                boolean p2 = this.flag;
                oj_2 p3 = this.listener;
                N0.a(target, p1, timestamp, p2, p3);
                break;
            }
            default: {
                Activity p1 = (Activity) this.view;
                boolean p2 = this.flag;
                oj_2 p3 = this.listener;
                N0.a(target, p1, timestamp, p2, p3);
                break;
            }
        }
    }
}
