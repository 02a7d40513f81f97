/*
 * Stand-in for the material SearchBar's on-load animation state (private in material).
 */
package com.google.android.material.search;

import android.animation.Animator;
import android.view.View;
import java.util.LinkedHashSet;
import java.util.Set;

public class SearchBarCompat extends androidx.appcompat.widget.Toolbar {

    public interface OnLoadAnimationCallback {
        void onAnimationStart();
    }

    public static final class AnimationHelper {
        public final Set<OnLoadAnimationCallback> a = new LinkedHashSet<>();
        public Animator d;
        public Animator e;
        public boolean h;
    }

    public final AnimationHelper i0 = new AnimationHelper();
    public final View textView;
    public final View centerView;
    public SearchBarCompat(android.content.Context context, View textView, View centerView) {
        super(context);
        this.textView = textView;
        this.centerView = centerView;
    }
}
