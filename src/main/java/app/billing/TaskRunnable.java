/*
 * Runs one deferred task chosen by mode. Modes 0 and 1 end PlayStoreSuppressor's suppression, and
 * any other mode finishes an IntruderCapture session, with value used as the generation or session
 * id.
 */
package app.billing;

import app.intruder.IntruderCapture;

// Runs one of several deferred tasks; mode picks the task, value is its id.
public final class TaskRunnable implements Runnable {
    public final int mode;
    public final int value;

    /**
     * Arguments come in (value, mode) order, the reverse of the field order.
     */
    public TaskRunnable(int value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Suppression ends only if no newer generation has started and it is still active,
                // so a task left over from an earlier round does nothing.
                if (this.value == PlayStoreSuppressor.generation && PlayStoreSuppressor.active) {
                    PlayStoreSuppressor.INSTANCE.endImmediately();
                    return;
                }
                return;
            case 1:
                if (this.value == PlayStoreSuppressor.generation && PlayStoreSuppressor.active) {
                    PlayStoreSuppressor.INSTANCE.endImmediately();
                    return;
                }
                return;
            default:
                int value = this.value;
                IntruderCapture.INSTANCE.finishSession(value);
                return;
        }
    }
}
