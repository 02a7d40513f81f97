/*
 * Holds the data for one spotlight target: its shape, centre point, overlay view, animation
 * duration, interpolator and listener. The constructor stores each argument unchanged, and the
 * getters return the stored references. The fields are public, so they can also be replaced after
 * construction.
 */
package app.spotlight.target;

import android.animation.TimeInterpolator;
import android.graphics.PointF;
import android.view.View;

import app.spotlight.lib.BriroRiaScreenHostRunnable;
import app.spotlight.shape.Shape;

public abstract class Target {
    public Shape shape;
    public PointF point;
    public View overlay;
    public long duration;
    public TimeInterpolator interpolator;
    public BriroRiaScreenHostRunnable listener;
    public Target(Shape shape, PointF point, View overlay, long duration, TimeInterpolator interpolator, BriroRiaScreenHostRunnable listener) {
        this.shape = shape;
        this.point = point;
        this.overlay = overlay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.listener = listener;
    }

    public Shape getShape() {
        return shape;
    }

    public PointF getPoint() {
        return point;
    }

    public View getOverlay() {
        return overlay;
    }

    /**
     * Returns the TimeInterpolator, not an animator object.
     */
    public TimeInterpolator getAnimation() {
        return interpolator;
    }

    public long getDuration() {
        return duration;
    }

    public BriroRiaScreenHostRunnable getListener() {
        return listener;
    }
}
