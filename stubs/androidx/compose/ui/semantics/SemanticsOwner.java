/*
 * Stand-in for Compose's semantics owner (Compose is not on the build's class path).
 */
package androidx.compose.ui.semantics;

public class SemanticsOwner {
    public final SemanticsNode unmergedRootSemanticsNode = new SemanticsNode();
}
