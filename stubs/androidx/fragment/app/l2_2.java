/*
 * Stand-in for the fragment library's internal transition helper (internal to androidx.fragment).
 */
package androidx.fragment.app;

import android.graphics.Rect;
import android.view.View;

public class l2_2 {

    /** Puts the view's bounds in window coordinates into the rect. */
    public static void b(Rect outRect, View view) {
        if (view.isAttachedToWindow()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            outRect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        }
    }
}
