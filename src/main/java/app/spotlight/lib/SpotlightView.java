package app.spotlight.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.FrameLayout;

import app.spotlight.target.Target;

/** Dims the screen and cuts the current target's shape out of the dim layer. */
public class SpotlightView extends FrameLayout {
    private final Paint overlayPaint = new Paint();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Target target;
    private float value;
    private ValueAnimator animator;

    public SpotlightView(Context context, int overlayColor) {
        super(context);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        overlayPaint.setColor(overlayColor);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Shows [target]: its overlay view is added and its hole grows over the target's duration. */
    public void turnUp(Target target) {
        removeAllViews();
        this.target = target;
        if (target.getOverlay() != null) {
            addView(target.getOverlay());
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(target.getDuration());
        animator.setInterpolator(target.getAnimation());
        animator.addUpdateListener(animation -> {
            value = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), overlayPaint);
        if (target != null && target.getShape() != null && target.getPoint() != null) {
            target.getShape().draw(canvas, target.getPoint(), value, holePaint);
        }
    }
}
