package shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * 图形绘制接口。所有自定义图形都必须实现此接口。
 */
public interface ShapeDrawer {
    /**
     * @param canvas 画布
     * @param center 中心点
     * @param radius 基础半径
     * @param paint 画笔
     */
    void draw(Canvas canvas, PointF center, float radius, Paint paint);
}
