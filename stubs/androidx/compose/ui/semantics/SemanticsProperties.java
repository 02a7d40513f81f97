/*
 * Stand-in for Compose's semantics properties (Compose is not on the build's class path).
 */
package androidx.compose.ui.semantics;

public class SemanticsProperties {
    public static final SemanticsPropertyKey<String> PaneTitle = new SemanticsPropertyKey<>("PaneTitle");
}
