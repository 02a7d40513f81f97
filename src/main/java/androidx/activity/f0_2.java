package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * An object that has an {@link OnBackPressedDispatcher}.
 */
public interface f0_2 extends LifecycleOwner {
    /**
     * @return The {@link OnBackPressedDispatcher} associated with this
     * object.
     */
    OnBackPressedDispatcher getOnBackPressedDispatcher();

    /**
     * Redeclared from LifecycleOwner without change.
     */
    @Override Lifecycle getLifecycle();
}
