/*
 * Stand-in for the Spotlight library's target builder (com.takusemba.spotlight, not served by Maven
 * Central). Position and shape are accepted and ignored, since no overlay is drawn.
 */
package target;

import android.app.Activity;
import android.view.View;

import shape.ShapeDrawer;
import spotlight.TargetStateListener;

public class TargetBuilder {
    private TargetStateListener listener;

    public TargetBuilder(Activity activity) {
    }

    public TargetBuilder setPoint(View view) {
        return this;
    }

    public TargetBuilder setShape(ShapeDrawer shape) {
        return this;
    }

    public TargetBuilder setOverlayPoint(float x, float y) {
        return this;
    }

    public TargetBuilder setOnSpotlightStartedListener(TargetStateListener listener) {
        this.listener = listener;
        return this;
    }

    public Target build() {
        return new SimpleSpotlightTarget(listener);
    }
}
