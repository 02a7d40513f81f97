/*
 * Draws a circle centred on point with radius scale * value; for example, scale 100 and value 0.5
 * give radius 50.
 */
package app.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class CircleShape implements Shape {
    public float scale;
    /**
     * @param scale spotlight circle scale
     */
    public CircleShape(float scale) {
        this.scale = scale;
    }
    @Override
    public void draw(Canvas canvas, PointF point, float value, Paint paint) {
        canvas.drawCircle(point.x, point.y, scale * value, paint);
    }
}
