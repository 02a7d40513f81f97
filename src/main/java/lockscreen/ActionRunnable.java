/*
 * Adapts a Kotlin no-argument function to Runnable so it can be posted to a handler or view. In
 * every mode, run() invokes the function and discards its result.
 */
package lockscreen;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final kotlin.jvm.functions.Function0 callback;

    public ActionRunnable(kotlin.jvm.functions.Function0 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: 
                callback.invoke();
                return;
            default: 
                callback.invoke();
                return;
        }
    }
}
