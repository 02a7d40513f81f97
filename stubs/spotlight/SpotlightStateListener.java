/*
 * Stand-in for the Spotlight library's overlay state callback (com.takusemba.spotlight, not served by
 * Maven Central).
 */
package spotlight;

public interface SpotlightStateListener {
    void onStarted();

    void onEnded();
}
