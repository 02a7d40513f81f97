/*
 * Stand-in for the fragment library's internal special-effects controller (internal to androidx.fragment in the version on the build's class path).
 */
package androidx.fragment.app;

import androidx.fragment.app.Fragment;

public class SpecialEffectsControllerCompat {

    public static class Operation {
        public final Fragment fragment;
        private final java.util.Set<Object> effects = new java.util.HashSet<>();

        public Operation(Fragment fragment) {
            this.fragment = fragment;
        }

        public void addEffect(Object effect) {
            effects.add(effect);
        }

        /** Marks one effect done. */
        public void completeEffect(Object effect) {
            effects.remove(effect);
        }
    }
}
