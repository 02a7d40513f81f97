/*
 * Holds an immutable pair of floats; scale returns a new point and leaves the original unchanged.
 */
package app.support;

import androidx.recyclerview.widget.b2_2;

public final class FloatPoint {
    public final float x;
    public final float y;

    public FloatPoint(final float x, final float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    public final FloatPoint scale(final float multiplier) {
        // For example, (2, 3).scale(1.5f) gives (3, 4.5).
        return new FloatPoint(this.x * multiplier, this.y * multiplier);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("(").append(this.x).append(", ");
        // The builder already holds "(x, " and is passed along with y and the closing text to
        // b2_2.f.
        return b2_2.f(this.y, ")", builder);
    }
}
