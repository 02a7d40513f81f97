/*
 * Stand-in for Compose's semantics node (Compose is not on the build's class path).
 */
package androidx.compose.ui.semantics;

public class SemanticsNode {
    public final SemanticsConfiguration unmergedConfig = new SemanticsConfiguration();
}
