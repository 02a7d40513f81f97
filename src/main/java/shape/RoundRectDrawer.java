/*
 * Draws a rounded rectangle centered on a point, sized in multiples of the base radius.
 */
package shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * 圆角矩形绘制器。
 */
public class RoundRectDrawer implements ShapeDrawer {
    public final float widthScale;
    public final float heightScale;
    public final float cornerRadius;

    /**
     * Takes the height scale before the width scale, the reverse of the field order.
     */
    public RoundRectDrawer(float heightScale, float widthScale, float cornerRadius) {
        this.heightScale = heightScale; this.widthScale = widthScale; this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas, PointF center, float radius, Paint paint) {
        // Scales set the full size in radius units: widthScale 2 with radius 10 gives halfW 10 and
        // a box 20 wide; cornerRadius stays unscaled.
        float halfW = widthScale/2f*radius;
        float halfH = heightScale/2.f*radius;
        RectF rect = new RectF(center.x-halfW, center.y-halfH, center.x+halfW, center.y+halfH);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}
