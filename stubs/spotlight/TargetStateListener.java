/*
 * Stand-in for the Spotlight library's per-target callback (com.takusemba.spotlight, not served by
 * Maven Central).
 */
package spotlight;

import target.SpotlightTarget;

public interface TargetStateListener {
    void onStarted(SpotlightTarget target);

    void onEnded(SpotlightTarget target);
}
