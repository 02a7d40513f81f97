/*
 * Stand-in for the Spotlight library's highlight target (com.takusemba.spotlight, not served by
 * Maven Central): it only carries its listener.
 */
package target;

import spotlight.TargetStateListener;

public abstract class Target {
    private final TargetStateListener listener;

    protected Target(TargetStateListener listener) {
        this.listener = listener;
    }

    public void notifyStarted() {
        if (listener != null) listener.onStarted((SpotlightTarget) this);
    }

    public void notifyEnded() {
        if (listener != null) listener.onEnded((SpotlightTarget) this);
    }
}
