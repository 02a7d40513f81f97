/*
 * Stand-in for the Spotlight library's simple target (com.takusemba.spotlight, not served by Maven
 * Central).
 */
package target;

import spotlight.TargetStateListener;

public class SimpleSpotlightTarget extends SpotlightTarget {
    public SimpleSpotlightTarget(TargetStateListener listener) {
        super(listener);
    }
}
