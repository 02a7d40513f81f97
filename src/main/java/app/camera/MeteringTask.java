package app.camera;

/**
 * A focus run's scheduled task: kind 0 cancels the run (auto-cancel), any other kind ends it
 * as not focused (timeout). A task of an older run does nothing.
 */
public class MeteringTask implements Runnable {
    private final int kind;
    private final long runId;
    private final FocusMeteringControl control;

    public MeteringTask(int kind, long runId, FocusMeteringControl control) {
        this.kind = kind;
        this.runId = runId;
        this.control = control;
    }

    @Override
    public void run() {
        if (control.focusTimeoutCounter != runId) {
            return;
        }
        if (kind == 0) {
            control.cancelFocusAndMetering();
        } else {
            control.completeFocus(false);
        }
    }
}
