package app.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class RoundRectShape implements Shape {
    public float height;
    public float width;
    public float cornerRadius;

    /**
     * @param height height of the rectangle
     * @param width width of the rectangle
     * @param cornerRadius radius of each corner of the rect
     */
    public RoundRectShape(float height, float width, float cornerRadius) {
        this.height = height;
        this.width = width;
        this.cornerRadius = cornerRadius;
    }
    @Override
    public void draw(Canvas canvas, PointF point, float value, Paint paint) {
        // Half sizes scale with value around point; width 200 and height 100 at value 0.5 give a
        // 100 by 50 rect.
        float w = width / 2f * value;
        float h = height / 2f * value;
        float x = point.x;
        float y = point.y;

        RectF rectF = new RectF(x - w, y - h, x + w, y + h);
        // Corner radius stays fixed whatever value is.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius,paint);
    }
}
