/*
 * Stand-in for a Compose accessibility helper (Compose is not on the build's class path).
 */
package androidx.compose.ui.platform;

import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

public class y_2 {

    public static boolean hasPaneTitle(SemanticsNode node) {
        return node.unmergedConfig.find(SemanticsProperties.PaneTitle) != null;
    }
}
