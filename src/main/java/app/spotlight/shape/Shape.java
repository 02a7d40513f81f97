/*
 * Draws a shape centred on a point, with its size scaled by value.
 */
package app.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface Shape {
    void draw(Canvas canvas, PointF point, float value, Paint paint);
}
