/*
 * Builds a spotlight target whose overlay is inflated from the layout_spotlight layout, fills in
 * optional title and description text, and can move the text container. The Builder collects these
 * values through chained setters that each return the same builder. build() and
 * buildSpotlightTarget() both produce the target: they inflate the overlay, apply whichever values
 * were set, and pass the overlay to the private constructor. The constructor also receives the
 * builder's inherited shape, point, duration, interpolator and listener. The activity held by
 * activityRef must still be available when building, because inflation uses it.
 */
package app.spotlight.target;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvinor.applock.R;

import app.spotlight.lib.BriroRiaScreenHostRunnable;
import app.spotlight.shape.Shape;

/**
 * [SpotlightTarget] is a class defining a [Target] for spotlight
 */
public class SpotlightTarget extends Target {
    private SpotlightTarget(Shape shape, PointF point, View overlay, long duration, TimeInterpolator interpolator, BriroRiaScreenHostRunnable listener) {
        super(shape, point, overlay, duration, interpolator, listener);
    }
    public static class Builder extends BaseBuilder {
        public CharSequence title;
        public CharSequence description;
        public PointF overlayPoint;
        public Builder(Activity activity) {
            super(activity);
        }
        public SpotlightTarget.Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }
        public SpotlightTarget.Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }
        public SpotlightTarget.Builder setOverlayPoint(float x, float y) {
            // Creates a new PointF, so setOverlayPoint(100f, 200f) stores x = 100 and y = 200.
            this.overlayPoint = new PointF(x, y);
            return this;
        }
        /**
         * Stores the caller's PointF instance itself, so changes made to it before building still
         * apply.
         */
        public SpotlightTarget.Builder setOverlayPoint(PointF overlayPoint) {
            this.overlayPoint = overlayPoint;
            return this;
        }
        /**
         * Returns this same builder, typed as BaseBuilder.
         */
        @Override
        public BaseBuilder self() {
            return this;
        }
        /**
         * Returns the same object as buildSpotlightTarget(), typed as the base Target.
         */
        public Target build() {
            return buildSpotlightTarget();
        }
        /**
         * build a [SpotlightTarget]
         */
        public SpotlightTarget buildSpotlightTarget() {
            FrameLayout root = new FrameLayout(activityRef.get());
            // With a non-null root, inflate attaches the layout to root and returns root, so
            // overlay is the new FrameLayout that wraps the inflated views.
            View overlay = this.activityRef.get().getLayoutInflater().inflate(R.layout.layout_spotlight, root);

            TextView tvTitle = overlay.findViewById(R.id.title);
            TextView tvDescription = overlay.findViewById(R.id.description);
            LinearLayout container = overlay.findViewById(R.id.container);

            // A null title or description leaves whatever text the layout already defines.
            if (this.title != null) {
                tvTitle.setText(this.title);
            }
            if (this.description != null) {
                tvDescription.setText(this.description);
            }

            // Without an overlay point, the container keeps its layout position; otherwise its
            // top-left moves to those pixel coordinates.
            if (this.overlayPoint != null) {
                container.setX(this.overlayPoint.x);
                container.setY(this.overlayPoint.y);
            }
            return new SpotlightTarget(shape, point, overlay, duration, interpolator, listener);
        }
    }
}
