package androidx.activity;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import androidx.savedstate.SavedStateRegistry.SavedStateProvider;

/**
 * Saved-state provider whose source depends on kind. With 0, the target is cast to
 * ComponentActivity; with any other value, it is cast to SavedStateHandle.
 */
public final class f_2 implements SavedStateProvider {
    public final int a;
    public final Object b;

    public f_2(Object target, int kind) {
        a = kind;
        b = target;
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle;
        // A target that does not match the kind throws ClassCastException only when state is
        // saved, not at construction.
        switch (a) {
            case 0:
                bundle = new Bundle();
                ((ComponentActivity) b).getActivityResultRegistry().onSaveInstanceState(bundle);
                break;
            default:
                bundle = ((SavedStateHandle) b).savedStateProvider().saveState();
                break;
        }
        return bundle;
    }
}
