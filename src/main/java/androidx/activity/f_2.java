package androidx.activity;

import android.os.Bundle;

import androidx.lifecycle.x0_2;

import state.SavedStateProvider;

/**
 * Saved-state provider whose source depends on kind. With 0, the target is cast to
 * ComponentActivity; with any other value, it is cast to x0_2.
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
                bundle = ComponentActivity.c((ComponentActivity) b);
                break;
            default:
                bundle = x0_2.a((x0_2) b);
                break;
        }
        return bundle;
    }
}
