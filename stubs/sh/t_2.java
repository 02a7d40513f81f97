/*
 * Stand-in for sh.t_2, material's MultiViewUpdateListener.Listener under its obfuscated name (the
 * served interface is package-private): it applies an animated value to one view.
 */
package sh;

import android.animation.ValueAnimator;
import android.view.View;

public interface t_2 {
    void onAnimationUpdate(ValueAnimator animator, View view);
}
