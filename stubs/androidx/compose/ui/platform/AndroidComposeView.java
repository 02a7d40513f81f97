/*
 * Stand-in for Compose's Android view internals (Compose is not on the build's class path).
 */
package androidx.compose.ui.platform;

import android.view.MotionEvent;
import androidx.compose.ui.semantics.SemanticsOwner;

public class AndroidComposeView {

    public boolean s0;
    public MotionEvent m0;
    public final SemanticsOwner semanticsOwner = new SemanticsOwner();

    /** Sends a hover event on. */
    public void l(MotionEvent event) {
    }

    public void measureAndLayout() {
    }
}
