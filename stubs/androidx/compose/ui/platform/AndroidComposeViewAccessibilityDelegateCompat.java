/*
 * Stand-in for Compose's accessibility delegate internals (Compose is not on the build's class path). No accessibility event is sent.
 */
package androidx.compose.ui.platform;

import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AndroidComposeViewAccessibilityDelegateCompat {

    public static final class NodeWithBounds {
        public final SemanticsNode semanticsNode;

        public NodeWithBounds(SemanticsNode semanticsNode) {
            this.semanticsNode = semanticsNode;
        }
    }

    public static final class SemanticsNodeCopy {
        public final SemanticsConfiguration unmergedConfig;

        public SemanticsNodeCopy(SemanticsNode node, Map<Integer, NodeWithBounds> nodes) {
            this.unmergedConfig = node.unmergedConfig;
        }
    }

    public final AndroidComposeView d;
    public SemanticsNodeCopy v;
    public final Set<Integer> t = new LinkedHashSet<>();
    public final Map<Integer, SemanticsNodeCopy> u = new HashMap<>();
    public boolean w;
    private final Map<Integer, NodeWithBounds> nodes = new HashMap<>();

    public AndroidComposeViewAccessibilityDelegateCompat(AndroidComposeView view) {
        this.d = view;
        this.v = new SemanticsNodeCopy(view.semanticsOwner.unmergedRootSemanticsNode, nodes);
    }

    public Map<Integer, NodeWithBounds> d() {
        return nodes;
    }

    public void r(SemanticsNode node, SemanticsNodeCopy oldNode) {
    }

    public void sendSemanticsPropertyChangeEvents(Map<Integer, NodeWithBounds> newSemanticsNodes) {
    }

    public void p(int virtualViewId, int eventType, String paneTitle) {
    }
}
