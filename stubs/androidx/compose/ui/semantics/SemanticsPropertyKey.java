/*
 * Stand-in for Compose's semantics property key (Compose is not on the build's class path).
 */
package androidx.compose.ui.semantics;

public class SemanticsPropertyKey<T> {
    public final String name;

    public SemanticsPropertyKey(String name) {
        this.name = name;
    }
}
