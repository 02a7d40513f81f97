/*
 * Stand-in for the fragment library's internal default special-effects controller (internal to androidx.fragment in the version on the build's class path).
 */
package androidx.fragment.app;

import androidx.collection.ArrayMap;

public class DefaultSpecialEffectsControllerCompat {

    public static class AnimationInfo {
        public final SpecialEffectsControllerCompat.Operation operation;

        public AnimationInfo(SpecialEffectsControllerCompat.Operation operation) {
            this.operation = operation;
        }
    }

    /** An animation effect. */
    public static class a_2 {
        public final AnimationInfo animationInfo;

        public a_2(AnimationInfo animationInfo) {
            this.animationInfo = animationInfo;
        }
    }

    /** A transition effect: o tells whether it pops, n holds the shared elements by name. */
    public static class TransitionEffect {
        public boolean o;
        public final ArrayMap<String, android.view.View> n = new ArrayMap<>();
    }
}
