/*
 * Stand-in for the lifecycle library's ProcessLifecycleOwner dispatch calls (internal in lifecycle-process). It hands them to the process owner.
 */
package androidx.lifecycle;

public class ProcessLifecycleOwnerCompat {
    private final ProcessLifecycleOwner owner;

    public ProcessLifecycleOwnerCompat(ProcessLifecycleOwner owner) {
        this.owner = owner;
    }

    public void dispatchPauseIfNeeded() {
        owner.dispatchPauseIfNeeded$lifecycle_process_release();
    }

    public void dispatchStopIfNeeded() {
        owner.dispatchStopIfNeeded$lifecycle_process_release();
    }
}
