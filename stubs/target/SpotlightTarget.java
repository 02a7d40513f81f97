/*
 * Stand-in for the Spotlight library's target type (com.takusemba.spotlight, not served by Maven
 * Central).
 */
package target;

import spotlight.TargetStateListener;

public abstract class SpotlightTarget extends Target {
    protected SpotlightTarget(TargetStateListener listener) {
        super(listener);
    }
}
