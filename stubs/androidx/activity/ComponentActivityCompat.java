/*
 * Stand-in for the activity library's back-invoker registration (private in androidx.activity). On Android 13 and later the dispatcher is tied to the activity's back-invoked dispatcher.
 */
package androidx.activity;

import android.os.Build;

public class ComponentActivityCompat {

    private final ComponentActivity activity;

    public ComponentActivityCompat(ComponentActivity activity) {
        this.activity = activity;
    }

    public void addObserverForBackInvoker(OnBackPressedDispatcher dispatcher) {
        if (Build.VERSION.SDK_INT >= 33) {
            dispatcher.setOnBackInvokedDispatcher(activity.getOnBackInvokedDispatcher());
        }
    }
}
