/*
 * Stand-in for an obfuscated library touch exploration listener (not served).
 */
package f0;

public interface h_2 {
    void onTouchExplorationStateChanged(boolean enabled);
}
