/*
 * Draws a circle at the given center, with a radius equal to the base radius times a fixed scale.
 */
package shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * 标准圆形绘制器.
 */
public class CircleDrawer implements ShapeDrawer {
    /**
     * E.g. 0.5 with a base radius of 40 draws a circle of radius 20.
     */
    public final float radiusScale;
    public CircleDrawer(float radiusScale) {
        this.radiusScale = radiusScale;
    }
    @Override
    public void draw(Canvas canvas, PointF center, float radius, Paint paint) {
        canvas.drawCircle(center.x, center.y, radius * radiusScale, paint);
    }
}
