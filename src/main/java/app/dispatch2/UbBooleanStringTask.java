/*
 * Postpones a ub_2 call that takes the captured target, a boolean and a String, choosing ub_2.a
 * for kind 0 and ub_2.b for every other kind. flag and text are final fields set once in the
 * constructor, so run passes exactly the values the task was built with.
 */
package app.dispatch2;

import com.inmobi.media.ub_2;

/** Runnable forwarding (boolean,String) to a ub_2 method chosen by kind. */
public final class UbBooleanStringTask implements Runnable {
    public final ub_2 target;
    public final boolean flag;
    public final int kind;
    public final String text;

    public UbBooleanStringTask(ub_2 target, boolean flag, String text, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                boolean p0 = this.flag;
                String p1 = this.text;
                ub_2.a(target, p0, p1);
                break;
            }
            default: {
                boolean p0 = this.flag;
                String p1 = this.text;
                ub_2.b(target, p0, p1);
                break;
            }
        }
    }
}
