/*
 * Stand-in for the fragment library's internal FragmentTransition helper (internal to androidx.fragment).
 */
package androidx.fragment.app;

import androidx.collection.ArrayMap;
import androidx.core.app.SharedElementCallback;
import java.util.ArrayList;

public class d2_2 {

    /** Tells the entering fragment's (or, popping, the exiting one's) shared element callback that the transition starts or ends. */
    public static void callSharedElementStartEnd(Fragment inFragment, Fragment outFragment,
            boolean isPop, ArrayMap<String, android.view.View> sharedElements, boolean isStart) {
        SharedElementCallback callback = isPop ? outFragment.getExitTransitionCallback() : inFragment.getEnterTransitionCallback();
        if (callback == null) {
            return;
        }
        ArrayList<android.view.View> views = new ArrayList<>(sharedElements.values());
        ArrayList<String> names = new ArrayList<>(sharedElements.keySet());
        if (isStart) {
            callback.onSharedElementStart(names, views, null);
        } else {
            callback.onSharedElementEnd(names, views, null);
        }
    }
}
